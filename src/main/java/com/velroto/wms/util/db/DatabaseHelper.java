/*
 * Defines the SQLite schema and migrates it through SQLiteOpenHelper's create and upgrade hooks. A
 * fresh install runs onCreate and gets login_table in its wider form, plus user_table and
 * new_login_table. An existing database at a lower version runs onUpgrade instead, which rebuilds
 * or adds tables according to the old version number.
 */
package com.velroto.wms.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*************************************************************************
 *
 * 数据库操作帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * login_table ：用户名,密码,记录id
     */
    private static final String CREATE_LOGIN_TABLE = "create table login_table("
            + "id integer primary key autoincrement,"
            + "user_code text,"
            + "user_password text"
            + ")";

    /**
     * login_table ：用户信息,记录id
     */
    private static final String CREATE_LOGIN_TABLE_V2 = "create table login_table("
            + "id integer primary key autoincrement,"
            + "user_code text,"
            + "alias text,"
            +"superuser text,"
            +"personnel_id text,"
            +"personnel_sex text,"
            +"personnel_deptname text,"
            +"personnel_postname text,"
            +"parent_deptname text"
            + ")";

    /**
     * user_table : 手势密码
     */
    private static final String CREATE_USER_TABLE = "create table user_table("
            + "id integer primary key autoincrement,"
            + "username varchar(30) not null , "
            + "password varchar(30) not null , "
            + "hand_status varchar(30) not null , "
            + "hand_password varchar(30) not null , "
            + "validate_code varchar(30) not null "
            + ")";

    /**
     * new_login_table ：用户名,别名,记录id
     */
    private static final String CREATE_NEW_LOGIN_TABLE = "create table new_login_table("
            + "id integer primary key autoincrement,"
            + "user_code text, "
            + "alias text"
            + ")";


    /**
     * db name: MIFSQLite.db
     */
    public static final String DB_NAME = "MIFSQLite.db";

    /*
     * version
     */
    public static final int version = 3;

    /**
     * The factory argument is not passed on; the superclass always receives null.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the current version-3 layout directly, so no upgrade step runs after a fresh
        // create.
        db.execSQL(CREATE_LOGIN_TABLE_V2);
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_NEW_LOGIN_TABLE);
        System.out.println("on onCreate executed!!!");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Cases fall through on purpose: from version 1, login_table is dropped with its rows and
        // recreated, then new_login_table is added just as for version 2; from version 2 only
        // new_login_table is created.
        switch (oldVersion) {
            case 1:
                db.execSQL("drop table if exists login_table");
                db.execSQL(CREATE_LOGIN_TABLE_V2);
                // 继续执行 case 2 创建 new_login_table
            case 2:
                db.execSQL(CREATE_NEW_LOGIN_TABLE);
            // Any other old version changes nothing.
            default:
                break;
        }

    }

}
