/*
 * Abstract pair of preceding text and a writing area; RecognitionContextImpl implements it and
 * compares against any subclass through these getters.
 */
package lantatec;

import writing.WritingRegion;

public abstract class RecognitionContext
{

    public RecognitionContext()
    {
    }

    public abstract WritingRegion getWritingArea();

    public abstract String getPreContext();
}
