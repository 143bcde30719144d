/*
 * Stores and reads two lists of images in SQLite, favourites and downloads, through a writable
 * database opened by SQLiteDbHelper when the object is built. Each list has the same four
 * operations: add an ImageInfo as a row, delete by image ID, list rows newest first, and test
 * whether an ID is present. Because the image ID is the primary key in both tables, an image
 * appears at most once per list, and adding it again fails rather than replacing the row. Both
 * tables use identical column names.
 */
package com.taltelio.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taltelio.BeautyfulGirlsWallpapers.Models.ImageInfo;

import java.util.ArrayList;

public class DBAccess {

    SQLiteDatabase mSQLiteDatabase;
    public DBAccess(Context context)
    {

        // getWritableDatabase creates or upgrades the file on first use, so both tables exist
        // before any method below runs; it throws SQLiteException if the database cannot be
        // opened.
        mSQLiteDatabase = new SQLiteDbHelper(context).getWritableDatabase();
    }

    String TAG = "DBAccess";
    /**
     * Returns true when the row was inserted; insert reports an error as -1 instead of throwing,
     * so a duplicate image ID or other failure yields false. The add time is not set here; the
     * column default fills in the current local time.
     */
    public boolean AddToFavourite(ImageInfo imageInfo){

        ContentValues values = new ContentValues();
        values.put(SQLiteDbHelper.F_IMAGEID, imageInfo.nImageID);
        values.put(SQLiteDbHelper.F_TITLE, imageInfo.sTitle);
        values.put(SQLiteDbHelper.F_URL, imageInfo.sUrl);
        values.put(SQLiteDbHelper.F_WIDTH, imageInfo.nWidth);
        values.put(SQLiteDbHelper.F_HEIGHT, imageInfo.nHeight);
        values.put(SQLiteDbHelper.F_CATEGORYID, imageInfo.nCategoryID);
        values.put(SQLiteDbHelper.F_SUBCATEGORYID, imageInfo.nSubCategoryID);
        long rowId =mSQLiteDatabase.insert(SQLiteDbHelper.TABLE_FAVOURITE, null, values);
        if (rowId == -1) {//插入失败！
            return false;
        }else {
            return true;
        }
    }
    // 从数据表中删除收藏的图片
    public boolean DeleteFavorite(int nImageID)
    {

        // The ID is passed as a bound argument, so the WHERE clause compares it as a value rather
        // than as SQL text.
        String[] whereArgs = new String[] { String.valueOf(nImageID) };
        // An ID with no matching row deletes nothing and raises no error; it reports false.
        return mSQLiteDatabase.delete(SQLiteDbHelper.TABLE_FAVOURITE, SQLiteDbHelper.F_IMAGEID + "=?", whereArgs) > 0;
    }
    /**
     * Builds a raw list of ImageInfo from favourite rows, copying each column into the matching
     * field.
     */
    public ArrayList GetFavourite( int nMaxItemCount)
    {
        Log.i(TAG, "GetHistory");
        ArrayList imageList = new ArrayList();


        // Newest first, at most nMaxItemCount rows (0 returns them all). The add time has one-second
        // resolution, so rows added in the same second have no fixed order among them.
        Cursor cursor = mSQLiteDatabase.query(SQLiteDbHelper.TABLE_FAVOURITE,
                null,
                null,
                null,
                null,
                null,
                SQLiteDbHelper.COLUMNS_ADDTIME + " DESC",
                nMaxItemCount > 0 ? String.valueOf(nMaxItemCount) : null);

        int id;

        // Indexes are looked up once by name before the loop; getColumnIndexOrThrow throws
        // IllegalArgumentException if a column is absent.
        int colum_id = cursor.getColumnIndexOrThrow(SQLiteDbHelper.F_IMAGEID);
        int colum_title = cursor.getColumnIndexOrThrow(SQLiteDbHelper.F_TITLE);
        int colum_url = cursor.getColumnIndexOrThrow(SQLiteDbHelper.F_URL);
        int colum_width = cursor.getColumnIndexOrThrow(SQLiteDbHelper.F_WIDTH);
        int colum_height = cursor.getColumnIndexOrThrow(SQLiteDbHelper.F_HEIGHT);
        int colum_categoryid = cursor.getColumnIndexOrThrow(SQLiteDbHelper.F_CATEGORYID);
        int colum_subcategoryid = cursor.getColumnIndexOrThrow(SQLiteDbHelper.F_SUBCATEGORYID);

        while(cursor.moveToNext())
        {
            // Column 0 is the image ID, because a query with null columns returns all columns in
            // table order and the ID is declared first; the value is used only for logging.
            id = cursor.getInt(0);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.nImageID  = cursor.getInt(colum_id);
            imageInfo.sTitle = cursor.getString(colum_title) ;
            imageInfo.sUrl = cursor.getString(colum_url);
            imageInfo.nWidth = cursor.getInt(colum_width);
            imageInfo.nHeight = cursor.getInt(colum_height);
            imageInfo.nCategoryID = cursor.getInt(colum_categoryid);
            imageInfo.nSubCategoryID = cursor.getInt(colum_subcategoryid);

            Log.e(TAG, "id: " + id);
            Log.e(TAG, "sTitle: " + imageInfo.sTitle);
            imageList.add(imageInfo);
        }
        // An empty table gives an empty list, not null.
        cursor.close();
        return imageList;
    }


    /**
     * Returns true when a favourite row has this image ID; since the ID is the primary key the
     * count is 0 or 1, and the ordering clause does not change the answer.
     */
    public boolean IsFavorite(int nImageID)
    {

        String[] whereArgs = new String[] { String.valueOf(nImageID) };

        Cursor cursor = mSQLiteDatabase.query(SQLiteDbHelper.TABLE_FAVOURITE,
                null,
                SQLiteDbHelper.F_IMAGEID + "=?",
                whereArgs,
                null,
                null,
                SQLiteDbHelper.COLUMNS_ADDTIME + " DESC",
                null);
        boolean bFlag = cursor.getCount()>0;
        cursor.close();
        return  bFlag;

    }



    /**
     * Same as AddToFavourite but for the downloads table: false on a duplicate ID or any insert
     * error.
     */
    public boolean AddToDownloaded(ImageInfo imageInfo){

        ContentValues values = new ContentValues();
        values.put(SQLiteDbHelper.D_IMAGEID, imageInfo.nImageID);
        values.put(SQLiteDbHelper.D_TITLE, imageInfo.sTitle);
        values.put(SQLiteDbHelper.D_URL, imageInfo.sUrl);
        values.put(SQLiteDbHelper.D_WIDTH, imageInfo.nWidth);
        values.put(SQLiteDbHelper.D_HEIGHT, imageInfo.nHeight);
        values.put(SQLiteDbHelper.D_CATEGORYID, imageInfo.nCategoryID);
        values.put(SQLiteDbHelper.D_SUBCATEGORYID, imageInfo.nSubCategoryID);
        long rowId =mSQLiteDatabase.insert(SQLiteDbHelper.TABLE_DOWNLOADED, null, values);
        if (rowId == -1) {//插入失败！
            return false;
        }else {
            return true;
        }
    }
    /**
     * Returns true only when a row was removed; an unknown ID gives false without error.
     */
    public boolean DeleteDownloaded(int nImageID)
    {

        String[] whereArgs = new String[] { String.valueOf(nImageID) };
        return mSQLiteDatabase.delete(SQLiteDbHelper.TABLE_DOWNLOADED, SQLiteDbHelper.D_IMAGEID + "=?", whereArgs) > 0;
    }
    /**
     * Mirrors GetFavourite for downloads: rows newest first, capped at nMaxItemCount when it is
     * positive, otherwise all rows.
     */
    public ArrayList GetDownloaded( int nMaxItemCount)
    {
        Log.i(TAG, "GetHistory");
        ArrayList imageList = new ArrayList();


        Cursor cursor = mSQLiteDatabase.query(SQLiteDbHelper.TABLE_DOWNLOADED,
                null,
                null,
                null,
                null,
                null,
                SQLiteDbHelper.COLUMNS_ADDTIME + " DESC",
                nMaxItemCount > 0 ? String.valueOf(nMaxItemCount) : null);

        int id;

        // The D_ names hold the same strings as the F_ names, so these indexes line up with the
        // favourites query column for column.
        int colum_id = cursor.getColumnIndexOrThrow(SQLiteDbHelper.D_IMAGEID);
        int colum_title = cursor.getColumnIndexOrThrow(SQLiteDbHelper.D_TITLE);
        int colum_url = cursor.getColumnIndexOrThrow(SQLiteDbHelper.D_URL);
        int colum_width = cursor.getColumnIndexOrThrow(SQLiteDbHelper.D_WIDTH);
        int colum_height = cursor.getColumnIndexOrThrow(SQLiteDbHelper.D_HEIGHT);
        int colum_categoryid = cursor.getColumnIndexOrThrow(SQLiteDbHelper.D_CATEGORYID);
        int colum_subcategoryid = cursor.getColumnIndexOrThrow(SQLiteDbHelper.D_SUBCATEGORYID);

        while(cursor.moveToNext())
        {
            id = cursor.getInt(0);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.nImageID  = cursor.getInt(colum_id);
            imageInfo.sTitle = cursor.getString(colum_title) ;
            imageInfo.sUrl = cursor.getString(colum_url);
            imageInfo.nWidth = cursor.getInt(colum_width);
            imageInfo.nHeight = cursor.getInt(colum_height);
            imageInfo.nCategoryID = cursor.getInt(colum_categoryid);
            imageInfo.nSubCategoryID = cursor.getInt(colum_subcategoryid);

            Log.e(TAG, "id: " + id);
            Log.e(TAG, "sTitle: " + imageInfo.sTitle);
            imageList.add(imageInfo);
        }
        cursor.close();
        return imageList;
    }


    /**
     * Existence check on the downloads table; getCount yields 0 or 1 because the ID is unique.
     */
    public boolean IsDownloaded(int nImageID)
    {

        String[] whereArgs = new String[] { String.valueOf(nImageID) };

        Cursor cursor = mSQLiteDatabase.query(SQLiteDbHelper.TABLE_DOWNLOADED,
                null,
                SQLiteDbHelper.D_IMAGEID + "=?",
                whereArgs,
                null,
                null,
                SQLiteDbHelper.COLUMNS_ADDTIME + " DESC",
                null);
        boolean bFlag = cursor.getCount()>0;
        cursor.close();
        return  bFlag;

    }
}
