package lantatec;

import java.util.List;

import app.core.ReadOnlyList;
import app.core.ReadOnlyListBuilder;

/**
 * Immutable handwriting input made of strokes, each a list of points.
 */
public abstract class Ink
{
    public static abstract class Stroke
    {
        public static final class StrokeBuilder
        {

            /**
             * Points are gathered here before a stroke is built.
             */
            public final ReadOnlyListBuilder points = ReadOnlyList.builder();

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

        public abstract float getX();

        public abstract float getY();

        /**
         * The timestamp may be null when a point has no time.
         */
        public abstract Long getTimestamp();
    }

    public static final class InkBuilder
    {

        public final ReadOnlyListBuilder strokes = ReadOnlyList.builder();

        /**
         * Freezes the gathered strokes into an InkImpl.
         */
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
