package icool.room.karaoke.di.tracking;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata for TrackingSong. Property ids follow the constructor's order, the id first.
 */
public final class TrackingSongInfo implements EntityInfo<TrackingSong> {

    public static final TrackingSongCursor.Factory cursorFactory = new TrackingSongCursor.Factory();

    public static final SongIdGetter idGetter = new SongIdGetter();

    /**
     * Static fields initialise in order, so instance exists before the static block passes it to
     * each Property.
     */
    public final static TrackingSongInfo instance = new TrackingSongInfo();

    public static final Property<TrackingSong> idProperty;
    public static final Property<TrackingSong> songIdProperty;
    public static final Property<TrackingSong> songNameProperty;
    public static final Property<TrackingSong> roomCodeProperty;
    public static final Property<TrackingSong> idClusterProperty;
    public static final Property<TrackingSong> urlProperty;
    public static final Property<TrackingSong> thumbnailProperty;
    public static final Property<TrackingSong> sourceProperty;
    public static final Property<TrackingSong> durationProperty;
    public static final Property<TrackingSong> isSentProperty;
    public static final Property<TrackingSong> createByProperty;
    public static final Property<TrackingSong> createdTimeProperty;

    public static final Property<TrackingSong>[] allProperties;

    @Override
    public final String getEntityName() {
        return "TrackingSong";
    }

    @Override
    public final String getDbName() {
        // The database name equals the model entity name in MyObjectBox.
        return "TrackingSong";
    }

    @Override
    public final Class<TrackingSong> getEntityClass() {
        return TrackingSong.class;
    }

    @Override
    public final int getEntityId() {
        // Must equal TrackingSong's entity id, 5, in MyObjectBox.
        return 5;
    }

    @Override
    public final Property<TrackingSong>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public final Property<TrackingSong> getIdProperty() {
        return idProperty;
    }

    @Override
    public final CursorFactory<TrackingSong> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public final IdGetter<TrackingSong> getIdGetter() {
        return idGetter;
    }

    public static final class SongIdGetter implements IdGetter<TrackingSong> {
        @Override
        public long getId(TrackingSong entity) {
            // Returns the entity's long key; the store treats zero as not yet inserted.
            return entity.getId();
        }
    }

    static {
        // Each ordinal is one below its property id; for example, source is ordinal 7 and id 8.
        idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");
        songIdProperty = new Property<>(instance, 1, 2, String.class, "songId");
        songNameProperty = new Property<>(instance, 2, 3, String.class, "songName");
        roomCodeProperty = new Property<>(instance, 3, 4, String.class, "roomCode");
        idClusterProperty = new Property<>(instance, 4, 5, String.class, "idCluster");
        urlProperty = new Property<>(instance, 5, 6, String.class, "url");
        thumbnailProperty = new Property<>(instance, 6, 7, String.class, "thumbnail");
        // source, duration and isSent are primitives, which matches their NOT_NULL flags in the
        // model.
        sourceProperty = new Property<>(instance, 7, 8, int.class, "source");
        durationProperty = new Property<>(instance, 8, 9, long.class, "duration");
        isSentProperty = new Property<>(instance, 9, 10, boolean.class, "isSent");
        createByProperty = new Property<>(instance, 10, 11, String.class, "createBy");
        createdTimeProperty = new Property<>(instance, 11, 12, long.class, "createdTime");
        // The order must follow the ordinals 0 to 11, so allProperties[7] is sourceProperty.
        allProperties = new Property[]{
                idProperty,
                songIdProperty,
                songNameProperty,
                roomCodeProperty,
                idClusterProperty,
                urlProperty,
                thumbnailProperty,
                sourceProperty,
                durationProperty,
                isSentProperty,
                createByProperty,
                createdTimeProperty
        };
    }
}
