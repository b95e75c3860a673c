/*
 * Reads and writes string pairs in tb_cache. insert upserts any number of CacheBeans at once, and
 * deleteByKey and deleteAll run statements that are compiled once in the constructor, lent out by
 * acquire and returned by release. getValue reads a single value through a pooled query. Each
 * method stands alone, so no call order is required.
 */
package com.garremex.apps.mobile.yihua.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garremex.apps.mobile.yihua.bean.CacheBean;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the tb_cache key/value table. Every write runs in a transaction, and every pooled
 * statement or cursor is released in a finally block.
 */
public final class CacheDAO_Impl implements CacheDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CacheBean> __insertionAdapterOfCacheBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CacheDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCacheBean = new EntityInsertionAdapter<CacheBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tb_cache` (`c_key`,`c_value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CacheBean value) {
                // bindString does not take null, so a null key or value is bound as SQL NULL
                // instead.
                if (value.getCKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCKey());
                }
                if (value.getCValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCValue());
                }
            }
        };
        // A SharedSQLiteStatement hands out one compiled statement; every acquire needs a matching
        // release, as the finally blocks below do.
        this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from tb_cache where c_key=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from tb_cache";
                return _query;
            }
        };
    }

    @Override
    public void insert(CacheBean... beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All beans share one transaction: if any insert throws, setTransactionSuccessful is
            // skipped and endTransaction discards every row of the call, so insert(a, b) stores
            // both or neither.
            __insertionAdapterOfCacheBean.insert(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByKey(String key) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
        int _argIndex = 1;
        // A null key turns the filter into c_key=NULL, which matches no row in SQL, so
        // deleteByKey(null) deletes nothing.
        if (key == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, key);
        }
        __db.beginTransaction();
        try {
            // The count of deleted rows is returned here but not used, so a missing key is not an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction so the statement goes back to the pool even when
            // the delete throws.
            __preparedStmtOfDeleteByKey.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row but keeps the table.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public String getValue(String key) {
        final String _sql = "SELECT c_value FROM tb_cache WHERE c_key=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in deleteByKey, a null key matches no row, so getValue(null) returns null.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // No row, or a NULL value, gives null.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    // If several rows had the same key, only the first one is read.
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
