/*
 * Ink value holding a list of strokes; equality and hashing follow that list's contents, checked
 * against any Ink through getStrokes.
 */
package lantatec;

import java.util.List;

public final class InkImpl extends Ink
{

    /**
     * Stores the given list itself, without copying; null is rejected so equals, hashCode and
     * toString never meet a null list.
     */
    public InkImpl(List list)
    {
        if(list == null)
            throw new NullPointerException("Null strokes");
        strokes = list;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj instanceof Ink)
        {
            Ink ink = (Ink)obj;
            return strokes.equals(ink.getStrokes());
        } else
        {
            return false;
        }
    }

    @Override
    public final List<Ink.Stroke> getStrokes()
    {
        return strokes;
    }

    @Override
    public final int hashCode()
    {
        return 0xf4243 ^ strokes.hashCode();
    }

    @Override
    public final String toString()
    {
        String s = String.valueOf(strokes);
        // 13 is the length of "Ink{strokes=" plus the closing brace, so the capacity fits the
        // output exactly.
        return (new StringBuilder(13 + String.valueOf(s).length())).append("Ink{strokes=").append(s).append("}").toString();
    }

    public final List strokes;
}
