/*
 * Stores RecommendGoodsBean objects in the SQLite table tb_recommend_goods and reads them back,
 * using Room on a shared RoomDatabase. insertAll binds each bean's twenty fields to one reusable
 * INSERT OR REPLACE statement. deleteAll runs a reusable DELETE that empties the table. getAll
 * maps every row of the table back into a new bean by column name. All three methods share one
 * ExtraDataConverter, which turns extra_data into a string on write and back into an object on
 * read, and each method checks first that it is not running inside a suspending transaction.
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

import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import v2.ExtraDataConverter;

/**
 * Implements RecommendGoodsDao. Calls block the calling thread, and the two write paths open and
 * close their own transaction on __db.
 */
public final class RecommendGoodsDao_Impl implements RecommendGoodsDao {
    /**
     * Database that runs every statement and query here and owns the transactions that insertAll
     * and deleteAll begin and end.
     */
    private final RoomDatabase __db;

    /**
     * Reusable insert statement whose SQL and field binding are defined in the constructor. The
     * insert(...) call acquires and releases it for each batch.
     */
    private final EntityInsertionAdapter<RecommendGoodsBean> __insertionAdapterOfRecommendGoodsBean;

    /**
     * Reused across deleteAll calls. Every acquire must be matched by a release, which deleteAll
     * does in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * A single instance serves both serialize in bind and deserialize in getAll, so the stored
     * text and its parsing always go through the same converter.
     */
    private final ExtraDataConverter __extraDataConverter = new ExtraDataConverter();

    /**
     * Only builds the two statement holders. The SQL is supplied through their createQuery
     * overrides, and nothing touches the table until a DAO method is called.
     */
    public RecommendGoodsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecommendGoodsBean = new EntityInsertionAdapter<RecommendGoodsBean>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an _id of 0 into NULL, so 0 means the bean has no id yet. Any other
                // value, say 7, is written as given, and OR REPLACE makes an insert that conflicts
                // with an existing row's key replace that row instead of failing.
                return "INSERT OR REPLACE INTO `tb_recommend_goods` (`_id`,`group_title`,`group_show_type`,`goods_id`,`type`,`show_name`,`show_subtitle`,`show_thumbnail_full`,`extend_applink`,`sale_begin`,`sale_end`,`saleable_qty`,`publish_qty`,`display_sale_qty`,`extra_data`,`stock`,`square_diagram_url`,`supplier_name`,`supplier_icon`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecommendGoodsBean value) {
                // Bind positions are 1-based and follow the column list in createQuery exactly:
                // position 1 is _id and position 20 is status. Adding or reordering a column means
                // changing both places together.
                stmt.bindLong(1, value.get_id());
                // Nullable strings are bound with bindNull, because an Android SQLite statement
                // rejects a null passed to bindString. Each null field is therefore stored as SQL
                // NULL.
                if (value.getGroup_title() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGroup_title());
                }
                // Primitive int fields can never be null, so they are bound directly with
                // bindLong.
                stmt.bindLong(3, value.getGroup_show_type());
                stmt.bindLong(4, value.getGoods_id());
                stmt.bindLong(5, value.getType());
                if (value.getShow_name() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getShow_name());
                }
                if (value.getShow_subtitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getShow_subtitle());
                }
                if (value.getShow_thumbnail_full() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getShow_thumbnail_full());
                }
                if (value.getExtend_applink() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getExtend_applink());
                }
                if (value.getSale_begin() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSale_begin());
                }
                if (value.getSale_end() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSale_end());
                }
                stmt.bindLong(12, value.getSaleable_qty());
                stmt.bindLong(13, value.getPublish_qty());
                stmt.bindLong(14, value.getDisplay_sale_qty());
                final String _tmp;
                // extra_data is first turned into a string by the shared converter. A null result
                // from serialize is stored as SQL NULL, like the other text columns.
                _tmp = __extraDataConverter.serialize(value.getExtra_data());
                if (_tmp == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp);
                }
                stmt.bindLong(16, value.getStock());
                if (value.getSquare_diagram_url() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSquare_diagram_url());
                }
                if (value.getSupplier_name() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSupplier_name());
                }
                if (value.getSupplier_icon() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSupplier_icon());
                }
                stmt.bindLong(20, value.getStatus());
            }
        };
        // Has no parameters, so the same compiled statement can be reused on every deleteAll call
        // without rebinding.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from tb_recommend_goods";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(RecommendGoodsBean... recommendGoodsBean) {
        // Fails fast if this blocking call is made from inside a suspending transaction, before
        // any work is started.
        __db.assertNotSuspendingTransaction();
        // The whole array is written in one transaction, so the batch is committed together or not
        // at all. An empty array commits a transaction that writes nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRecommendGoodsBean.insert(recommendGoodsBean);
            // Marks the transaction for commit only if every insert returned without throwing. If
            // an insert throws, this line is skipped and endTransaction rolls the batch back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs whether or not insert threw, so the transaction is always closed and no lock is
            // left behind.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released after it ends. Both
        // steps happen even if the delete throws, so the shared statement is always returned for
        // the next call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row. The affected-row count is returned but not used here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<RecommendGoodsBean> getAll() {
        // Reads all columns with select *, so the mapping below finds each column by name and
        // never by position.
        final String _sql = "select * from tb_recommend_goods";
        // The query has no ? placeholders, hence zero bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query with no cancellation signal and without asking for a copied cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if its column is missing from the result. A table lacking any of
            // these twenty columns therefore fails here, before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "group_title");
            final int _cursorIndexOfGroupShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_show_type");
            final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "show_name");
            final int _cursorIndexOfShowSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "show_subtitle");
            final int _cursorIndexOfShowThumbnailFull = CursorUtil.getColumnIndexOrThrow(_cursor, "show_thumbnail_full");
            final int _cursorIndexOfExtendApplink = CursorUtil.getColumnIndexOrThrow(_cursor, "extend_applink");
            final int _cursorIndexOfSaleBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_begin");
            final int _cursorIndexOfSaleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_end");
            final int _cursorIndexOfSaleableQty = CursorUtil.getColumnIndexOrThrow(_cursor, "saleable_qty");
            final int _cursorIndexOfPublishQty = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_qty");
            final int _cursorIndexOfDisplaySaleQty = CursorUtil.getColumnIndexOrThrow(_cursor, "display_sale_qty");
            final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_data");
            final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
            final int _cursorIndexOfSquareDiagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "square_diagram_url");
            final int _cursorIndexOfSupplierName = CursorUtil.getColumnIndexOrThrow(_cursor, "supplier_name");
            final int _cursorIndexOfSupplierIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "supplier_icon");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Sized to the row count up front. An empty table yields an empty list, never null.
            final List<RecommendGoodsBean> _result = new ArrayList<RecommendGoodsBean>(_cursor.getCount());
            // The cursor starts before the first row, so each moveToNext call advances to the next
            // row until none are left.
            while(_cursor.moveToNext()) {
                final RecommendGoodsBean _item;
                _item = new RecommendGoodsBean();
                final int _tmp;
                // Integer columns are read with getInt with no NULL check. On an Android SQLite
                // cursor a NULL value reads as 0.
                _tmp = _cursor.getInt(_cursorIndexOfId);
                _item.set_id(_tmp);
                final String _tmpGroup_title;
                // Text columns are checked with isNull first, so SQL NULL becomes Java null rather
                // than some other value.
                if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
                    _tmpGroup_title = null;
                } else {
                    _tmpGroup_title = _cursor.getString(_cursorIndexOfGroupTitle);
                }
                _item.setGroup_title(_tmpGroup_title);
                final int _tmpGroup_show_type;
                _tmpGroup_show_type = _cursor.getInt(_cursorIndexOfGroupShowType);
                _item.setGroup_show_type(_tmpGroup_show_type);
                final int _tmpGoods_id;
                _tmpGoods_id = _cursor.getInt(_cursorIndexOfGoodsId);
                _item.setGoods_id(_tmpGoods_id);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpShow_name;
                if (_cursor.isNull(_cursorIndexOfShowName)) {
                    _tmpShow_name = null;
                } else {
                    _tmpShow_name = _cursor.getString(_cursorIndexOfShowName);
                }
                _item.setShow_name(_tmpShow_name);
                final String _tmpShow_subtitle;
                if (_cursor.isNull(_cursorIndexOfShowSubtitle)) {
                    _tmpShow_subtitle = null;
                } else {
                    _tmpShow_subtitle = _cursor.getString(_cursorIndexOfShowSubtitle);
                }
                _item.setShow_subtitle(_tmpShow_subtitle);
                final String _tmpShow_thumbnail_full;
                if (_cursor.isNull(_cursorIndexOfShowThumbnailFull)) {
                    _tmpShow_thumbnail_full = null;
                } else {
                    _tmpShow_thumbnail_full = _cursor.getString(_cursorIndexOfShowThumbnailFull);
                }
                _item.setShow_thumbnail_full(_tmpShow_thumbnail_full);
                final String _tmpExtend_applink;
                if (_cursor.isNull(_cursorIndexOfExtendApplink)) {
                    _tmpExtend_applink = null;
                } else {
                    _tmpExtend_applink = _cursor.getString(_cursorIndexOfExtendApplink);
                }
                _item.setExtend_applink(_tmpExtend_applink);
                final String _tmpSale_begin;
                if (_cursor.isNull(_cursorIndexOfSaleBegin)) {
                    _tmpSale_begin = null;
                } else {
                    _tmpSale_begin = _cursor.getString(_cursorIndexOfSaleBegin);
                }
                _item.setSale_begin(_tmpSale_begin);
                final String _tmpSale_end;
                if (_cursor.isNull(_cursorIndexOfSaleEnd)) {
                    _tmpSale_end = null;
                } else {
                    _tmpSale_end = _cursor.getString(_cursorIndexOfSaleEnd);
                }
                _item.setSale_end(_tmpSale_end);
                final int _tmpSaleable_qty;
                _tmpSaleable_qty = _cursor.getInt(_cursorIndexOfSaleableQty);
                _item.setSaleable_qty(_tmpSaleable_qty);
                final int _tmpPublish_qty;
                _tmpPublish_qty = _cursor.getInt(_cursorIndexOfPublishQty);
                _item.setPublish_qty(_tmpPublish_qty);
                final int _tmpDisplay_sale_qty;
                _tmpDisplay_sale_qty = _cursor.getInt(_cursorIndexOfDisplaySaleQty);
                _item.setDisplay_sale_qty(_tmpDisplay_sale_qty);
                final String _tmpExtra_data;
                if (_cursor.isNull(_cursorIndexOfExtraData)) {
                    _tmpExtra_data = null;
                } else {
                    _tmpExtra_data = _cursor.getString(_cursorIndexOfExtraData);
                }
                // Passes the raw text, or null when the column is NULL, to the same converter used
                // by bind. The bean gets whatever deserialize returns for that input.
                _item.setExtra_data(__extraDataConverter.deserialize(_tmpExtra_data));
                final int _tmpStock;
                _tmpStock = _cursor.getInt(_cursorIndexOfStock);
                _item.setStock(_tmpStock);
                final String _tmpSquare_diagram_url;
                if (_cursor.isNull(_cursorIndexOfSquareDiagramUrl)) {
                    _tmpSquare_diagram_url = null;
                } else {
                    _tmpSquare_diagram_url = _cursor.getString(_cursorIndexOfSquareDiagramUrl);
                }
                _item.setSquare_diagram_url(_tmpSquare_diagram_url);
                final String _tmpSupplier_name;
                if (_cursor.isNull(_cursorIndexOfSupplierName)) {
                    _tmpSupplier_name = null;
                } else {
                    _tmpSupplier_name = _cursor.getString(_cursorIndexOfSupplierName);
                }
                _item.setSupplier_name(_tmpSupplier_name);
                final String _tmpSupplier_icon;
                if (_cursor.isNull(_cursorIndexOfSupplierIcon)) {
                    _tmpSupplier_icon = null;
                } else {
                    _tmpSupplier_icon = _cursor.getString(_cursorIndexOfSupplierIcon);
                }
                _item.setSupplier_icon(_tmpSupplier_icon);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                // The bean is added only after all twenty setters have run, so no partly filled
                // bean reaches the list.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and releases the query object even if mapping a row throws, so
            // neither one stays held.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list, meaning the database is not asked to supply any type converters for
     * this DAO. ExtraDataConverter is created by this class itself.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
