/*
 * Models handwriting as an Ink made of Strokes, each a list of Points with x, y and a timestamp.
 * Callers fill a StrokeBuilder with points, build each Stroke, add the strokes to an InkBuilder
 * and build the Ink. Both builders gather items in Guava immutable list builders and pass the
 * built lists to StrokeImpl and InkImpl. Point.create returns a PointImpl, boxing the long
 * timestamp to Long.
 */
package lantatec;

import java.util.List;

import com.google.common.collect.ImmutableList;

public abstract class Ink
{
    public static abstract class Stroke
    {
        public static final class StrokeBuilder
        {

            /**
             * Guava's builder throws a NullPointerException when a null element is added, so a
             * null point fails at addPoint rather than at build.
             */
            public final ImmutableList.Builder<Point> points = ImmutableList.builder();

            public StrokeBuilder addPoint(Point point)
            {
                points.add(point);
                return this;
            }

            public Stroke build()
            {
                return new StrokeImpl(points.build());
            }
        }


        public Stroke()
        {
        }

        public static StrokeBuilder newBuilder()
        {
            return new StrokeBuilder();
        }

        public abstract List<Point> getPoints();
    }

    public static abstract class Point
    {

        public static Point create(float x, float y, long timestamp)
        {
            return new PointImpl(x, y, timestamp);
        }

        public abstract float getX();

        public abstract float getY();

        public abstract Long getTimestamp();
    }

    public static final class InkBuilder
    {

        public final ImmutableList.Builder<Stroke> strokes = ImmutableList.builder();

        public InkBuilder addStroke(Stroke stroke)
        {
            strokes.add(stroke);
            return this;
        }

        public Ink build()
        {
            return new InkImpl(strokes.build());
        }

    }

    public Ink()
    {
    }

    public abstract List<Stroke> getStrokes();
}
