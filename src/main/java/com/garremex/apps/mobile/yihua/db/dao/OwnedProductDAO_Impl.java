/*
 * Implements OwnedProductDao on a Room database as a key-value cache over table tb_ownproduct,
 * with an int o_key and a nullable string o_value. The constructor builds two statement adapters
 * once: one binds an OwnedProductCacheBean to an upsert, the other to a delete by key. insert and
 * delete each run their adapter inside a transaction, and getValue runs a one-column query by key.
 */
package com.garremex.apps.mobile.yihua.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garremex.apps.mobile.yihua.bean.net.OwnedProductCacheBean;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OwnedProductDAO_Impl implements OwnedProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OwnedProductCacheBean> __insertionAdapterOfOwnedProductCacheBean;

  private final EntityDeletionOrUpdateAdapter<OwnedProductCacheBean> __deletionAdapterOfOwnedProductCacheBean;
  public OwnedProductDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes insert an upsert: a row with an existing o_key is replaced, so
    // inserting the same key twice keeps only the last value.
    this.__insertionAdapterOfOwnedProductCacheBean = new EntityInsertionAdapter<OwnedProductCacheBean>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_ownproduct` (`o_key`,`o_value`) VALUES (?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, OwnedProductCacheBean value) {
        stmt.bindLong(1, value.getOKey());
        // A null o_value is stored as SQL NULL through bindNull rather than bindString.
        if (value.getOValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOValue());
        }
      }
    };
    // Deletion matches on o_key only, so a bean whose value differs from the stored one still
    // removes that row.
    this.__deletionAdapterOfOwnedProductCacheBean = new EntityDeletionOrUpdateAdapter<OwnedProductCacheBean>(__db) {
      public String createQuery() {
        return "DELETE FROM `tb_ownproduct` WHERE `o_key` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, OwnedProductCacheBean value) {
        stmt.bindLong(1, value.getOKey());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void insert(final OwnedProductCacheBean... list) {
    __db.assertNotSuspendingTransaction();
    // The whole varargs batch runs in one transaction. If any insert throws, endTransaction runs
    // without setTransactionSuccessful, so none of the batch is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOwnedProductCacheBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OwnedProductCacheBean... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOwnedProductCacheBean.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getValue(final int OKey) {
    final String _sql = "SELECT o_value FROM tb_ownproduct WHERE o_key=?";
    // The query object comes from a shared pool and is released in the finally block after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, OKey);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      String _result;
      // Both a missing key and a stored NULL yield null, so callers cannot tell the two apart from
      // this result.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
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
}
