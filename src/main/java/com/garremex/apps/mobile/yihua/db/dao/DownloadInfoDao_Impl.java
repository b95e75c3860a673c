/*
 * Keeps one download record per URL in tb_download_info. insert upserts url, path, download_state
 * and unzip_state in one transaction, and deleteByUrl runs a statement compiled once in the
 * constructor. get maps the first matching row into a new DownloadInfoBean or returns null. The
 * methods share only the database and the pooled statements, which each returns in its finally
 * block.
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

import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for tb_download_info, one row per URL.
 */
public final class DownloadInfoDao_Impl implements DownloadInfoDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DownloadInfoBean> __insertionAdapterOfDownloadInfoBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

    public DownloadInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadInfoBean = new EntityInsertionAdapter<DownloadInfoBean>(__db) {
            @Override
            public String createQuery() {
                // The four placeholders are bound by position in bind below, so a change to this
                // column list must be matched there.
                return "INSERT OR REPLACE INTO `tb_download_info` (`url`,`path`,`download_state`,`unzip_state`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadInfoBean value) {
                // url and path may be null and are then stored as SQL NULL, since bindString
                // rejects null.
                if (value.getUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUrl());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPath());
                }
                // Both states are ints and are always bound, so this adapter never writes them as
                // NULL.
                stmt.bindLong(3, value.getDownload_state());
                stmt.bindLong(4, value.getUnzip_state());
            }
        };
        this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from tb_download_info where url = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(DownloadInfoBean... beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // One transaction for all beans: a failure on any of them leaves none of this call's
            // rows stored.
            __insertionAdapterOfDownloadInfoBean.insert(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByUrl(String url) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrl.acquire();
        int _argIndex = 1;
        // url = NULL is never true in SQL, so deleteByUrl(null) removes no row, and get(null)
        // likewise returns null.
        if (url == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, url);
        }
        __db.beginTransaction();
        try {
            // Deleting an absent URL changes no row and is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUrl.release(_stmt);
        }
    }

    @Override
    public DownloadInfoBean get(String url) {
        final String _sql = "select * from tb_download_info where url = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // select * fixes no column order, so each index is looked up by name, and a missing
            // column throws here before any row is read.
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "download_state");
            final int _cursorIndexOfUnzipState = CursorUtil.getColumnIndexOrThrow(_cursor, "unzip_state");
            final DownloadInfoBean _result;
            // Only the first row is mapped; callers must handle the null returned when the URL has
            // no record.
            if (_cursor.moveToFirst()) {
                _result = new DownloadInfoBean();
                final String _tmpUrl;
                // isNull is checked first so that a NULL column comes back as null rather than as
                // a string.
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _result.setPath(_tmpPath);
                _result.setDownload_state(_cursor.getInt(_cursorIndexOfDownloadState));
                _result.setUnzip_state(_cursor.getInt(_cursorIndexOfUnzipState));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed because every column maps to a String or an int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
