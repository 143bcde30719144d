/*
 * Defines the schema of the app's SQLite file and creates or upgrades it: a favourites table and a
 * downloads table with the same columns, keyed by image ID, each row stamped with its insert time.
 * SQLiteOpenHelper calls onCreate for a new file, onUpgrade when the stored version is below
 * DB_VERSION, and onOpen on every open.
 */
package com.taltelio.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored number on the next open.
     */
    public static final int DB_VERSION = 2;  // 数据库版本
    public static final String DB_NAME = "database.db";
    public static final String TABLE_FAVOURITE = "T_FAVOURITE";
    public static final String TABLE_DOWNLOADED = "T_DOWNLOADED";

    /******  收藏数据表        ***********/
    //ID
    public static final String F_IMAGEID = "D_IMAGEID";
    // 标题
    public static final String F_TITLE = "D_TITLE";
    // 图片URL
    public static final String F_URL = "D_URL";
    // 图片宽度
    public static final String F_WIDTH = "D_WIDTH";
    // 图片高度
    public static final String F_HEIGHT = "D_HEIGHT";
    // 图片主分类
    public static final String F_CATEGORYID = "D_CATEGORYID";
    // 图片子分类
    public static final String F_SUBCATEGORYID = "D_SUBCATEGORYID";

    /******  下载数据表        ***********/
    //ID
    public static final String D_IMAGEID = "D_IMAGEID";
    // 标题
    public static final String D_TITLE = "D_TITLE";
    // 地址
    public static final String D_URL = "D_URL";

    public static final String D_WIDTH = "D_WIDTH";

    public static final String D_HEIGHT = "D_HEIGHT";

    public static final String D_CATEGORYID = "D_CATEGORYID";

    public static final String D_SUBCATEGORYID = "D_SUBCATEGORYID";

    /**
     * Shared by both tables; the default stores local time as YYYY-MM-DD HH:MM:SS text, which
     * sorts in time order, so descending order gives newest first.
     */
    public static final  String COLUMNS_ADDTIME="D_ADDTIME";




    public SQLiteDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    /**
     * INTEGER PRIMARY KEY makes the image ID the rowid, so it is unique and insert returns it;
     * SQLite does not enforce the varchar lengths.
     */
    private static final String CREATE_TABLE_FAVOURITE_SQL =  "CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITE + "("
            + F_IMAGEID + " INTEGER PRIMARY KEY,"
            + F_TITLE + " varchar(256), "
            + F_URL + " varchar(256),"
            + F_WIDTH + " INTEGER,"
            + F_HEIGHT + " INTEGER,"
            + F_CATEGORYID + " INTEGER,"
            + F_SUBCATEGORYID + " INTEGER,"
            + COLUMNS_ADDTIME + " DATETIME DEFAULT (datetime('now', 'localtime'))" + ")";

    private static final String CREATE_TABLE_DOWNLOADED_SQL =
                    "CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOADED + "("
                    + D_IMAGEID + " INTEGER PRIMARY KEY,"
                    + D_TITLE + " varchar(256), "
                    + D_URL + " varchar(256),"
                    + D_WIDTH + " INTEGER,"
                    + D_HEIGHT + " INTEGER,"
                    + D_CATEGORYID + " INTEGER,"
                    + D_SUBCATEGORYID + " INTEGER,"
                    + COLUMNS_ADDTIME + " DATETIME DEFAULT (datetime('now', 'localtime'))" + ")";





    /**
     * Runs only when the file does not exist yet, creating both tables at the current version.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FAVOURITE_SQL);
        db.execSQL(CREATE_TABLE_DOWNLOADED_SQL);


    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本1没有下载表
        switch (oldVersion) {
            // No break: a version 1 file gets the downloads table and then falls into default's
            // return; other old versions change nothing.
            case 1:
                db.execSQL(CREATE_TABLE_DOWNLOADED_SQL);
            default:
                return;
        }
    }

    public void onOpen(SQLiteDatabase db){
        super.onOpen(db);
        if(!db.isReadOnly()){
            db.execSQL("PRAGMA foreign_keys = 1;");
        }
    }

}
