/*
 * Reads the festival alarm table that HCMDBHelper creates and returns every row through a cursor.
 */
package com.cyvavo.hcm.BaseHelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class HCMDBManager {

	
	private static final String TABLENAME = "t_festivalalarm";
	private static final String TABLENAME2 = "t_festivaldate";
	private static final String TABLENAME3 = "t_festivalsetting";

	
	@SuppressWarnings("unused")
	private static Cursor queryTheCursor(SQLiteDatabase db) {
		// The caller owns the returned cursor and should close it.
		Cursor c = db.rawQuery("SELECT * FROM " + TABLENAME, null);
		return c;
	}
	
}
