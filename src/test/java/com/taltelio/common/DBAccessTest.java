/*
 * Checks DBAccess against a real SQLite file: adds are refused for an id already present, the
 * favourite and downloaded tables are independent, and a version 1 database is upgraded without
 * losing its favourites.
 */
package com.taltelio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taltelio.BeautyfulGirlsWallpapers.Models.ImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAccessTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the id and the title are set. The other fields keep their defaults.
     */
    static ImageInfo image(int id) {
        ImageInfo info = new ImageInfo();
        info.nImageID = id;
        info.sTitle = "Wallpaper " + id;
        return info;
    }

    @Test
    public void addingTwiceFailsAndDeleteRemoves() {
        DBAccess db = new DBAccess(context);
        assertTrue(db.AddToFavourite(image(1001)));
        assertFalse(db.AddToFavourite(image(1001)));
        assertTrue(db.AddToDownloaded(image(1001)));
        assertFalse(db.AddToDownloaded(image(1001)));
        // Deleting the favourite leaves the downloaded row for the same id in place.
        db.DeleteFavorite(1001);
        assertFalse(db.IsFavorite(1001));
        assertTrue(db.IsDownloaded(1001));
        db.DeleteDownloaded(1001);
        assertEquals(0, db.GetDownloaded(0).size());
    }

    @Test
    public void versionOneDatabaseGainsDownloadsTable() {
        // Writes a version 1 file by hand under the helper's database name, with only the
        // favourites table and one row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(SQLiteDbHelper.DB_NAME), null);
        old.execSQL("CREATE TABLE T_FAVOURITE(D_IMAGEID INTEGER PRIMARY KEY, D_TITLE varchar(256), D_URL varchar(256), D_WIDTH INTEGER,"
                + " D_HEIGHT INTEGER, D_CATEGORYID INTEGER, D_SUBCATEGORYID INTEGER, D_ADDTIME DATETIME DEFAULT (datetime('now', 'localtime')))");
        old.execSQL("INSERT INTO T_FAVOURITE(D_IMAGEID, D_TITLE) VALUES (1005, 'kept')");
        old.setVersion(1);
        old.close();

        // Opening it through DBAccess upgrades the file from version 1. The downloaded table must
        // then accept rows while the old favourite row keeps its title.
        DBAccess db = new DBAccess(context);
        assertTrue(db.AddToDownloaded(image(1006)));
        assertEquals(1006, ((ImageInfo) db.GetDownloaded(0).get(0)).nImageID);
        assertEquals("kept", ((ImageInfo) db.GetFavourite(0).get(0)).sTitle);
    }
}
