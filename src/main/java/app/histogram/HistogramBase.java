package app.histogram;

import la.k_2;

import w9.j_2;

/**
 * Shared counters and helpers for finder pattern histograms.
 */
public abstract class HistogramBase extends k_2 {
    public final int[] quadCounts = new int[4];
    public final int[] binCounts = new int[8];
    public final float[] quadScores = new float[4];
	public final float[] quadWeights = new float[4];
    public final int[] halfCounts = new int[binCounts.length / 2];
    public final int[] halfWeights = new int[binCounts.length / 2];

	/**
	 * The lowest weight wins, and ties go to the earliest index. Weights must be at least as long
	 * as variances, and neither may be empty.
	 */
	public static void decrementLeastWeighted(int[] variances, float[] weights) {
		int index = 0;
		float min = weights[0];
		for (int i = 1; i < variances.length; ++i) {
			if (weights[i] < min) {
				min = weights[i];
				index = i;
			}
		}
		--variances[index];
	}
	
	/**
	 * The highest weight wins, and ties go to the earliest index; the same length rules apply.
	 */
	public static void incrementMostWeighted(int[] variances, float[] weights) {
		int index = 0;
		float max = weights[0];
		for (int i = 1; i < variances.length; ++i) {
			if (weights[i] > max) {
				max = weights[i];
				index = i;
			}
		}
		++variances[index];
	}
	
	public static boolean isLikelyFinder(int[] histogram) {
		// The first two counts must make up between 19/24 and 25/28 of the total
		final float lhs = (float) (histogram[0] + histogram[1])
				/ (histogram[2] + histogram[0] + histogram[1] + histogram[3]);
		if (!(lhs >= 19f / 24f && lhs <= 25f / 28f)) return false;

		// and the largest count must stay below ten times the smallest
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		int N=histogram.length;
		for (int i = 0; i < N; i++) {
			if (histogram[i] > max) {
				max= histogram[i];
			}
			if (histogram[i] < min) {
				min= histogram[i];
			}
		}
		// With non-negative counts, any zero count makes this hold, so the histogram is rejected.
		if(max>=10*min) return false;
		return true;
	}
	
	/**
	 * @param pattern counts to match
	 * @param patterns candidate patterns
	 * 
	 * @return index of the first candidate in {@code patterns} that matches {@code pattern}
	 */
	public static int findBestMatch(final int[] pattern, final int[][] patterns) throws j_2 {
		// The first candidate under the threshold is returned, not the closest one. Throws j_2.d
		// when none qualifies.
		final int size = patterns.length;
		for(int i=0;i<size;++i) 
			if (k_2.e(pattern,patterns[i], 0.45f) < 0.20f) return i;
		throw j_2.d;
	}
}
