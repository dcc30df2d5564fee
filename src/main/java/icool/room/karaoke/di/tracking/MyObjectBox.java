package icool.room.karaoke.di.tracking;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The tracking store's model: its five entities with their property ids, as the ObjectBox build
 * step writes it. Entities are built through their all-properties constructors.
 */
public final class MyObjectBox {

    /**
     * Each info registered here must match the entity id and property ids that getModel gives its
     * entity.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(IssueInfo.instance);
        builder.entity(TrackingActiveTimeInfo.instance);
        builder.entity(TrackingRateInfo.instance);
        builder.entity(TrackingSingerInfo.instance);
        builder.entity(TrackingSongInfo.instance);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Must name the highest entity id and its uid, here TrackingSong's 5; a new entity takes
        // id 6 and a new uid.
        modelBuilder.lastEntityId(5, 7000000000000005000L);
        // No entity has an index or a relation, so both last ids stay zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        // Entities are built in id order, 1 to 5.
        buildEntityIssue(modelBuilder);
        buildEntityTrackingActiveTime(modelBuilder);
        buildEntityTrackingRate(modelBuilder);
        buildEntityTrackingSinger(modelBuilder);
        buildEntityTrackingSong(modelBuilder);
        // The built bytes are the model the store builder opens with.
        return modelBuilder.build();
    }

    private static void buildEntityIssue(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Issue");
        // Uids follow one pattern: entity n uses 7000000000000000000 + n*1000, and property k adds
        // k, so TrackingSong's createdTime is ...5012.
        entityBuilder.id(1, 7000000000000001000L).lastPropertyId(5, 7000000000000001005L);
        // The ID flag marks the entity's long key, which the store assigns on insert when it is
        // zero.
        entityBuilder.property("id", PropertyType.Long).id(1, 7000000000000001001L).flags(PropertyFlags.ID);
        entityBuilder.property("issue", PropertyType.String).id(2, 7000000000000001002L);
        entityBuilder.property("description", PropertyType.String).id(3, 7000000000000001003L);
        // NON_PRIMITIVE_TYPE means the field is a boxed type, so it may hold null.
        entityBuilder.property("createdDate", PropertyType.Long).id(4, 7000000000000001004L).flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("issueDate", PropertyType.Long).id(5, 7000000000000001005L).flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.entityDone();
    }

    private static void buildEntityTrackingActiveTime(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TrackingActiveTime");
        entityBuilder.id(2, 7000000000000002000L).lastPropertyId(6, 7000000000000002006L);
        entityBuilder.property("id", PropertyType.Long).id(1, 7000000000000002001L).flags(PropertyFlags.ID);
        entityBuilder.property("idCluster", PropertyType.String).id(2, 7000000000000002002L);
        entityBuilder.property("idRoom5s", PropertyType.String).id(3, 7000000000000002003L);
        entityBuilder.property("roomCode", PropertyType.String).id(4, 7000000000000002004L);
        // NOT_NULL marks primitive fields, which always hold a value.
        entityBuilder.property("endTime", PropertyType.Long).id(5, 7000000000000002005L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startTime", PropertyType.Long).id(6, 7000000000000002006L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityTrackingRate(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TrackingRate");
        entityBuilder.id(3, 7000000000000003000L).lastPropertyId(10, 7000000000000003010L);
        // Here the key is idNumber; the property named id is a plain String column.
        entityBuilder.property("idNumber", PropertyType.Long).id(1, 7000000000000003001L).flags(PropertyFlags.ID);
        entityBuilder.property("id", PropertyType.String).id(2, 7000000000000003002L);
        entityBuilder.property("deviceId", PropertyType.String).id(3, 7000000000000003003L);
        entityBuilder.property("categoryId", PropertyType.String).id(4, 7000000000000003004L);
        entityBuilder.property("questionId", PropertyType.String).id(5, 7000000000000003005L);
        entityBuilder.property("date", PropertyType.String).id(6, 7000000000000003006L);
        entityBuilder.property("stars", PropertyType.Int).id(7, 7000000000000003007L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("songId", PropertyType.String).id(8, 7000000000000003008L);
        entityBuilder.property("songName", PropertyType.String).id(9, 7000000000000003009L);
        entityBuilder.property("isYoutube", PropertyType.Bool).id(10, 7000000000000003010L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityTrackingSinger(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TrackingSinger");
        entityBuilder.id(4, 7000000000000004000L).lastPropertyId(7, 7000000000000004007L);
        entityBuilder.property("id", PropertyType.Long).id(1, 7000000000000004001L).flags(PropertyFlags.ID);
        entityBuilder.property("singerId", PropertyType.Int).id(2, 7000000000000004002L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("singerName", PropertyType.String).id(3, 7000000000000004003L);
        entityBuilder.property("roomCode", PropertyType.String).id(4, 7000000000000004004L);
        entityBuilder.property("idCluster", PropertyType.String).id(5, 7000000000000004005L);
        entityBuilder.property("createBy", PropertyType.String).id(6, 7000000000000004006L);
        entityBuilder.property("createdTime", PropertyType.Long).id(7, 7000000000000004007L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityTrackingSong(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TrackingSong");
        // TrackingSong is the last entity, so its id and uid are the ones in lastEntityId;
        // lastPropertyId is its highest property, 12.
        entityBuilder.id(5, 7000000000000005000L).lastPropertyId(12, 7000000000000005012L);
        entityBuilder.property("id", PropertyType.Long).id(1, 7000000000000005001L).flags(PropertyFlags.ID);
        entityBuilder.property("songId", PropertyType.String).id(2, 7000000000000005002L);
        entityBuilder.property("songName", PropertyType.String).id(3, 7000000000000005003L);
        entityBuilder.property("roomCode", PropertyType.String).id(4, 7000000000000005004L);
        entityBuilder.property("idCluster", PropertyType.String).id(5, 7000000000000005005L);
        entityBuilder.property("url", PropertyType.String).id(6, 7000000000000005006L);
        entityBuilder.property("thumbnail", PropertyType.String).id(7, 7000000000000005007L);
        entityBuilder.property("source", PropertyType.Int).id(8, 7000000000000005008L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("duration", PropertyType.Long).id(9, 7000000000000005009L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isSent", PropertyType.Bool).id(10, 7000000000000005010L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("createBy", PropertyType.String).id(11, 7000000000000005011L);
        entityBuilder.property("createdTime", PropertyType.Long).id(12, 7000000000000005012L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }
}
