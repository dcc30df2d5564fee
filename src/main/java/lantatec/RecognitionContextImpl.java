/*
 * RecognitionContext value pairing pre-context text with an optional WritingRegion, with
 * field-based equality and hashing and a readable toString.
 */
package lantatec;

import writing.WritingRegion;

public final class RecognitionContextImpl extends RecognitionContext
{

    /**
     * preContext must be non-null because equals and hashCode call methods on it directly;
     * writingRegion may be null and each method handles that case.
     */
    public RecognitionContextImpl(String s, WritingRegion writingRegion)
    {
        preContext = s;
        writingArea = writingRegion;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj instanceof RecognitionContext)
        {
            RecognitionContext recognitioncontext = (RecognitionContext)obj;
            if(preContext.equals(recognitioncontext.getPreContext()) && (writingArea == null ? recognitioncontext.getWritingArea() == null : writingArea.equals(recognitioncontext.getWritingArea())))
                return true;
        }
        return false;
    }

    @Override
    public final WritingRegion getWritingArea()
    {
        return writingArea;
    }

    @Override
    public final String getPreContext()
    {
        return preContext;
    }

    @Override
    public final int hashCode()
    {
        // A null writing area contributes 0 to the final XOR, matching equals, which treats two
        // null areas as equal.
        int i = (0xf4243 ^ preContext.hashCode()) * 1000003;
        int j;
        if(writingArea == null)
        {
            j = 0;
        } else
        {
            int k = writingArea.hashCode();
            j = k;
        }
        return i ^ j;
    }

    @Override
    public final String toString()
    {
        String s = preContext;
        String s1 = String.valueOf(writingArea);
        // 45 is the length of the fixed pieces: 30 for "RecognitionContext{preContext=", 14 for ",
        // writingArea=" and 1 for the brace.
        return (new StringBuilder(45 + String.valueOf(s).length() + String.valueOf(s1).length())).append("RecognitionContext{preContext=").append(s).append(", writingArea=").append(s1).append("}").toString();
    }

    public final String preContext;
    public final WritingRegion writingArea;
}
