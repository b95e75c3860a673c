/*
 * Defines the app's Room database of six entity tables at schema version 6, with type converters
 * for fields the entities store in custom form. getInstance lazily builds one shared instance from
 * the application context, and the abstract DAO getters, implemented by Room's generated code,
 * give access to each table through it. When an older file is opened, Room runs the registered
 * migrations one after another, each creating, extending or dropping a table with raw SQL so the
 * stored schema reaches the next version.
 */
package com.garremex.apps.mobile.yihua.db.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garremex.apps.mobile.yihua.base.YHApplication;
import com.garremex.apps.mobile.yihua.bean.CacheBean;
import com.garremex.apps.mobile.yihua.bean.NewOwnedProductBean;
import com.garremex.apps.mobile.yihua.bean.ReserveBean;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsBean;
import com.garremex.apps.mobile.yihua.bean.user.UserBean;
import com.garremex.apps.mobile.yihua.db.dao.CacheDao;
import com.garremex.apps.mobile.yihua.db.dao.DownloadInfoDao;
import com.garremex.apps.mobile.yihua.db.dao.NewOwnedProductDao;
import com.garremex.apps.mobile.yihua.db.dao.RecommendGoodsDao;
import com.garremex.apps.mobile.yihua.db.dao.ReserveDao;
import com.garremex.apps.mobile.yihua.db.dao.UserDao;
import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;

import v2.ExtraDataConverter;
import v2.TpfBindsConverter;

/**
 * 数据库
 */
@Database(entities = {CacheBean.class,
                      UserBean.class,
                      ReserveBean.class,
                      NewOwnedProductBean.class,
                      DownloadInfoBean.class,
                      RecommendGoodsBean.class}, exportSchema = false, version = 6)
@TypeConverters({TpfBindsConverter.class, ExtraDataConverter.class})
public abstract class YHDatabase extends RoomDatabase {

    // Each getter is implemented by Room's generated subclass and reads and writes through the
    // shared database instance.
    public abstract ReserveDao getReserveDao();
    public abstract CacheDao getCacheDao();
    public abstract UserDao getUserDao();
    public abstract NewOwnedProductDao getNewOwnedProductDao();
    public abstract DownloadInfoDao getDownloadInfoDao();
    public abstract RecommendGoodsDao getRecommendGoodsDao();

    // volatile makes sure a thread that sees a non-null reference also sees the fully built
    // database.
    private static volatile YHDatabase instance;

    // Callers may come from any thread; only the first caller pays for building, and every later
    // call returns the same object.
    public static YHDatabase getInstance(){
        if(instance == null){
            synchronized(YHDatabase.class){
                // Checked again inside the lock so two threads that both passed the outer check do
                // not build two databases.
                if(instance == null){
                    // All five migrations are registered so any stored version from 1 to 5 has a
                    // path to 6; a version-2 file, for example, runs 2→3, 3→4, 4→5 and 5→6 in that
                    // order.
                    instance = Room.databaseBuilder(YHApplication.getAppContext(), YHDatabase.class, "tq.db")
                                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                                    .build();
                }
            }
        }
        return instance;
    }

    /**
     * 新增数据库表
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // uid and deal_id together form the key, so one uid can hold many deal_id rows but
            // never the same pair twice.
            database.execSQL("create table if not exists tb_new_owned_product ("
                    + " uid integer not null,"
                    + " deal_id integer not null,"
                    + " primary key (uid, deal_id)"
                    + " )");
        }
    };

    /**
     * tb_user 新增字段
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Added columns are nullable text, so rows already in tb_user get null for both.
            database.execSQL("alter table tb_user add column twelve_month_order_consume_amount_cent text");
            database.execSQL("alter table tb_user add column twelve_month_order_consume_amount text");
        }
    };

    /**
     * 删除TB_OWNPRODUCT表
     */
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Unlike the other migrations this statement has no "if exists", so it expects
            // tb_ownproduct to be present in a version-3 file.
            database.execSQL("drop table tb_ownproduct");
        }
    };

    /**
     * 新增数据库表
     */
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // url is the key, so there is one row per url; download_state and unzip_state start at
            // 0 when an insert leaves them out.
            database.execSQL("create table if not exists tb_download_info ("
                    + " url text primary key not null,"
                    + " path text,"
                    + " download_state integer not null default 0,"
                    + " unzip_state integer not null default 0"
                    + " )");
        }
    };

    /**
     * 新增数据库表
     */
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // _id is assigned by SQLite via autoincrement; the integer columns are not null, while
            // text columns, extra_data included, may be null.
            database.execSQL("create table if not exists tb_recommend_goods ("
                    + " _id integer primary key autoincrement not null,"
                    + " group_title text,"
                    + " group_show_type integer not null,"
                    + " goods_id integer not null,"
                    + " type integer not null,"
                    + " show_name text,"
                    + " show_subtitle text,"
                    + " show_thumbnail_full text,"
                    + " extend_applink text,"
                    + " sale_begin text,"
                    + " sale_end text,"
                    + " saleable_qty integer not null,"
                    + " publish_qty integer not null,"
                    + " display_sale_qty integer not null,"
                    + " extra_data text,"
                    + " stock integer not null,"
                    + " square_diagram_url text,"
                    + " supplier_name text,"
                    + " supplier_icon text,"
                    + " status integer not null"
                    + " )");
        }
    };

}
