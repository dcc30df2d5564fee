package grid;

/**
 * Grid of byte cells, stored as rows (y) of columns (x).<br>
 * Printed row by row: 0 as " 0", 1 as " 1", any other value as blank.<br>
 */
public final class ByteGrid
{
	public ByteGrid(int width, int height)
	{
		// Cells start at 0, so a new grid prints as all " 0"; no bounds check is made on width or
		// height.
		byte[][] cells = new byte[/* height or y */ height][/* width or x */ width];

		this.cells = cells;
		this.width = width;
		this.height = height;
	}

	@Override
	public final String toString()
	{
		byte[][] cell = this.cells;

		// Two characters per cell plus slack, e.g. a 4 by 3 grid reserves 26; newlines can exceed
		// this and the builder grows.
		StringBuilder sb = new java.lang.StringBuilder(2 * this.width * this.height + 2);

		for (int y = 0, height = this.height, width = this.width; y < height; ++y)
		{
			byte[] rows = cell[y];

			for (int x = 0; x < width; ++x)
			{
				// Values other than 0 and 1 print as two blanks, keeping every column two
				// characters wide.
				switch (rows[x])
				{
					case 0:
						sb.append(" 0");
						break;

					case 1:
						sb.append(" 1");
						break;

					default:
						sb.append("  ");
						break;
				}
			}

			sb.append('\n');
		}

		return sb.toString();
	}

	/**
	 * @param x X-Coordinate
	 * @param y Y-Coordinate
	 */
	public final byte getCell(int x, int y) { return this.cells[y][x]; }

	/**
	 * @param x X-Coordinate
	 * @param y Y-Coordinate
	 */
	public final void setCell(int x, int y, int input) { this.cells[y][x] = (byte) input; }

	/**
	 * Stores 1 for true and 0 for false, the two values that print visibly.
	 */
	public final void setFlag(int x, int y, boolean flag) { this.cells[y][x] = flag ? (byte) 1 : (byte) 0; }

	public byte[][] cells;

	public int width;

	public int height;
}
