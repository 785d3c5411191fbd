/*
 * Stores and reads WorkTag rows in a Room database. insert adds one pair of tag and work spec id,
 * and getTagsForWorkSpecId lists the distinct tags for one id. The adapter built in the
 * constructor holds the INSERT statement and binds an entity's fields to it, and insert wraps that
 * call in a transaction.
 */
package app.work;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class WorkTagDaoImpl implements WorkTagDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<WorkTag> __insertionAdapterOfWorkTag;

    public WorkTagDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWorkTag = new EntityInsertionAdapter<WorkTag>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE makes SQLite skip a row that would break a table constraint instead of
                // throwing.
                return "INSERT OR IGNORE INTO `WorkTag`"
                    + " (`tag`,`work_spec_id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WorkTag entity) {
                // Parameter 1 is the tag and 2 is the work spec id, matching the column order in
                // the statement; null fields go through bindNull instead of bindString.
                if (entity.tag == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.tag);
                }
                if (entity.workSpecId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.workSpecId);
                }
            }
        };
    }

    @Override
    public void insert(final WorkTag workTag) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // endTransaction() in finally runs even if insert() throws, while
            // setTransactionSuccessful() is reached only when insert() returns normally.
            __insertionAdapterOfWorkTag.insert(workTag);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<String> getTagsForWorkSpecId(final String workSpecId) {
        final String _sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
        // acquire takes the argument count, 1 here, and may return a pooled query object, which
        // release() in the finally block hands back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and work_spec_id=NULL is never true in SQL, so the result is then
        // empty.
        if (workSpecId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, workSpecId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getCount sizes the list up front. An id with no tags yields an empty list, never
            // null.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
