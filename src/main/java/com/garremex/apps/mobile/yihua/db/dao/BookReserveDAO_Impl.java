/*
 * Persists ReserveBean rows in tb_reserve and reads back a single b_time. The insertion adapter is
 * built once in the constructor and reused by every insert, which runs it inside a transaction.
 * getTime borrows a pooled query, binds the id, reads the first row and returns the statement to
 * the pool in its finally block.
 */
package com.garremex.apps.mobile.yihua.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garremex.apps.mobile.yihua.bean.ReserveBean;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for tb_reserve: one sale time per reserved id.
 */
public final class BookReserveDAO_Impl implements ReserveDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ReserveBean> __insertionAdapterOfReserveBean;

    public BookReserveDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReserveBean = new EntityInsertionAdapter<ReserveBean>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a conflict on a unique column overwrite the stored row instead
                // of failing the insert.
                return "INSERT OR REPLACE INTO `tb_reserve` (`b_id`,`b_time`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReserveBean value) {
                stmt.bindLong(1, value.getBookId());
                stmt.bindLong(2, value.getSaleTime());
            }
        };
    }

    @Override
    public void insert(ReserveBean bean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfReserveBean.insert(bean);
            // Without this mark, endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long getTime(int id) {
        final String _sql = "SELECT b_time FROM tb_reserve WHERE b_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            // An unknown id gives 0.
            if (_cursor.moveToFirst()) {
                // Column 0 is b_time, the only selected column; if several rows match, only the
                // first is read.
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing hands the query back to Room's shared pool, so it must not be touched
            // after this.
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
