/*
 * Records (uid, deal_id) pairs in tb_new_owned_product. insert upserts pairs in one transaction,
 * and deleteByUid clears every pair of one uid through a statement compiled once in the
 * constructor. getByUidAndDealId returns a new bean holding the pair, or null, so a null result
 * means the pair is not stored.
 */
package com.garremex.apps.mobile.yihua.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garremex.apps.mobile.yihua.bean.NewOwnedProductBean;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for tb_new_owned_product, keyed by (uid, deal_id).
 */
public final class NewOwnedProductDao_Impl implements NewOwnedProductDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<NewOwnedProductBean> __insertionAdapterOfNewOwnedProductBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

    public NewOwnedProductDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewOwnedProductBean = new EntityInsertionAdapter<NewOwnedProductBean>(__db) {
            @Override
            public String createQuery() {
                // A conflict on a unique key replaces the stored row instead of failing the
                // insert.
                return "INSERT OR REPLACE INTO `tb_new_owned_product` (`uid`,`deal_id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewOwnedProductBean value) {
                // Both values are ints, so unlike the String columns of the other DAOs no null
                // branch is needed.
                stmt.bindLong(1, value.getUid());
                stmt.bindLong(2, value.getDeal_id());
            }
        };
        this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from tb_new_owned_product where uid = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(NewOwnedProductBean... beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNewOwnedProductBean.insert(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByUid(int uid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, uid);
        __db.beginTransaction();
        try {
            // Deletes the uid's rows for every deal_id at once; a uid with no rows is not an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUid.release(_stmt);
        }
    }

    @Override
    public NewOwnedProductBean getByUidAndDealId(int uid, int deal_id) {
        final String _sql = "select * from tb_new_owned_product where uid = ? and deal_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        // uid fills placeholder 1 and deal_id placeholder 2, matching their order in the SQL.
        _argIndex = 2;
        _statement.bindLong(_argIndex, deal_id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfDealId = CursorUtil.getColumnIndexOrThrow(_cursor, "deal_id");
            final NewOwnedProductBean _result;
            // Example: with (5, 9) stored, getByUidAndDealId(5, 9) returns a bean with uid 5 and
            // deal_id 9, while (5, 10) finds no row and returns null.
            if (_cursor.moveToFirst()) {
                _result = new NewOwnedProductBean();
                _result.setUid(_cursor.getInt(_cursorIndexOfUid));
                _result.setDeal_id(_cursor.getInt(_cursorIndexOfDealId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled query are freed even when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty, because both columns are ints and need no converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
