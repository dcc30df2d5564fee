package icool.room.karaoke.di.tracking;

import access.CursorFactory;
import access.IdGetter;
import meta.EntityInfo;
import meta.Property;

/**
 * Metadata for TrackingRate. The key property is idNumber; the string id is an ordinary property
 * with id 2.
 */
public final class TrackingRateInfo implements EntityInfo<TrackingRate> {

    public static final TrackingRateCursor.Factory cursorFactory = new TrackingRateCursor.Factory();

    public static final RateIdGetter idGetter = new RateIdGetter();

    /**
     * This must be initialised before the static block, which passes it to every Property.
     */
    public final static TrackingRateInfo instance = new TrackingRateInfo();

    /**
     * This holds the string column with id 2, not the store key.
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
    public final CursorFactory<TrackingRate> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public final IdGetter<TrackingRate> getIdGetter() {
        return idGetter;
    }

    public static final class RateIdGetter implements IdGetter<TrackingRate> {
    }

    @Override
    public final Property<TrackingRate>[] getListAllProperties() {
        return allProperties;
    }

    static {
        // the id property is only listed in allProperties
        Property<TrackingRate> idNumberProperty = new Property<>(instance, "idNumber", "idNumber");

        // other static property fields
        idProperty = new Property<>(instance, 2, "id");
        deviceIdProperty = new Property<>(instance, 3, "deviceId");
        categoryIdProperty = new Property<>(instance, 4, "categoryId");
        questionIdProperty = new Property<>(instance, 5, "questionId");
        dateProperty = new Property<>(instance, 6, "date");
        starsProperty = new Property<>(instance, 7, "stars");
        songIdProperty = new Property<>(instance, 8, "songId");
        songNameProperty = new Property<>(instance, 9, "songName");
        isYoutubeProperty = new Property<>(instance, 10, "isYoutube");
        // idNumber comes first as the key, followed by properties 2 to 10 in order.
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
