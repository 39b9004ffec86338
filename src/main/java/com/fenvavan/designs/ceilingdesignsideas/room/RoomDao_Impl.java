/*
 * Implements RoomDao on a RoomDatabase using explicitly bound SQLite statements. Writes run inside
 * a transaction that is begun and ended around each call. Reads acquire a pooled RoomSQLiteQuery,
 * run it through DBUtil.query, and close the cursor and release the query in finally. Every method
 * first asserts that the database is not inside a suspending transaction.
 */
package com.fenvavan.designs.ceilingdesignsideas.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDao_Impl implements RoomDao {
    private final RoomDatabase __db;

    // Built once per DAO, so the insert SQL is compiled once and reused on every saveDesign call.
    private final EntityInsertionAdapter<FavouriteDesign> __insertionAdapterOfFavouriteDesign;

    // Shared across deleteDesign calls. acquire and release must stay paired so the statement can
    // be reused.
    private final SharedSQLiteStatement __preparedStmtOfDeleteDesign;

    public RoomDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavouriteDesign = new EntityInsertionAdapter<FavouriteDesign>(__db) {
            public String createQuery() {
                // nullif(?, 0) turns a dId of 0 into NULL so SQLite assigns a fresh id. For
                // example, FavouriteDesign(0, "a", …) gets the next id, while dId 5 is stored as 5
                // and aborts if row 5 already exists.
                return "INSERT OR ABORT INTO `FavouriteDesign` (`dId`,`designId`,`designCategory`,`designImage`) VALUES (nullif(?, 0),?,?,?)";
            }

            // Bind indexes 1 to 4 follow the column order in the INSERT above. Null strings are
            // stored as SQL NULL through bindNull.
            public void bind(SupportSQLiteStatement stmt, FavouriteDesign value) {
                stmt.bindLong(1, value.getdId());
                if (value.getDesignId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDesignId());
                }
                if (value.getDesignCategory() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDesignCategory());
                }
                if (value.getDesignImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDesignImage());
                }
            }
        };
        this.__preparedStmtOfDeleteDesign = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM FavouriteDesign WHERE designId= ?";
            }
        };
    }

    public void saveDesign(final FavouriteDesign design) {
        this.__db.assertNotSuspendingTransaction();
        // If insert throws, such as on an ABORT conflict, setTransactionSuccessful is skipped and
        // endTransaction in finally rolls the write back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfFavouriteDesign.insert(design);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void deleteDesign(final String id) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction begins and is released in finally, even
        // when the delete fails.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteDesign.acquire();
        // A null id binds NULL. Because designId = NULL matches nothing in SQL, a null id deletes
        // no rows.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteDesign.release(_stmt);
        }
    }

    public Boolean is_design_exist(final String id) {
        // The 1 is the number of bind arguments in the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM FavouriteDesign WHERE designId= ?)", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // EXISTS always returns one row holding 0 or 1, so the result is in practice true or
            // false, and null only if no row or a NULL comes back. For example, a stored "a" gives
            // 1, which becomes true.
            Boolean _result = null;
            if (_cursor.moveToFirst()) {
                Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                if (_tmp != null) {
                    _result = (_tmp != 0);
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public List<FavouriteDesign> getFavouriteDesign() {
        // No bind arguments, so the count is 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FavouriteDesign ORDER BY dId DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop. A missing column throws
            // instead of reading the wrong field.
            int _cursorIndexOfDId = CursorUtil.getColumnIndexOrThrow(_cursor, "dId");
            int _cursorIndexOfDesignId = CursorUtil.getColumnIndexOrThrow(_cursor, "designId");
            int _cursorIndexOfDesignCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "designCategory");
            int _cursorIndexOfDesignImage = CursorUtil.getColumnIndexOrThrow(_cursor, "designImage");
            // The list is presized to the cursor's row count.
            List<FavouriteDesign> _result = new ArrayList<>(_cursor.getCount());
            // Rows arrive with the highest dId first, for example 3, 2, 1, so the most recently
            // added favourite leads the list.
            while (_cursor.moveToNext()) {
                FavouriteDesign _item;
                int _tmpDId = _cursor.getInt(_cursorIndexOfDId);
                String _tmpDesignId;
                if (_cursor.isNull(_cursorIndexOfDesignId)) {
                    _tmpDesignId = null;
                } else {
                    _tmpDesignId = _cursor.getString(_cursorIndexOfDesignId);
                }
                String _tmpDesignCategory;
                if (_cursor.isNull(_cursorIndexOfDesignCategory)) {
                    _tmpDesignCategory = null;
                } else {
                    _tmpDesignCategory = _cursor.getString(_cursorIndexOfDesignCategory);
                }
                String _tmpDesignImage;
                if (_cursor.isNull(_cursorIndexOfDesignImage)) {
                    _tmpDesignImage = null;
                } else {
                    _tmpDesignImage = _cursor.getString(_cursorIndexOfDesignImage);
                }
                _item = new FavouriteDesign(_tmpDId, _tmpDesignId, _tmpDesignCategory, _tmpDesignImage);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Empty because every column is an int or a String, so no type converters are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
