/*
 * Describes the TrackingActiveTime entity to ObjectBox: its names, entity id 2, the id getter, the
 * cursor factory and six properties. The field initializers create the factory, the id getter and
 * the singleton in textual order. The static block then builds every property against instance and
 * fills allProperties, which both getIdProperty and getAllProperties read.
 */
package icool.room.karaoke.di.tracking;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TrackingActiveTimeInfo implements EntityInfo<TrackingActiveTime> {

    public static final TrackingActiveTimeCursor.Factory cursorFactory = new TrackingActiveTimeCursor.Factory();

    public static final ActiveTimeIdGetter idGetter = new ActiveTimeIdGetter();

    /**
     * Initialized before the static block runs, so the properties built there receive an already
     * set instance.
     */
    public final static TrackingActiveTimeInfo instance = new TrackingActiveTimeInfo();

    /**
     * Unlike in IssueInfo, the id property here is also a public field, and the same object sits
     * at index 0 of allProperties.
     */
    public static final Property<TrackingActiveTime> idProperty;
    public static final Property<TrackingActiveTime> idClusterProperty;
    public static final Property<TrackingActiveTime> idRoom5sProperty;
    public static final Property<TrackingActiveTime> roomCodeProperty;
    public static final Property<TrackingActiveTime> endTimeProperty;
    public static final Property<TrackingActiveTime> startTimeProperty;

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
    public final String getDbName() {
        return "TrackingActiveTime";
    }

    @Override
    public final int getEntityId() {
        return 2;
    }

    @Override
    public final Property<TrackingActiveTime> getIdProperty() {
        // Depends on the id property being first in allProperties; reordering the array would
        // change what this returns.
        return allProperties[0];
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
        @Override
        public long getId(TrackingActiveTime entity) {
            // Returns the same long key that TrackingActiveTimeCursor.getId reads, and that
            // cursor's ID_GETTER refers to this class's shared instance.
            return entity.getId();
        }
    }

    @Override
    public final Property<TrackingActiveTime>[] getAllProperties() {
        return allProperties;
    }

    static {
        // @Id static property field
        idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");

        // other static property fields
        idClusterProperty = new Property<>(instance, 1, 2, String.class, "idCluster");
        idRoom5sProperty = new Property<>(instance, 2, 3, String.class, "idRoom5s");
        roomCodeProperty = new Property<>(instance, 3, 4, String.class, "roomCode");
        // endTime and startTime are declared as primitive long, which matches the cursor writing
        // them with no null check.
        endTimeProperty = new Property<>(instance, 4, 5, long.class, "endTime");
        startTimeProperty = new Property<>(instance, 5, 6, long.class, "startTime");
        // Each entry's position equals its ordinal, 0 to 5, and its property id is that ordinal
        // plus one.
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
