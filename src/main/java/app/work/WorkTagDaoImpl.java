package app.work;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class WorkTagDaoImpl implements WorkTagDao {
    private final androidx.room.h_2 __db;

    private final t0.a_2<WorkTag> __insertionAdapterOfWorkTag;

    public WorkTagDaoImpl(androidx.room.h_2 __db) {
        this.__db = __db;
        // INSERT OR IGNORE makes a row that conflicts with an existing one get skipped instead of
        // failing the insert.
        this.__insertionAdapterOfWorkTag = new t0.a_2<WorkTag>(__db) {
            @Override
            public String d() {
                return "INSERT OR IGNORE INTO `WorkTag`"
                    + " (`tag`,`work_spec_id`) VALUES (?,?)";
            }

            @Override
            public void g(x0.f_2 statement, WorkTag entity) {
                // Parameter 1 is the tag and 2 is the work spec id, matching the column order in
                // the statement; null fields go through H0 instead of w.
                if (entity.tag == null) {
                    statement.H0(1);
                } else {
                    statement.w(1, entity.tag);
                }
                if (entity.workSpecId == null) {
                    statement.H0(2);
                } else {
                    statement.w(2, entity.workSpecId);
                }
            }
        };
    }

    @Override
    public void insert(final WorkTag workTag) {
        __db.b();
        __db.c();
        try {
            // g() in finally runs even if h() throws, while r() is reached only when h() returns
            // normally.
            __insertionAdapterOfWorkTag.h(workTag);
            __db.r();
        } finally {
            __db.g();
        }
    }

    @Override
    public List<String> getTagsForWorkSpecId(final String workSpecId) {
        // DISTINCT collapses repeated tags for one work spec into a single entry; an id with no
        // rows gives an empty list.
        final String _sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
        final t0.c_2 _statement = t0.c_2.e(_sql, 1);
        int _argIndex = 1;
        if (workSpecId == null) {
            _statement.H0(_argIndex);
        } else {
            _statement.w(_argIndex, workSpecId);
        }
        __db.b();
        final Cursor _cursor = v0.c_2.b(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            // The cursor and the statement are both released even if reading a row throws.
            _cursor.close();
            _statement.h();
        }
    }
}
