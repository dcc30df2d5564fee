/*
 * Ink.Stroke value holding a list of points; equality and hashing follow the list's contents,
 * checked against any Ink.Stroke through getPoints.
 */
package lantatec;

import java.util.List;

public final class StrokeImpl extends Ink.Stroke
{

    /**
     * Keeps the given list without copying; null is rejected so the other methods never meet a
     * null list.
     */
    public StrokeImpl(List list)
    {
        if(list == null)
            throw new NullPointerException("Null points");
        points = list;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj instanceof Ink.Stroke)
        {
            Ink.Stroke stroke = (Ink.Stroke)obj;
            return points.equals(stroke.getPoints());
        } else
        {
            return false;
        }
    }

    @Override
    public final List<Ink.Point> getPoints()
    {
        return points;
    }

    @Override
    public final int hashCode()
    {
        return 0xf4243 ^ points.hashCode();
    }

    @Override
    public final String toString()
    {
        String s = String.valueOf(points);
        // 15 is the length of "Stroke{points=" plus the closing brace.
        return (new StringBuilder(15 + String.valueOf(s).length())).append("Stroke{points=").append(s).append("}").toString();
    }

    public final List points;
}
