/*
 * Describes the Issue entity to ObjectBox: its names, entity id 1, the id getter, the cursor
 * factory and five properties. The field initializers create the factory, the id getter and the
 * singleton in textual order. The static block then builds the properties against instance, and
 * the id property can be reached only through allProperties[0].
 */
package icool.room.karaoke.di.tracking;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class IssueInfo implements EntityInfo<Issue> {

    public static final IssueCursor.Factory cursorFactory = new IssueCursor.Factory();

    public static final IssueIdGetter idGetter = new IssueIdGetter();

    /**
     * Declared before the static block, so instance is already set when the properties are built
     * from it there.
     */
    public final static IssueInfo instance = new IssueInfo();

    public static final Property<Issue> issueProperty;
    public static final Property<Issue> descriptionProperty;
    public static final Property<Issue> createdDateProperty;
    public static final Property<Issue> issueDateProperty;

    public static final Property<Issue>[] allProperties;

    public IssueInfo() {
    }

    @Override
    public final String getEntityName() {
        return "Issue";
    }

    @Override
    public final Class<Issue> getEntityClass() {
        return Issue.class;
    }

    @Override
    public final String getDbName() {
        return "Issue";
    }

    @Override
    public final int getEntityId() {
        return 1;
    }

    @Override
    public final Property<Issue> getIdProperty() {
        // The long id property is built first and placed at index 0, so this result depends on the
        // order of the allProperties array.
        return allProperties[0];
    }

    @Override
    public final CursorFactory<Issue> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public final IdGetter<Issue> getIdGetter() {
        return idGetter;
    }

    @Override
    public final Property<Issue>[] getAllProperties() {
        return allProperties;
    }

    /**
     * IssueCursor.ID_GETTER refers to the shared instance of this class, so both read the key
     * through entity.getId().
     */
    public static final class IssueIdGetter implements IdGetter<Issue> {
        @Override
        public long getId(Issue entity) {
            return entity.getId();
        }
    }

    static {
        // the id property is only listed in allProperties
        Property<Issue> idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");

        // other static property fields
        issueProperty = new Property<>(instance, 1, 2, String.class, "issue");
        descriptionProperty = new Property<>(instance, 2, 3, String.class, "description");
        createdDateProperty = new Property<>(instance, 3, 4, Long.class, "createdDate");
        issueDateProperty = new Property<>(instance, 4, 5, Long.class, "issueDate");
        // Array order is ordinal order, 0 to 4. The id property is the only one built with the
        // extra true flag and the "id" name argument.
        allProperties = new Property[]{
                idProperty,
                issueProperty,
                descriptionProperty,
                createdDateProperty,
                issueDateProperty,
        };
    }

}
