/*
 * Turns a JSON string into a Date by trying a list of DateFormat instances in order, then an ISO
 * 8601 parser. A JSON null gives null. If nothing matches, read throws JsonParseException with the
 * reader's path.
 */
package app.core;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class DateTypeAdapter extends TypeAdapter {
    public static final DateTypeAdapterFactory factory = new DateTypeAdapterFactory();
    /**
     * Formats are tried first to last, so the US medium date-time style wins. The list is shared
     * by all reads and locked on itself, because DateFormat instances are not thread-safe.
     */
    public final ArrayList dateFormats = new ArrayList();

    public DateTypeAdapter() {
        Locale ManagerCallback = Locale.US;
        this.dateFormats.add(DateFormat.getDateTimeInstance(2, 2, ManagerCallback));
        // Skipped when the default locale is already US, since it would only repeat the first
        // format.
        if (!Locale.getDefault().equals(ManagerCallback)) {
            this.dateFormats.add(DateFormat.getDateTimeInstance(2, 2));
        }

        boolean atLeastNine;
        if (ApiLevel.sdkInt >= 9) {
            atLeastNine = true;
        } else {
            atLeastNine = false;
        }

        // The fixed US pattern is added only when ApiLevel.sdkInt is at least 9.
        if (atLeastNine) {
            this.dateFormats.add(new SimpleDateFormat("MMM d, yyyy h:mm:ss a", ManagerCallback));
        }
    }

    public final Object read(JsonReader reader) {
        Object date;
        // 9 is the null token
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        } else {
            String text = reader.nextString();
            synchronized (this.dateFormats) {
                for (DateFormat format: (ArrayList<DateFormat>) this.dateFormats) {
                    try {
                        // DateFormat.parse(String) needs only a leading match, so text after a
                        // valid date is ignored.
                        date = format.parse(text);
                        return date;
                    } catch (ParseException ignored) {
                        // try the next format
                    }
                }
            }

            try {
                date = Iso8601Parser.parse(text, new ParsePosition(0));
                return date;
            } catch (ParseException e) {
                String message = reader.getPath(true);
                // Capacity example: a 9-character path and 10-character text reserve 9 + 10 + 35 =
                // 54 characters.
                message = com.google.ads.interactivemedia.v3.internal.StringConcat.concat(new StringBuilder(message.length() + (String.valueOf(text).length() + 35)), "Failed parsing \'", text, "\' as Date; at path ", message);
                throw new JsonParseException(message, e);
            }
        }
    }
}
