/*
 * Holds the candidate list that a recognition Task completes with, stored as given with no copy or
 * null check.
 */
package lantatec;

import java.util.List;

public final class RecognitionCandidates
{

    public RecognitionCandidates(List list)
    {
        candidates = list;
    }
	public final List candidates;
}
