package icool.room.karaoke.di.tracking;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata for TrackingSinger. Property ids follow the constructor's order, the id first.
 */
public final class TrackingSingerInfo implements EntityInfo<TrackingSinger> {

    public static final TrackingSingerCursor.Factory cursorFactory = new TrackingSingerCursor.Factory();

    public static final SingerIdGetter idGetter = new SingerIdGetter();

    /**
     * Static fields initialise in order, so instance exists before the static block passes it to
     * each Property.
     */
    public final static TrackingSingerInfo instance = new TrackingSingerInfo();

    public static final Property<TrackingSinger> idProperty;
    public static final Property<TrackingSinger> singerIdProperty;
    public static final Property<TrackingSinger> singerNameProperty;
    public static final Property<TrackingSinger> roomCodeProperty;
    public static final Property<TrackingSinger> idClusterProperty;
    public static final Property<TrackingSinger> createByProperty;
    public static final Property<TrackingSinger> createdTimeProperty;

    public static final Property<TrackingSinger>[] allProperties;

    @Override
    public final String getEntityName() {
        return "TrackingSinger";
    }

    @Override
    public final String getDbName() {
        // The database name equals the model entity name in MyObjectBox.
        return "TrackingSinger";
    }

    @Override
    public final Class<TrackingSinger> getEntityClass() {
        return TrackingSinger.class;
    }

    @Override
    public final int getEntityId() {
        // Must equal TrackingSinger's entity id, 4, in MyObjectBox.
        return 4;
    }

    @Override
    public final Property<TrackingSinger>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public final Property<TrackingSinger> getIdProperty() {
        return idProperty;
    }

    @Override
    public final CursorFactory<TrackingSinger> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public final IdGetter<TrackingSinger> getIdGetter() {
        return idGetter;
    }

    public static final class SingerIdGetter implements IdGetter<TrackingSinger> {
        @Override
        public long getId(TrackingSinger entity) {
            return entity.getId();
        }
    }

    static {
        // The arguments are the ordinal 0..6 in allProperties, then the 1-based property id from
        // MyObjectBox; true marks the id property.
        idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");
        // int here matches the model's NOT_NULL Int; createdTime is likewise a primitive long.
        singerIdProperty = new Property<>(instance, 1, 2, int.class, "singerId");
        singerNameProperty = new Property<>(instance, 2, 3, String.class, "singerName");
        roomCodeProperty = new Property<>(instance, 3, 4, String.class, "roomCode");
        idClusterProperty = new Property<>(instance, 4, 5, String.class, "idCluster");
        createByProperty = new Property<>(instance, 5, 6, String.class, "createBy");
        createdTimeProperty = new Property<>(instance, 6, 7, long.class, "createdTime");
        // The order must match each property's ordinal.
        allProperties = new Property[]{
                idProperty,
                singerIdProperty,
                singerNameProperty,
                roomCodeProperty,
                idClusterProperty,
                createByProperty,
                createdTimeProperty
        };
    }
}
