package icool.room.karaoke.di.tracking;

import access.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Writes TrackingSong entities; its column indices are not in field order, with lyrics at 12,
 * duration at 13 and key at 11.
 */
public final class TrackingSongCursor extends Cursor<TrackingSong> {

    public static final int songTitleColumn;


    public static final int artistNameColumn;


    public static final int albumNameColumn;


    public static final int languageColumn;


    public static final int lyricsColumn;


    public static final int durationColumn;


    public static final int ratingColumn;


    public static final int tempoColumn;


    public static final int keyColumn;


    public static final int genreColumn;


    public static final int yearColumn;


    public static final class Factory implements CursorFactory<TrackingSong> {

        @Override
        public final Cursor<TrackingSong> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new TrackingSongCursor(tx, cursorHandle, boxStore);
        }

    }

    public static final TrackingSongInfo.SongIdGetter ID_GETTER = TrackingSongInfo.idGetter;
    static {
        songTitleColumn = 2;
        artistNameColumn = 3;
        albumNameColumn = 4;
        languageColumn = 5;
        lyricsColumn = 12;
        durationColumn = 13;
        ratingColumn = 7;
        tempoColumn = 8;
        keyColumn = 11;
        genreColumn = 9;
        yearColumn = 10;
    }

    public TrackingSongCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TrackingSongInfo.instance, boxStore);
    }

    @Override
    public final long getId(TrackingSong entity) {
        return entity.getId();
    }

    /** @see Cursor#put(Object) */
    @SuppressWarnings("ConstantConditions")
    @Override
    public final long put(TrackingSong entity) {
        String songTitle = entity.getSongTitle();
        int __id2 = songTitle != null ? songTitleColumn : 0;
        String artistName = entity.getArtistName();
        int __id3 = artistName != null ? artistNameColumn : 0;
        String albumName = entity.getAlbumName();
        int __id4 = albumName != null ? albumNameColumn : 0;
        String language = entity.getLanguage();
        int __id5 = language != null ? languageColumn : 0;

        // The first call writes the four leading strings; each null string gets id 0 and is
        // skipped.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, songTitle, __id3, artistName, __id4, albumName, __id5, language);
        String lyrics = entity.getLyrics();
        // The local variable names follow the property ids minus one, not the order of the
        // columns.
        int __id13 = lyrics != null ? lyricsColumn : 0;
        String duration = entity.getDuration();
        int __id14 = duration != null ? durationColumn : 0;
        String genre = entity.getGenre();
        int __id10 = genre != null ? genreColumn : 0;

        // The final call writes lyrics, duration and genre, and always writes tempo, year, rating
        // and the boolean key as 1 or 0. The assigned key is returned and also stored in the
        // entity.
        long __assignedId = collect313311(cursor, entity.getId(), 2,
                __id13, lyrics, __id14, duration, __id10, genre, 0, null,
                tempoColumn, entity.getTempo(), yearColumn, entity.getYear(), ratingColumn, entity.getRating(), keyColumn, entity.isKey() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);        entity.setId(__assignedId);
        return __assignedId;
    }

}
