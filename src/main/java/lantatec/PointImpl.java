/*
 * Ink.Point value holding x, y and a nullable boxed timestamp; it compares and hashes against any
 * Ink.Point through the getters.
 */
package lantatec;

public final class PointImpl extends Ink.Point
{

    public PointImpl(float x, float y, Long timestamp)
    {
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj instanceof Ink.Point)
        {
            Ink.Point point = (Ink.Point)obj;
            // floatToIntBits compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ,
            // keeping equals consistent with hashCode; timestamps compare null-safely.
            if(Float.floatToIntBits(x) == Float.floatToIntBits(point.getX()) && Float.floatToIntBits(y) == Float.floatToIntBits(point.getY()) && (timestamp == null ? point.getTimestamp() == null : timestamp.equals(point.getTimestamp())))
                return true;
        }
        return false;
    }

    @Override
    public final float getX()
    {
        return x;
    }

    @Override
    public final float getY()
    {
        return y;
    }

    @Override
    public final Long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public final int hashCode()
    {
        // The hash follows the same fields as equals: x bits, then y bits, each folded in after
        // multiplying by 1000003; a null timestamp contributes nothing, so the result is j
        // unchanged.
        int i = (0xf4243 ^ Float.floatToIntBits(x)) * 1000003 ^ Float.floatToIntBits(y);
        int j = i * 1000003;
        if(timestamp == null)
        {
            return j;
        } else
        {
            int k = timestamp.hashCode();
            return j ^ k;
        }
    }

    @Override
    public final String toString()
    {
        float f = x;
        float f1 = y;
        String s = String.valueOf(timestamp);
        return (new StringBuilder(55 + String.valueOf(s).length())).append("Point{x=").append(f).append(", y=").append(f1).append(", timestamp=").append(s).append("}").toString();
    }

    public final float x;
    public final float y;
    public final Long timestamp;
}
