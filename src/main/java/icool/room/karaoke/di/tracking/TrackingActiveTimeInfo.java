package icool.room.karaoke.di.tracking;

import access.CursorFactory;
import access.IdGetter;
import meta.EntityInfo;
import meta.Property;

/**
 * Metadata for TrackingActiveTime. Property ids 2 to 6 line up with TrackingActiveTimeCursor.
 */
public final class TrackingActiveTimeInfo implements EntityInfo<TrackingActiveTime> {

    public static final TrackingActiveTimeCursor.Factory cursorFactory = new TrackingActiveTimeCursor.Factory();

    public static final ActiveTimeIdGetter idGetter = new ActiveTimeIdGetter();

    /**
     * The static block below passes this instance to each Property, so it must be initialised
     * first.
     */
    public final static TrackingActiveTimeInfo instance = new TrackingActiveTimeInfo();

    /**
     * Unlike in IssueInfo, the id property here is a public static field.
     */
    public static final Property<TrackingActiveTime> idProperty;
    public static final Property<TrackingActiveTime> idClusterProperty;
    public static final Property<TrackingActiveTime> idRoom5sProperty;
    public static final Property<TrackingActiveTime> roomCodeProperty;
    public static final Property<TrackingActiveTime> endTimeProperty;
    public static final Property<TrackingActiveTime> startTimeProperty;

    /**
     * Order is id first, then ids 2 to 6 ascending.
     */
    public static final Property<TrackingActiveTime>[] allProperties;

    public TrackingActiveTimeInfo() {
    }

    @Override
    public final String getEntityName() {
        return "TrackingActiveTime";
    }

    @Override
    public final Class<TrackingActiveTime> getEntityClass() {
        return TrackingActiveTime.class;
    }

    @Override
    public final CursorFactory<TrackingActiveTime> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public final IdGetter<TrackingActiveTime> getIdGetter() {
        return idGetter;
    }

    public static final class ActiveTimeIdGetter implements IdGetter<TrackingActiveTime> {
    }

    @Override
    public final Property<TrackingActiveTime>[] getListAllProperties() {
        return allProperties;
    }

    static {
        // @Id static property field
        idProperty = new Property<>(instance, "id", "id");

        // other static property fields
        idClusterProperty = new Property<>(instance, 2, "idCluster");
        idRoom5sProperty = new Property<>(instance, 3, "idRoom5s");
        roomCodeProperty = new Property<>(instance, 4, "roomCode");
        endTimeProperty = new Property<>(instance, 5, "endTime");
        startTimeProperty = new Property<>(instance, 6, "startTime");
        allProperties = new Property[]{
                idProperty,
                idClusterProperty,
                idRoom5sProperty,
                roomCodeProperty,
                endTimeProperty,
                startTimeProperty,
        };
    }

}
