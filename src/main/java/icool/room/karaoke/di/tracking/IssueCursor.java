/*
 * Writes Issue entities through ObjectBox. A factory builds the cursor for a transaction, and put
 * packs two strings and two nullable Long dates into one collect call, then stores the returned id
 * in the entity. Column ids 2 to 5 match the property ids declared in IssueInfo.
 */
package icool.room.karaoke.di.tracking;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class IssueCursor extends Cursor<Issue> {

    public static final int issueColumn;


    public static final int descriptionColumn;


    public static final int createdDateColumn;


    public static final int issueDateColumn;


    public static final class Factory implements CursorFactory<Issue> {

        @Override
        public final Cursor<Issue> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new IssueCursor(tx, cursorHandle, boxStore);
        }

    }

    public static final IssueInfo.IssueIdGetter ID_GETTER = IssueInfo.idGetter;

    static {
        issueColumn = 2;
        descriptionColumn = 3;
        createdDateColumn = 4;
        issueDateColumn = 5;
    }

    public IssueCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, IssueInfo.instance, boxStore);
    }

    @Override
    public final long getId(Issue entity) {
        return entity.getId();
    }

    /** @see Cursor#put(Object) */
    @SuppressWarnings("ConstantConditions")
    @Override
    public final long put(Issue entity) {
        String issue = entity.getIssue();
        // A null field is paired with column id 0 instead of its column, so its slot carries no
        // value; for example, a null issue makes __id2 equal 0.
        int __id2 = issue != null ? issueColumn : 0;
        String description = entity.getDescription();
        int __id3 = description != null ? descriptionColumn : 0;

        Long createdDate = entity.getCreatedDate();
        int __id4 = createdDate != null ? createdDateColumn : 0;
        Long issueDate = entity.getIssueDate();
        int __id5 = issueDate != null ? issueDateColumn : 0;

        // Each date is unboxed only behind its id check, because unboxing a null Long would throw
        // NullPointerException. The fourth string slot and the spare numeric slots are padded with
        // 0 and null. Writing back the returned id lets getId report the stored key.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id2, issue, __id3, description, 0, null, 0, null,
                __id4, __id4 != 0 ? createdDate : 0, __id5, __id5 != 0 ? issueDate : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);        entity.setId(__assignedId);
        return __assignedId;
    }

}
