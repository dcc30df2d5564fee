/*
 * Writes TrackingRate entities through ObjectBox in two collect calls. The first, flagged
 * PUT_FLAG_FIRST, sends four strings with key 0. The second sends three more strings together with
 * stars and the youtube flag, and returns the store's id. The long key is kept in idNumber, while
 * the String id is just an ordinary column.
 */
package icool.room.karaoke.di.tracking;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class TrackingRateCursor extends Cursor<TrackingRate> {

    public static final int idColumn;


    public static final int deviceIdColumn;


    public static final int categoryIdColumn;


    public static final int questionIdColumn;


    public static final int dateColumn;


    public static final int starsColumn;


    public static final int songIdColumn;


    public static final int songNameColumn;


    public static final int isYoutubeColumn;


    public static final class Factory implements CursorFactory<TrackingRate> {

        @Override
        public final Cursor<TrackingRate> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new TrackingRateCursor(tx, cursorHandle, boxStore);
        }

    }

    public static final TrackingRateInfo.RateIdGetter ID_GETTER = TrackingRateInfo.idGetter;

    static {
        idColumn = 2;
        deviceIdColumn = 3;
        categoryIdColumn = 4;
        questionIdColumn = 5;
        dateColumn = 6;
        starsColumn = 7;
        songIdColumn = 8;
        songNameColumn = 9;
        // Ids 2 to 10 match the property ids in TrackingRateInfo; the long key idNumber has no
        // column constant here.
        isYoutubeColumn = 10;
    }

    public TrackingRateCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TrackingRateInfo.instance, boxStore);
    }

    @Override
    public final long getId(TrackingRate entity) {
        // The key is the long idNumber, not the String returned by getId, which matches
        // RateIdGetter.
        return entity.getIdNumber();
    }

    /** @see Cursor#put(Object) */
    @SuppressWarnings("ConstantConditions")
    @Override
    public final long put(TrackingRate entity) {
        String id = entity.getId();
        // A null string is paired with column id 0 instead of its column, so its slot carries no
        // value; for example, a null categoryId makes __id3 equal 0.
        int __id1 = id != null ? idColumn : 0;
        String deviceId = entity.getDeviceId();
        int __id2 = deviceId != null ? deviceIdColumn : 0;
        String categoryId = entity.getCategoryId();
        int __id3 = categoryId != null ? categoryIdColumn : 0;
        String questionId = entity.getQuestionId();
        int __id4 = questionId != null ? questionIdColumn : 0;

        // Passes 0 rather than the entity's key; only the second call carries getIdNumber() and
        // yields the assigned id.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, id, __id2, deviceId, __id3, categoryId, __id4, questionId);
        String date = entity.getDate();
        int __id5 = date != null ? dateColumn : 0;
        String songId = entity.getSongId();
        int __id6 = songId != null ? songIdColumn : 0;
        String songName = entity.getSongName();
        int __id7 = songName != null ? songNameColumn : 0;

        // stars and the flag are always sent with their columns, so 0 stars is still stored, and
        // isYoutube is sent as 1 or 0. The fourth string slot is padded with 0 and null. The
        // returned key goes back into idNumber.
        long __assignedId = collect313311(cursor, entity.getIdNumber(), 2,
                __id5, date, __id6, songId, __id7, songName, 0, null,
                starsColumn, entity.getStars(), isYoutubeColumn, entity.isYoutube() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);        entity.setIdNumber(__assignedId);
        return __assignedId;
    }
}
