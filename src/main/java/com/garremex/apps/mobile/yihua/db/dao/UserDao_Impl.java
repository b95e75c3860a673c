/*
 * Implements UserDao on a RoomDatabase by flattening a UserBean, its UserLevelBean and that
 * level's UserLevelTypeBean into the 37 columns of tb_user, then rebuilding the same three-part
 * tree when reading. The constructor prepares two reusable holders, an insertion adapter that
 * binds every placeholder in column order and a shared delete statement, which the DAO methods
 * borrow on each call. insert and deleteAll each wrap their work in a transaction that commits
 * only when no exception escapes, while get reads at most one row and maps it back by column name.
 * A nested bean is written as all-NULL columns when absent and recreated on read only if one of
 * its columns holds a value, and tpf_binds passes through a TpfBindsConverter both ways.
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

import com.garremex.apps.mobile.yihua.bean.user.UserBean;
import com.garremex.apps.mobile.yihua.bean.user.UserLevelBean;
import com.garremex.apps.mobile.yihua.bean.user.UserLevelTypeBean;

import java.util.Collections;
import java.util.List;

import v2.TpfBindsConverter;

public final class UserDao_Impl implements UserDao {
  /**
   * Owning database: supplies the connection, the transactions used by insert and deleteAll, and
   * the context check each method runs first.
   */
  private final RoomDatabase database;

  /**
   * Created once in the constructor and reused by every insert call; it holds the INSERT text and
   * binds one bean per execution.
   */
  private final EntityInsertionAdapter<UserBean> insertionAdapter;

  /**
   * One converter instance per DAO, used in both directions: bind turns getTpf_binds into the text
   * for column 19, and get turns that column's text back through stringToTpfBinds, so the two
   * conversions must stay inverse for a round trip to keep the value.
   */
  private final TpfBindsConverter tpfBindsConverter = new TpfBindsConverter();

  /**
   * Holder for the argument-free delete; deleteAll acquires a statement from it and must release
   * it afterwards so later calls can reuse it.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Only builds the two statement holders; no SQL is executed until insert or deleteAll is called.
   */
  public UserDao_Impl(RoomDatabase database) {
    this.database = database;
    // The anonymous adapter supplies the SQL text and a bind that maps one UserBean onto
    // placeholders 1 to 37.
    this.insertionAdapter = new EntityInsertionAdapter<UserBean>(database) {
      @Override
      public String createQuery() {
        // The order of these columns fixes the placeholder numbers used in bind and must match it
        // one for one; adding, removing or reordering a column means renumbering every bind call
        // after it. OR REPLACE removes a clashing row and writes the new one, which is how the
        // REPLACE strategy declared on UserDao takes effect.
        return "INSERT OR REPLACE INTO `tb_user` (`id`,`login_name`,`mobile`,`email`,`nick_name`,`avatar`,`avatar_url`,`real_name`,`id_card`,`user_address`,`gender`,`birthday`,`invite_code`,`register_ipv4`,`remark`,`certification_status`,`is_founder`,`status`,`tpf_binds`,`twelve_month_order_consume_amount_cent`,`twelve_month_order_consume_amount`,`level_id`,`level_user_id`,`level_type_level_id`,`level_begin_time`,`level_end_time`,`level_created_at`,`level_updated_at`,`level_type_id`,`level_type_type_id`,`level_type_level`,`level_type_name`,`level_type_icon`,`level_type_is_default`,`level_type_status`,`level_type_created_at`,`level_type_updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // Primitive fields are bound straight from their getters, while every String getter is
        // checked first and written with bindNull when it returns null, since Android's statement
        // binding rejects a null string.
        stmt.bindLong(1, value.getId());
        if (value.getLogin_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLogin_name());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMobile());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getNick_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNick_name());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        if (value.getAvatar_url() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar_url());
        }
        if (value.getReal_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReal_name());
        }
        if (value.getId_card() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId_card());
        }
        if (value.getUser_address() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUser_address());
        }
        // gender and, at 16 to 18, certification_status, is_founder and status go through bindLong
        // with no null branch, so a stored row holds a number in each of these columns.
        stmt.bindLong(11, value.getGender());
        if (value.getBirthday() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBirthday());
        }
        if (value.getInvite_code() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getInvite_code());
        }
        if (value.getRegister_ipv4() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRegister_ipv4());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRemark());
        }
        stmt.bindLong(16, value.getCertification_status());
        stmt.bindLong(17, value.getIs_founder());
        stmt.bindLong(18, value.getStatus());
        // Column 19 takes whatever the converter returns; the NULL check is on that result, not on
        // the bean field, so a converter returning null for some input stores NULL.
        final String _tmp = tpfBindsConverter.tpfBindsToString(value.getTpf_binds());
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp);
        }
        // Both consumption amounts are kept as text columns, bound like the other strings.
        if (value.getTwelve_month_order_consume_amount_cent() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTwelve_month_order_consume_amount_cent());
        }
        if (value.getTwelve_month_order_consume_amount() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getTwelve_month_order_consume_amount());
        }
        // Level data is flattened into columns 22 to 28 and its type_level into 29 to 37, which is
        // why the level_ and level_type_ prefixes in the column list line up with these indices.
        final UserLevelBean _tmpLevel = value.getLevel();
        if (_tmpLevel != null) {
          // With a level present its three int fields always produce numbers, so get will see
          // these columns as non-NULL and rebuild the level.
          stmt.bindLong(22, _tmpLevel.getId());
          stmt.bindLong(23, _tmpLevel.getUser_id());
          stmt.bindLong(24, _tmpLevel.getType_level_id());
          if (_tmpLevel.getBegin_time() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpLevel.getBegin_time());
          }
          if (_tmpLevel.getEnd_time() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpLevel.getEnd_time());
          }
          if (_tmpLevel.getCreated_at() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpLevel.getCreated_at());
          }
          if (_tmpLevel.getUpdated_at() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpLevel.getUpdated_at());
          }
          // The type level is optional inside a present level and gets the same bind-or-null
          // treatment.
          final UserLevelTypeBean _tmpLevelType_level = _tmpLevel.getType_level();
          if (_tmpLevelType_level != null) {
            stmt.bindLong(29, _tmpLevelType_level.getId());
            stmt.bindLong(30, _tmpLevelType_level.getType_id());
            stmt.bindLong(31, _tmpLevelType_level.getLevel());
            if (_tmpLevelType_level.getName() == null) {
              stmt.bindNull(32);
            } else {
              stmt.bindString(32, _tmpLevelType_level.getName());
            }
            if (_tmpLevelType_level.getIcon() == null) {
              stmt.bindNull(33);
            } else {
              stmt.bindString(33, _tmpLevelType_level.getIcon());
            }
            stmt.bindLong(34, _tmpLevelType_level.getIs_default());
            stmt.bindLong(35, _tmpLevelType_level.getStatus());
            if (_tmpLevelType_level.getCreated_at() == null) {
              stmt.bindNull(36);
            } else {
              stmt.bindString(36, _tmpLevelType_level.getCreated_at());
            }
            if (_tmpLevelType_level.getUpdated_at() == null) {
              stmt.bindNull(37);
            } else {
              stmt.bindString(37, _tmpLevelType_level.getUpdated_at());
            }
          } else {
            // A level without a type_level writes NULL to all nine type columns; get treats that
            // all-NULL pattern as a missing type and sets type_level to null, so the round trip
            // keeps the absence.
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
            stmt.bindNull(32);
            stmt.bindNull(33);
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
          }
        } else {
          // With no level, every one of the 16 nested columns is NULL. Example: saving a bean
          // whose getLevel returns null and reading it back through get gives a UserBean whose
          // level is null.
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
        }
      }
    };
    // The delete has no arguments, so one holder serves every deleteAll call and its query text
    // never changes.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from tb_user";
        return _query;
      }
    };
  }

  /**
   * Empty list: no converter has to be supplied by the database, because this class creates its
   * TpfBindsConverter itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room's guard against running this blocking call in the wrong context of a suspending
    // transaction; in that case it throws before any work.
    this.database.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and handed back in finally, so the statement is
    // returned even if the delete fails.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      // setTransactionSuccessful follows the delete, so it is reached only when
      // executeUpdateDelete returns; on an exception endTransaction rolls the delete back.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      // endTransaction commits or rolls back depending on whether success was marked, then release
      // makes the statement available to the next deleteAll.
      this.database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void insert(final UserBean... user) {
    // Same context guard as deleteAll.
    this.database.assertNotSuspendingTransaction();
    // One transaction covers every bean in the array: if binding or inserting any of them throws,
    // none are kept. Example: insert(a, b) where b fails leaves tb_user as it was before the call.
    this.database.beginTransaction();
    try {
      // The adapter binds and executes once per element; an empty array performs no insert and
      // commits an empty transaction.
      this.insertionAdapter.insert(user);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public UserBean get() {
    // Same text as the query declared on UserDao; it takes no arguments, hence zero bind slots
    // when acquiring.
    final String _sql = "select * from tb_user limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // Runs the query directly: false asks DBUtil not to copy the cursor and null gives no
    // cancellation signal, so the cursor must be closed here.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Every index is looked up by name, so the SELECT * column order does not matter; a column
      // absent from the result makes getColumnIndexOrThrow throw rather than read the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "login_name");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "real_name");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "id_card");
      final int _cursorIndexOfUserAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "user_address");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfInviteCode = CursorUtil.getColumnIndexOrThrow(_cursor, "invite_code");
      final int _cursorIndexOfRegisterIpv4 = CursorUtil.getColumnIndexOrThrow(_cursor, "register_ipv4");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCertificationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "certification_status");
      final int _cursorIndexOfIsFounder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_founder");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTpfBinds = CursorUtil.getColumnIndexOrThrow(_cursor, "tpf_binds");
      final int _cursorIndexOfTwelveMonthOrderConsumeAmountCent = CursorUtil.getColumnIndexOrThrow(_cursor, "twelve_month_order_consume_amount_cent");
      final int _cursorIndexOfTwelveMonthOrderConsumeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "twelve_month_order_consume_amount");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
      final int _cursorIndexOfLevelUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_user_id");
      final int _cursorIndexOfLevelTypeLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_level_id");
      final int _cursorIndexOfLevelBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "level_begin_time");
      final int _cursorIndexOfLevelEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "level_end_time");
      final int _cursorIndexOfLevelCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "level_created_at");
      final int _cursorIndexOfLevelUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "level_updated_at");
      final int _cursorIndexOfLevelTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_id");
      final int _cursorIndexOfLevelTypeTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_type_id");
      final int _cursorIndexOfLevelTypeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_level");
      final int _cursorIndexOfLevelTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_name");
      final int _cursorIndexOfLevelTypeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_icon");
      final int _cursorIndexOfLevelTypeIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_is_default");
      final int _cursorIndexOfLevelTypeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_status");
      final int _cursorIndexOfLevelTypeCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_created_at");
      final int _cursorIndexOfLevelTypeUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_updated_at");
      final UserBean _result;
      // Only the first row is read; an empty table skips all mapping and the method returns null.
      if(_cursor.moveToFirst()) {
        final UserLevelBean _tmpLevel;
        // The level is rebuilt unless all 16 level_ and level_type_ columns are NULL, so a single
        // non-NULL column is enough. Example: level_id 7 with the other 15 NULL gives a level with
        // id 7 and, since all nine type columns are NULL, a null type_level.
        if (! (_cursor.isNull(_cursorIndexOfLevelId) && _cursor.isNull(_cursorIndexOfLevelUserId) && _cursor.isNull(_cursorIndexOfLevelTypeLevelId) && _cursor.isNull(_cursorIndexOfLevelBeginTime) && _cursor.isNull(_cursorIndexOfLevelEndTime) && _cursor.isNull(_cursorIndexOfLevelCreatedAt) && _cursor.isNull(_cursorIndexOfLevelUpdatedAt) && _cursor.isNull(_cursorIndexOfLevelTypeId) && _cursor.isNull(_cursorIndexOfLevelTypeTypeId) && _cursor.isNull(_cursorIndexOfLevelTypeLevel) && _cursor.isNull(_cursorIndexOfLevelTypeName) && _cursor.isNull(_cursorIndexOfLevelTypeIcon) && _cursor.isNull(_cursorIndexOfLevelTypeIsDefault) && _cursor.isNull(_cursorIndexOfLevelTypeStatus) && _cursor.isNull(_cursorIndexOfLevelTypeCreatedAt) && _cursor.isNull(_cursorIndexOfLevelTypeUpdatedAt))) {
          final UserLevelTypeBean _tmpLevelType_level;
          // The type is decided first, over just the nine level_type_ columns, so the finished
          // object can be attached to the level afterwards.
          if (! (_cursor.isNull(_cursorIndexOfLevelTypeId) && _cursor.isNull(_cursorIndexOfLevelTypeTypeId) && _cursor.isNull(_cursorIndexOfLevelTypeLevel) && _cursor.isNull(_cursorIndexOfLevelTypeName) && _cursor.isNull(_cursorIndexOfLevelTypeIcon) && _cursor.isNull(_cursorIndexOfLevelTypeIsDefault) && _cursor.isNull(_cursorIndexOfLevelTypeStatus) && _cursor.isNull(_cursorIndexOfLevelTypeCreatedAt) && _cursor.isNull(_cursorIndexOfLevelTypeUpdatedAt))) {
            _tmpLevelType_level = new UserLevelTypeBean();
            // Int columns are read with getInt without a NULL test; only String columns are
            // checked, and a NULL there becomes a null field.
            _tmpLevelType_level.setId(_cursor.getInt(_cursorIndexOfLevelTypeId));
            _tmpLevelType_level.setType_id(_cursor.getInt(_cursorIndexOfLevelTypeTypeId));
            _tmpLevelType_level.setLevel(_cursor.getInt(_cursorIndexOfLevelTypeLevel));
            if (_cursor.isNull(_cursorIndexOfLevelTypeName)) {
              _tmpLevelType_level.setName(null);
            } else {
              _tmpLevelType_level.setName(_cursor.getString(_cursorIndexOfLevelTypeName));
            }
            if (_cursor.isNull(_cursorIndexOfLevelTypeIcon)) {
              _tmpLevelType_level.setIcon(null);
            } else {
              _tmpLevelType_level.setIcon(_cursor.getString(_cursorIndexOfLevelTypeIcon));
            }
            _tmpLevelType_level.setIs_default(_cursor.getInt(_cursorIndexOfLevelTypeIsDefault));
            _tmpLevelType_level.setStatus(_cursor.getInt(_cursorIndexOfLevelTypeStatus));
            if (_cursor.isNull(_cursorIndexOfLevelTypeCreatedAt)) {
              _tmpLevelType_level.setCreated_at(null);
            } else {
              _tmpLevelType_level.setCreated_at(_cursor.getString(_cursorIndexOfLevelTypeCreatedAt));
            }
            if (_cursor.isNull(_cursorIndexOfLevelTypeUpdatedAt)) {
              _tmpLevelType_level.setUpdated_at(null);
            } else {
              _tmpLevelType_level.setUpdated_at(_cursor.getString(_cursorIndexOfLevelTypeUpdatedAt));
            }
          }  else  {
            _tmpLevelType_level = null;
          }
          // Built only after its type level, which setType_level attaches below; the level's own
          // int columns are likewise read without a NULL test.
          _tmpLevel = new UserLevelBean();
          _tmpLevel.setId(_cursor.getInt(_cursorIndexOfLevelId));
          _tmpLevel.setUser_id(_cursor.getInt(_cursorIndexOfLevelUserId));
          _tmpLevel.setType_level_id(_cursor.getInt(_cursorIndexOfLevelTypeLevelId));
          if (_cursor.isNull(_cursorIndexOfLevelBeginTime)) {
            _tmpLevel.setBegin_time(null);
          } else {
            _tmpLevel.setBegin_time(_cursor.getString(_cursorIndexOfLevelBeginTime));
          }
          if (_cursor.isNull(_cursorIndexOfLevelEndTime)) {
            _tmpLevel.setEnd_time(null);
          } else {
            _tmpLevel.setEnd_time(_cursor.getString(_cursorIndexOfLevelEndTime));
          }
          if (_cursor.isNull(_cursorIndexOfLevelCreatedAt)) {
            _tmpLevel.setCreated_at(null);
          } else {
            _tmpLevel.setCreated_at(_cursor.getString(_cursorIndexOfLevelCreatedAt));
          }
          if (_cursor.isNull(_cursorIndexOfLevelUpdatedAt)) {
            _tmpLevel.setUpdated_at(null);
          } else {
            _tmpLevel.setUpdated_at(_cursor.getString(_cursorIndexOfLevelUpdatedAt));
          }
          // May attach null when every type column was NULL.
          _tmpLevel.setType_level(_tmpLevelType_level);
        }  else  {
          // All 16 nested columns NULL: the user gets no level.
          _tmpLevel = null;
        }
        // The top-level bean is filled field by field in column order, with each String copied
        // through a temporary that is null when the column is NULL.
        _result = new UserBean();
        final int _tmpId;
        // id, gender, certification_status, is_founder and status use getInt with no NULL branch,
        // matching how bind always writes them as numbers.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpLogin_name;
        if (_cursor.isNull(_cursorIndexOfLoginName)) {
          _tmpLogin_name = null;
        } else {
          _tmpLogin_name = _cursor.getString(_cursorIndexOfLoginName);
        }
        _result.setLogin_name(_tmpLogin_name);
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        _result.setMobile(_tmpMobile);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpNick_name;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNick_name = null;
        } else {
          _tmpNick_name = _cursor.getString(_cursorIndexOfNickName);
        }
        _result.setNick_name(_tmpNick_name);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final String _tmpAvatar_url;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatar_url = null;
        } else {
          _tmpAvatar_url = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        _result.setAvatar_url(_tmpAvatar_url);
        final String _tmpReal_name;
        if (_cursor.isNull(_cursorIndexOfRealName)) {
          _tmpReal_name = null;
        } else {
          _tmpReal_name = _cursor.getString(_cursorIndexOfRealName);
        }
        _result.setReal_name(_tmpReal_name);
        final String _tmpId_card;
        if (_cursor.isNull(_cursorIndexOfIdCard)) {
          _tmpId_card = null;
        } else {
          _tmpId_card = _cursor.getString(_cursorIndexOfIdCard);
        }
        _result.setId_card(_tmpId_card);
        final String _tmpUser_address;
        if (_cursor.isNull(_cursorIndexOfUserAddress)) {
          _tmpUser_address = null;
        } else {
          _tmpUser_address = _cursor.getString(_cursorIndexOfUserAddress);
        }
        _result.setUser_address(_tmpUser_address);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
        final String _tmpBirthday;
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        }
        _result.setBirthday(_tmpBirthday);
        final String _tmpInvite_code;
        if (_cursor.isNull(_cursorIndexOfInviteCode)) {
          _tmpInvite_code = null;
        } else {
          _tmpInvite_code = _cursor.getString(_cursorIndexOfInviteCode);
        }
        _result.setInvite_code(_tmpInvite_code);
        final String _tmpRegister_ipv4;
        if (_cursor.isNull(_cursorIndexOfRegisterIpv4)) {
          _tmpRegister_ipv4 = null;
        } else {
          _tmpRegister_ipv4 = _cursor.getString(_cursorIndexOfRegisterIpv4);
        }
        _result.setRegister_ipv4(_tmpRegister_ipv4);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        _result.setRemark(_tmpRemark);
        final int _tmpCertification_status;
        _tmpCertification_status = _cursor.getInt(_cursorIndexOfCertificationStatus);
        _result.setCertification_status(_tmpCertification_status);
        final int _tmpIs_founder;
        _tmpIs_founder = _cursor.getInt(_cursorIndexOfIsFounder);
        _result.setIs_founder(_tmpIs_founder);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        // tpf_binds text is read like any other string, then stringToTpfBinds decides the field's
        // value, including what a NULL column maps to.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTpfBinds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTpfBinds);
        }
        _result.setTpf_binds(this.tpfBindsConverter.stringToTpfBinds(_tmp));
        final String _tmpTwelve_month_order_consume_amount_cent;
        if (_cursor.isNull(_cursorIndexOfTwelveMonthOrderConsumeAmountCent)) {
          _tmpTwelve_month_order_consume_amount_cent = null;
        } else {
          _tmpTwelve_month_order_consume_amount_cent = _cursor.getString(_cursorIndexOfTwelveMonthOrderConsumeAmountCent);
        }
        _result.setTwelve_month_order_consume_amount_cent(_tmpTwelve_month_order_consume_amount_cent);
        final String _tmpTwelve_month_order_consume_amount;
        if (_cursor.isNull(_cursorIndexOfTwelveMonthOrderConsumeAmount)) {
          _tmpTwelve_month_order_consume_amount = null;
        } else {
          _tmpTwelve_month_order_consume_amount = _cursor.getString(_cursorIndexOfTwelveMonthOrderConsumeAmount);
        }
        _result.setTwelve_month_order_consume_amount(_tmpTwelve_month_order_consume_amount);
        // The level built above is attached last; it is null when all its columns were NULL.
        _result.setLevel(_tmpLevel);
      } else {
        // No row: the caller receives null, not an empty bean.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including a throwing getColumnIndexOrThrow: the cursor is closed and
      // the query object is returned to Room's pool via release.
      _cursor.close();
      _statement.release();
    }
  }
}
