/*
 * Room access to tb_user as a single-user table: insert replaces clashing rows, get reads at most
 * one row, and deleteAll clears the table.
 */
package com.garremex.apps.mobile.yihua.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garremex.apps.mobile.yihua.bean.user.UserBean;

@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserBean... user);

    /**
     * Without ORDER BY, which row comes back when several exist is not defined.
     */
    @Query("select * from tb_user limit 1")
    UserBean get();

    @Query("delete from tb_user")
    void deleteAll();
}
