/*
 * Backs YHDatabase with a six-table SQLite schema at version 6, using the Room runtime.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and opens the
 * schema, and the open helper calls back into it when the file is created, migrated or opened. The
 * same six table names appear separately in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so these lists must be changed together. DAO
 * instances are built lazily, one per database object, under this database's monitor, and each is
 * given this database so its queries run through the helper built here.
 */
package com.garremex.apps.mobile.yihua.db.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garremex.apps.mobile.yihua.db.dao.BookReserveDAO_Impl;
import com.garremex.apps.mobile.yihua.db.dao.CacheDAO_Impl;
import com.garremex.apps.mobile.yihua.db.dao.CacheDao;
import com.garremex.apps.mobile.yihua.db.dao.DownloadInfoDao;
import com.garremex.apps.mobile.yihua.db.dao.DownloadInfoDao_Impl;
import com.garremex.apps.mobile.yihua.db.dao.NewOwnedProductDao;
import com.garremex.apps.mobile.yihua.db.dao.NewOwnedProductDao_Impl;
import com.garremex.apps.mobile.yihua.db.dao.RecommendGoodsDao;
import com.garremex.apps.mobile.yihua.db.dao.RecommendGoodsDao_Impl;
import com.garremex.apps.mobile.yihua.db.dao.ReserveDao;
import com.garremex.apps.mobile.yihua.db.dao.UserDao;
import com.garremex.apps.mobile.yihua.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room base class calls the protected factory methods below while it sets itself up; app code
 * only calls the DAO getters and clearAllTables.
 */
public final class YHDatabase_Impl extends YHDatabase {
  /**
   * Each DAO field starts null and its getter fills it at most once. volatile lets the unlocked
   * null check in the getter see a fully built instance that another thread published.
   */
  private volatile CacheDao _cacheDao;
  
  private volatile UserDao _userDao;
  
  private volatile ReserveDao _reserveDao;
  
  private volatile NewOwnedProductDao _newOwnedProductDao;
  
  private volatile DownloadInfoDao _downloadInfoDao;
  
  private volatile RecommendGoodsDao _recommendGoodsDao;
  
  /**
   * Builds the SQLite open helper by attaching a RoomOpenHelper callback to a configuration with
   * the caller's context and file name. The callbacks defined here run later, when the helper
   * actually opens the file.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 6 is the schema version; a file with a lower stored version is upgraded through the
    // migrations or fallback set in the Room configuration. Of the two strings passed after the
    // delegate, the first must equal the value written into room_master_table in createAllTables,
    // because later opens check the stored value against them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_cache` (`c_key` TEXT NOT NULL, `c_value` TEXT, PRIMARY KEY(`c_key`))");
        // gender, certification_status, is_founder and status are NOT NULL, so an insert must give
        // them values. All level_* and level_type_* columns are nullable, so a user row without
        // level data still inserts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_user` (`id` INTEGER NOT NULL, `login_name` TEXT, `mobile` TEXT, `email` TEXT, `nick_name` TEXT, `avatar` TEXT, `avatar_url` TEXT, `real_name` TEXT, `id_card` TEXT, `user_address` TEXT, `gender` INTEGER NOT NULL, `birthday` TEXT, `invite_code` TEXT, `register_ipv4` TEXT, `remark` TEXT, `certification_status` INTEGER NOT NULL, `is_founder` INTEGER NOT NULL, `status` INTEGER NOT NULL, `tpf_binds` TEXT, `twelve_month_order_consume_amount_cent` TEXT, `twelve_month_order_consume_amount` TEXT, `level_id` INTEGER, `level_user_id` INTEGER, `level_type_level_id` INTEGER, `level_begin_time` TEXT, `level_end_time` TEXT, `level_created_at` TEXT, `level_updated_at` TEXT, `level_type_id` INTEGER, `level_type_type_id` INTEGER, `level_type_level` INTEGER, `level_type_name` TEXT, `level_type_icon` TEXT, `level_type_is_default` INTEGER, `level_type_status` INTEGER, `level_type_created_at` TEXT, `level_type_updated_at` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_reserve` (`b_id` INTEGER NOT NULL, `b_time` INTEGER NOT NULL, PRIMARY KEY(`b_id`))");
        // The key is the pair (uid, deal_id), so the same deal may appear once for each uid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_new_owned_product` (`uid` INTEGER NOT NULL, `deal_id` INTEGER NOT NULL, PRIMARY KEY(`uid`, `deal_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_download_info` (`url` TEXT NOT NULL, `path` TEXT, `download_state` INTEGER NOT NULL, `unzip_state` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        // _id is AUTOINCREMENT, so SQLite assigns rising ids and does not reuse ids of deleted
        // rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_recommend_goods` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_title` TEXT, `group_show_type` INTEGER NOT NULL, `goods_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `show_name` TEXT, `show_subtitle` TEXT, `show_thumbnail_full` TEXT, `extend_applink` TEXT, `sale_begin` TEXT, `sale_end` TEXT, `saleable_qty` INTEGER NOT NULL, `publish_qty` INTEGER NOT NULL, `display_sale_qty` INTEGER NOT NULL, `extra_data` TEXT, `stock` INTEGER NOT NULL, `square_diagram_url` TEXT, `supplier_name` TEXT, `supplier_icon` TEXT, `status` INTEGER NOT NULL)");
        // room_master_table keeps one row with id 42. INSERT OR REPLACE overwrites that row
        // instead of adding a second one when this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '241a20066e9b1d1d8c936baaa3c69bcd')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_user`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_reserve`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_new_owned_product`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_download_info`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_recommend_goods`");
        // mCallbacks may be null, hence the guard. The indexed loop calls callbacks in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference is stored and the invalidation tracker is set up before user
        // callbacks run. A callback that queries or writes therefore already works with a tracked
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because none of the six tables is an FTS table, so there are no triggers to
      // rebuild after migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTbCache = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, declared type, NOT NULL flag, 1-based position in the primary
        // key (0 if not in it), default value and origin. c_key is position 1 of a one-column key,
        // matching PRIMARY KEY(`c_key`).
        _columnsTbCache.put("c_key", new TableInfo.Column("c_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbCache.put("c_value", new TableInfo.Column("c_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected. An index added to this table in SQL but not
        // listed here would make the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbCache = new TableInfo("tb_cache", _columnsTbCache, _foreignKeysTbCache, _indicesTbCache);
        final TableInfo _existingTbCache = TableInfo.read(_db, "tb_cache");
        // A column added by a migration but not listed above, or a NOT NULL flag that differs from
        // the CREATE statement, makes this false and stops validation here.
        if (!_infoTbCache.equals(_existingTbCache)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_cache(com.garremex.apps.mobile.yihua.bean.CacheBean).\n"
                  + " Expected:\n" + _infoTbCache + "\n"
                  + " Found:\n" + _existingTbCache);
        }
        // Capacity 37 equals the number of columns put below, so the map does not resize while it
        // is filled.
        final HashMap<String, TableInfo.Column> _columnsTbUser = new HashMap<String, TableInfo.Column>(37);
        // Only id is in the key. Each NOT NULL flag must mirror the CREATE statement: gender is
        // true here while login_name is false.
        _columnsTbUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("login_name", new TableInfo.Column("login_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("real_name", new TableInfo.Column("real_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("id_card", new TableInfo.Column("id_card", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("user_address", new TableInfo.Column("user_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("invite_code", new TableInfo.Column("invite_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("register_ipv4", new TableInfo.Column("register_ipv4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("certification_status", new TableInfo.Column("certification_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("is_founder", new TableInfo.Column("is_founder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("tpf_binds", new TableInfo.Column("tpf_binds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("twelve_month_order_consume_amount_cent", new TableInfo.Column("twelve_month_order_consume_amount_cent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("twelve_month_order_consume_amount", new TableInfo.Column("twelve_month_order_consume_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The level fields are nullable, so a user without a level reads back as nulls. Making one
        // of them NOT NULL needs a migration plus matching edits here and in createAllTables.
        _columnsTbUser.put("level_id", new TableInfo.Column("level_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_user_id", new TableInfo.Column("level_user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_type_level_id", new TableInfo.Column("level_type_level_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_begin_time", new TableInfo.Column("level_begin_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_end_time", new TableInfo.Column("level_end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_created_at", new TableInfo.Column("level_created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_updated_at", new TableInfo.Column("level_updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_type_id", new TableInfo.Column("level_type_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_type_type_id", new TableInfo.Column("level_type_type_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_type_level", new TableInfo.Column("level_type_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_type_name", new TableInfo.Column("level_type_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_type_icon", new TableInfo.Column("level_type_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_type_is_default", new TableInfo.Column("level_type_is_default", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_type_status", new TableInfo.Column("level_type_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_type_created_at", new TableInfo.Column("level_type_created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbUser.put("level_type_updated_at", new TableInfo.Column("level_type_updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbUser = new TableInfo("tb_user", _columnsTbUser, _foreignKeysTbUser, _indicesTbUser);
        final TableInfo _existingTbUser = TableInfo.read(_db, "tb_user");
        if (!_infoTbUser.equals(_existingTbUser)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_user(com.garremex.apps.mobile.yihua.bean.user.UserBean).\n"
                  + " Expected:\n" + _infoTbUser + "\n"
                  + " Found:\n" + _existingTbUser);
        }
        final HashMap<String, TableInfo.Column> _columnsTbReserve = new HashMap<String, TableInfo.Column>(2);
        // b_id alone is the key, so tb_reserve holds at most one row per b_id, and b_time must be
        // set.
        _columnsTbReserve.put("b_id", new TableInfo.Column("b_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbReserve.put("b_time", new TableInfo.Column("b_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbReserve = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbReserve = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbReserve = new TableInfo("tb_reserve", _columnsTbReserve, _foreignKeysTbReserve, _indicesTbReserve);
        final TableInfo _existingTbReserve = TableInfo.read(_db, "tb_reserve");
        if (!_infoTbReserve.equals(_existingTbReserve)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_reserve(com.garremex.apps.mobile.yihua.bean.ReserveBean).\n"
                  + " Expected:\n" + _infoTbReserve + "\n"
                  + " Found:\n" + _existingTbReserve);
        }
        final HashMap<String, TableInfo.Column> _columnsTbNewOwnedProduct = new HashMap<String, TableInfo.Column>(2);
        // Composite key: uid is position 1 and deal_id is position 2, matching the order in
        // PRIMARY KEY(`uid`, `deal_id`).
        _columnsTbNewOwnedProduct.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbNewOwnedProduct.put("deal_id", new TableInfo.Column("deal_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbNewOwnedProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbNewOwnedProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbNewOwnedProduct = new TableInfo("tb_new_owned_product", _columnsTbNewOwnedProduct, _foreignKeysTbNewOwnedProduct, _indicesTbNewOwnedProduct);
        final TableInfo _existingTbNewOwnedProduct = TableInfo.read(_db, "tb_new_owned_product");
        if (!_infoTbNewOwnedProduct.equals(_existingTbNewOwnedProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_new_owned_product(com.garremex.apps.mobile.yihua.bean.NewOwnedProductBean).\n"
                  + " Expected:\n" + _infoTbNewOwnedProduct + "\n"
                  + " Found:\n" + _existingTbNewOwnedProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsTbDownloadInfo = new HashMap<String, TableInfo.Column>(4);
        // url is a TEXT primary key, so tb_download_info holds one row per URL. path may be null,
        // but both state columns are NOT NULL.
        _columnsTbDownloadInfo.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbDownloadInfo.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbDownloadInfo.put("download_state", new TableInfo.Column("download_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbDownloadInfo.put("unzip_state", new TableInfo.Column("unzip_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbDownloadInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbDownloadInfo = new TableInfo("tb_download_info", _columnsTbDownloadInfo, _foreignKeysTbDownloadInfo, _indicesTbDownloadInfo);
        final TableInfo _existingTbDownloadInfo = TableInfo.read(_db, "tb_download_info");
        if (!_infoTbDownloadInfo.equals(_existingTbDownloadInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_download_info(com.garremex.apps.mobile.yihua.download.DownloadInfoBean).\n"
                  + " Expected:\n" + _infoTbDownloadInfo + "\n"
                  + " Found:\n" + _existingTbDownloadInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTbRecommendGoods = new HashMap<String, TableInfo.Column>(20);
        // _id is key position 1 and NOT NULL, as in the AUTOINCREMENT column of the CREATE
        // statement.
        _columnsTbRecommendGoods.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("group_title", new TableInfo.Column("group_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("group_show_type", new TableInfo.Column("group_show_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("goods_id", new TableInfo.Column("goods_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("show_name", new TableInfo.Column("show_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("show_subtitle", new TableInfo.Column("show_subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("show_thumbnail_full", new TableInfo.Column("show_thumbnail_full", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("extend_applink", new TableInfo.Column("extend_applink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("sale_begin", new TableInfo.Column("sale_begin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("sale_end", new TableInfo.Column("sale_end", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("saleable_qty", new TableInfo.Column("saleable_qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("publish_qty", new TableInfo.Column("publish_qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("display_sale_qty", new TableInfo.Column("display_sale_qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("extra_data", new TableInfo.Column("extra_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("stock", new TableInfo.Column("stock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("square_diagram_url", new TableInfo.Column("square_diagram_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("supplier_name", new TableInfo.Column("supplier_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("supplier_icon", new TableInfo.Column("supplier_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecommendGoods.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbRecommendGoods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbRecommendGoods = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbRecommendGoods = new TableInfo("tb_recommend_goods", _columnsTbRecommendGoods, _foreignKeysTbRecommendGoods, _indicesTbRecommendGoods);
        final TableInfo _existingTbRecommendGoods = TableInfo.read(_db, "tb_recommend_goods");
        if (!_infoTbRecommendGoods.equals(_existingTbRecommendGoods)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_recommend_goods(com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsBean).\n"
                  + " Expected:\n" + _infoTbRecommendGoods + "\n"
                  + " Found:\n" + _existingTbRecommendGoods);
        }
        // Reached only after all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "241a20066e9b1d1d8c936baaa3c69bcd", "ae1977132d748ea2b7396cc98426e881");
    // Context, file name and the RoomOpenHelper callback are the only settings passed to the
    // SQLite layer.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory set in the Room builder picks the SQLite implementation. That implementation
    // calls the callback above on create, upgrade and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_cache","tb_user","tb_reserve","tb_new_owned_product","tb_download_info","tb_recommend_goods");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes commit together. If any execSQL throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_cache`");
      _db.execSQL("DELETE FROM `tb_user`");
      _db.execSQL("DELETE FROM `tb_reserve`");
      _db.execSQL("DELETE FROM `tb_new_owned_product`");
      _db.execSQL("DELETE FROM `tb_download_info`");
      _db.execSQL("DELETE FROM `tb_recommend_goods`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies the write-ahead log into the main file before VACUUM. The
      // returned cursor is closed at once because only this side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this step is skipped when the call ran
      // nested in a caller's transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CacheDao.class, CacheDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReserveDao.class, BookReserveDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewOwnedProductDao.class, NewOwnedProductDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadInfoDao.class, DownloadInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecommendGoodsDao.class, RecommendGoodsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CacheDao getCacheDao() {
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      // All six getters lock on this database, so first calls to different DAOs made at the same
      // moment wait for each other briefly.
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDAO_Impl(this);
        }
        // Returning inside the lock yields the instance that is now surely set, whichever thread
        // created it.
        return _cacheDao;
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public ReserveDao getReserveDao() {
    if (_reserveDao != null) {
      return _reserveDao;
    } else {
      synchronized(this) {
        if(_reserveDao == null) {
          _reserveDao = new BookReserveDAO_Impl(this);
        }
        return _reserveDao;
      }
    }
  }

  @Override
  public DownloadInfoDao getDownloadInfoDao() {
    if (_downloadInfoDao != null) {
      return _downloadInfoDao;
    } else {
      synchronized(this) {
        if(_downloadInfoDao == null) {
          _downloadInfoDao = new DownloadInfoDao_Impl(this);
        }
        return _downloadInfoDao;
      }
    }
  }

  @Override
  public NewOwnedProductDao getNewOwnedProductDao() {
    if (_newOwnedProductDao != null) {
      return _newOwnedProductDao;
    } else {
      synchronized(this) {
        if(_newOwnedProductDao == null) {
          _newOwnedProductDao = new NewOwnedProductDao_Impl(this);
        }
        return _newOwnedProductDao;
      }
    }
  }

  @Override
  public RecommendGoodsDao getRecommendGoodsDao() {
    if (_recommendGoodsDao != null) {
      return _recommendGoodsDao;
    } else {
      synchronized(this) {
        if(_recommendGoodsDao == null) {
          _recommendGoodsDao = new RecommendGoodsDao_Impl(this);
        }
        return _recommendGoodsDao;
      }
    }
  }
}
