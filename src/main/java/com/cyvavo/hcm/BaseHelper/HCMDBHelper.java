/*
 * Creates the app's SQLite database with three festival tables: alarms, dates and reminder
 * settings. On upgrade it adds a column named other to each table.
 */
package com.cyvavo.hcm.BaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HCMDBHelper extends SQLiteOpenHelper {

	
	/**
	 * These names must match the copies in HCMDBManager, which queries the first table by its own
	 * constant.
	 */
	private final String TABLENAME = "t_festivalalarm";
	private final String TABLENAME2 = "t_festivaldate";
	private final String TABLENAME3 = "t_festivalsetting";
	
	private static final String DATABASE_NAME = "";
	private static final int DATABASE_VERSION = 1;

	public HCMDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps creation from failing when a table is already present.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTERGER, "
				+"isdefine INTERGER, festivalid INTERGER,festivaldate VARCHAR,alarmdate VARCHAR,alarmname VARCHAR)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME2
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,userid INTERGER, "
				+"isdefine INTERGER, festivalid INTERGER,festivalname VARCHAR,chinesedate VARCHAR)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME3
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,userid INTERGER, " 
				+"isremind INTERGER, remindring VARCHAR, remindringuri VARCHAR,remindhour VARCHAR,remindminute VARCHAR)");
		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs when the stored database version is lower than DATABASE_VERSION. Each table gains
		// the column other.
		db.execSQL("ALTER TABLE " + TABLENAME + " ADD COLUMN other STRING");
		db.execSQL("ALTER TABLE " + TABLENAME2 + " ADD COLUMN other STRING");
		db.execSQL("ALTER TABLE " + TABLENAME3 + " ADD COLUMN other STRING");
	}

}
