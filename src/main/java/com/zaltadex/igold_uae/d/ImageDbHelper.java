/*
 * Stores images as BLOB rows in one SQLite table and reads them back as a list of byte arrays.
 * SQLiteOpenHelper calls onCreate when the database file is first made and onUpgrade when the
 * constructor's version number rises, and an upgrade drops every stored image.
 */
package com.zaltadex.igold_uae.d;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ImageDbHelper extends SQLiteOpenHelper {
    /**
     * Holds only the last blob read, but each row's own array is still added to the list.
     */
    byte[] imageData;

    public ImageDbHelper(Context context){
        // The version is 1, and raising it runs onUpgrade, which recreates the table empty.
        super(context,"database_name",null,1);

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + "table_image" + "("
                + "image_data" + " BLOB);";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "table_image");
        // Creating tables again
        onCreate(db);
    }

    public ArrayList getImages(){
        SQLiteDatabase db=this.getReadableDatabase();
        ArrayList array=new ArrayList();
        // The first argument makes the query distinct, so identical blobs come back only once.
        Cursor cursor = db.query(true, "table_image", new String[]{"image_data"}, null, null, null, null, null, null);
        Log.e("number of images"," "+cursor.getCount());
        if (cursor.moveToFirst()) {
            Log.e("in if", "1 " + cursor.getCount());
            do {
                Log.e("cursor","do1");
                imageData=cursor.getBlob(cursor.getColumnIndex("image_data"));
                Log.e("cursor","do2");
                Log.e("arrayList","do"+array.size());
                array.add(imageData);
                Log.e("array 2222", "" + array.size());
                Log.e("array", "" + array);

            } while (cursor.moveToNext());
            cursor.close();
            Log.e("array before return",""+array.size());
            return array;
        }
        else{
            // An empty table gives null rather than an empty list, so callers must check for null.
            cursor.close();
            return null;
        }
    }
}
