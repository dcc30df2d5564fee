/*
 * Describes the TrackingRate entity to ObjectBox: its names, entity id 3, the id getter, the
 * cursor factory and ten properties. The key is a long named idNumber, which is built only as a
 * local in the static block and reached through allProperties[0]. The public idProperty field
 * holds the ordinary String column id. The singletons are created by field initializers before the
 * static block builds the properties from instance.
 */
package icool.room.karaoke.di.tracking;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TrackingRateInfo implements EntityInfo<TrackingRate> {

    public static final TrackingRateCursor.Factory cursorFactory = new TrackingRateCursor.Factory();

    public static final RateIdGetter idGetter = new RateIdGetter();

    public final static TrackingRateInfo instance = new TrackingRateInfo();

    /**
     * Holds the String column with property id 2; the key that getIdProperty returns is idNumber,
     * not this field.
     */
    public static final Property<TrackingRate> idProperty;
    public static final Property<TrackingRate> deviceIdProperty;
    public static final Property<TrackingRate> categoryIdProperty;
    public static final Property<TrackingRate> questionIdProperty;
    public static final Property<TrackingRate> dateProperty;
    public static final Property<TrackingRate> starsProperty;
    public static final Property<TrackingRate> songIdProperty;
    public static final Property<TrackingRate> songNameProperty;
    public static final Property<TrackingRate> isYoutubeProperty;

    public static final Property<TrackingRate>[] allProperties;

    public TrackingRateInfo() {
    }

    @Override
    public final String getEntityName() {
        return "TrackingRate";
    }

    @Override
    public final Class<TrackingRate> getEntityClass() {
        return TrackingRate.class;
    }

    @Override
    public final String getDbName() {
        return "TrackingRate";
    }

    @Override
    public final int getEntityId() {
        return 3;
    }

    @Override
    public final Property<TrackingRate> getIdProperty() {
        // Returns idNumberProperty, which is first in the array, not the idProperty field.
        return allProperties[0];
    }

    @Override
    public final CursorFactory<TrackingRate> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public final IdGetter<TrackingRate> getIdGetter() {
        return idGetter;
    }

    public static final class RateIdGetter implements IdGetter<TrackingRate> {
        @Override
        public long getId(TrackingRate entity) {
            // Reads idNumber, the same long value that TrackingRateCursor.getId returns.
            return entity.getIdNumber();
        }
    }

    @Override
    public final Property<TrackingRate>[] getAllProperties() {
        return allProperties;
    }

    static {
        // the id property is only listed in allProperties
        Property<TrackingRate> idNumberProperty = new Property<>(instance, 0, 1, long.class, "idNumber", true, "idNumber");

        // other static property fields
        idProperty = new Property<>(instance, 1, 2, String.class, "id");
        deviceIdProperty = new Property<>(instance, 2, 3, String.class, "deviceId");
        categoryIdProperty = new Property<>(instance, 3, 4, String.class, "categoryId");
        questionIdProperty = new Property<>(instance, 4, 5, String.class, "questionId");
        dateProperty = new Property<>(instance, 5, 6, String.class, "date");
        // stars is an int and isYoutube a boolean; the cursor sends the boolean as 1 or 0.
        starsProperty = new Property<>(instance, 6, 7, int.class, "stars");
        songIdProperty = new Property<>(instance, 7, 8, String.class, "songId");
        songNameProperty = new Property<>(instance, 8, 9, String.class, "songName");
        isYoutubeProperty = new Property<>(instance, 9, 10, boolean.class, "isYoutube");
        // Ten entries in ordinal order 0 to 9. The key comes first, because getIdProperty reads
        // index 0.
        allProperties = new Property[]{
                idNumberProperty,
                idProperty,
                deviceIdProperty,
                categoryIdProperty,
                questionIdProperty,
                dateProperty,
                starsProperty,
                songIdProperty,
                songNameProperty,
                isYoutubeProperty
        };
    }

}
