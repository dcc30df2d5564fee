package app.align;

import barcode.NotFoundException;
import barcode.ResultPoint;
import detector.RectangleDetector;
import imaging.BitMatrix;
import imaging.PerspectiveTransform;
import sampling.MatrixSampler;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

public final class AlignmentLocator {
    public final BitMatrix matrix;
    public final RectangleDetector rectangleDetector;

    /**
     * <p>Creates a locator working on the given image.</p>
     *
     * @param image {@link BitMatrix} image to detect within
     * @throws NotFoundException if the region detector cannot be set up
     */
    public AlignmentLocator(BitMatrix image) throws NotFoundException {
        this.matrix = image;

        // search window of size 10 around the image centre
        rectangleDetector = new RectangleDetector(image, 10, image.width / 2, image.height / 2);
    }

    /**
     * Starts a missing key at 1, otherwise adds one to its stored count.
     */
    public static void incrementCount(Map<ResultPoint,Integer> table, ResultPoint ID) {
        Integer count = table.get(ID);
        table.put(ID, count == null ? 1 : count + 1);
    }

    /**
     * Samples the image region spanned by four corner points into a grid.
     * The grid's corners, clockwise from its top left, are taken from
     * topLeft, bottomLeft, bottomRight and topRight.
     *
     * @param image image to sample
     * @param dimensionsX dimension grid for columns
     * @param dimensionsY dimension grid for rows
     * @return {@link BitMatrix} representing a grid of points sampled from the image within the region
     */
    public static BitMatrix sampleCorners(
        BitMatrix image,
        ResultPoint topLeft,
        ResultPoint topRight,
        ResultPoint bottomRight,
        ResultPoint bottomLeft,
        int dimensionsX,
        int dimensionsY
    ) {
        // Grid corners sit at cell centres, half a cell in from each edge; for a 10 by 10 grid
        // they run from 0.5 to 9.5.
        float zeroPointFive = 0.5f;

        // Source corners are listed top left, bottom left, bottom right, top right, so the points
        // do not match the order of the parameter list.
        PerspectiveTransform transform =
            PerspectiveTransform.quadrilateralToQuadrilateral(
                zeroPointFive,
                zeroPointFive,
                dimensionsX - zeroPointFive,
                zeroPointFive,
                dimensionsX - zeroPointFive,
                dimensionsY - zeroPointFive,
                zeroPointFive,
                dimensionsY - zeroPointFive,
                topLeft.x,
                topLeft.y,
                bottomLeft.x,
                bottomLeft.y,
                bottomRight.x,
                bottomRight.y,
                topRight.x,
                topRight.y
        );

        return MatrixSampler.sampleGrid(image, dimensionsX, dimensionsY, transform);
    }

    public final boolean isInside(ResultPoint point) {
        float x = point.x;
        float y = point.y;
        // x accepts 0 but y must be strictly positive, so points on the top row count as outside.
        return x >= 0 && x < matrix.width && y > 0 && y < matrix.height;
    }

    /**
     * Counts colour changes along a Bresenham line from one point to another; coordinates are
     * truncated to int first.
     */
    public final Transition scanLine(ResultPoint from, ResultPoint to) {
        int fromX = (int) from.x;
        int fromY = (int) from.y;
        int toX = (int) to.x;
        int toY = (int) to.y;

        // Steep lines step along y, so each step moves one pixel on the longer axis and no pixel
        // is skipped.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);

        // walk along the longer axis: swap x and y when steep
        int temp = fromX;
        if (steep) {
            temp = fromY;
            fromY = fromX;
        }
        fromX = temp;

        temp = toX;
        if (steep) {
            temp = toY;
            toY = toX;
        }
        toX = temp;

        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // Starting the error at minus half of dx rounds the minor-axis step to the nearest pixel.
        int error = -dx / 2;
        int yStep = fromY < toY ? 1 : -1;
        int xStep = fromX < toX ? 1 : -1;
        int transitions = 0;
        // The colour of the start pixel is the baseline, so the first pixel never counts as a
        // transition.
        boolean inBlack = matrix.get(steep ? fromY : fromX, steep ? fromX : fromY);
        int x = fromX;
        int y = fromY;
        while (x != toX) {
            // Swaps the coordinates back when steep, because the matrix is read as (x, y).
            boolean isBlack = matrix.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // Stops early once the minor axis has reached its end, which keeps y from
                // overshooting toY.
                if (y == toY) {
                    break;
                }
                y += yStep;
                error -= dx;
            }
            x += xStep;
        }
        return new Transition(from, to, transitions);
    }

    public static final class Transition {
        public final ResultPoint from;
        public final ResultPoint to;
        public final int transitionCount;

        public Transition(ResultPoint from, ResultPoint to, int transitionCount) {
            this.from = from;
            this.to = to;
            this.transitionCount = transitionCount;
        }

        @Override
        public final String toString() {
            return from + "/" + to + '/' + transitionCount;
        }

    }

    public static final class TransitionComparator implements Serializable, Comparator<Transition> {
        @Override
        public final int compare(Transition o1, Transition o2) {
            // Subtraction is safe from overflow here because transition counts are never negative.
            return o1.transitionCount - o2.transitionCount;
        }
    }
}
