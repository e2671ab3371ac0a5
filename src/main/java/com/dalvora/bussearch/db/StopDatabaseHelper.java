/*
 * Creates and versions the SQLite file that holds stop search history as a single table of unique
 * names keyed by an integer id.
 */
package com.dalvora.bussearch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StopDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "bussearch.db";
	private static final int DB_VERSION = 1;
	
	/**
	 * Lets a caller choose the file name, cursor factory and version instead of the fixed
	 * defaults.
	 */
	public StopDatabaseHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
		super(context,name,factory,version);
	}
	
	public StopDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint on name makes a second insert of the same name fail.
		db.execSQL("CREATE TABLE stop_history(_id INTEGER NOT NULL PRIMARY KEY,"
				+ "name TEXT UNIQUE);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it, so every stored stop is lost.
		db.execSQL("DROP TABLE IF EXISTS stop_history");
		onCreate(db);
	}

}
