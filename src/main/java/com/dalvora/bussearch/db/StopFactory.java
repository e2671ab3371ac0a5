/*
 * Implements StopDao over the stop_history table through one process-wide instance created on
 * first use. Each query or change opens the database with getWritableDatabase and closes it before
 * returning, so no connection is held between calls. List queries return an empty list when no
 * rows match and null when the cursor is null or lacks the name column. Boolean results report
 * whether the insert succeeded or at least one row changed.
 */
package com.dalvora.bussearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class StopFactory implements StopDao {

	private static StopFactory self;

	private StopDatabaseHelper dbHelper;
	private Context context;

	private StopFactory(Context context) {
		this.context = context;
		dbHelper = new StopDatabaseHelper(context);
	}

	/**
	 * The instance is created on the first call only, and later calls ignore their context
	 * argument.
	 */
	public static StopFactory getInstance(Context context) {
		if (self == null) {
			self = new StopFactory(context);
		}
		return self;
	}

	public List<String> getStopByKeyword(String key) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "SELECT name FROM stop_history WHERE name LIKE (?)";
		// The key is wrapped in wildcards for a substring match: "Road" becomes "%Road%" and
		// matches "North Road Station". Any % or _ inside the key also acts as a wildcard.
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + key + "%" });
		List<String> stops = new ArrayList<String>();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int stopIndex = cursor.getColumnIndex("name");
				if (stopIndex > -1) {
					String stop = cursor.getString(stopIndex);
					stops.add(stop);
				} else {
					cursor.close();
					db.close();
					return null;
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return stops;
		} else {
			db.close();
			return null;
		}
	}
	
	@Override
	public boolean deleteStop(long id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A result of true means at least one row with this id was removed, and false means none
		// matched.
		int nums = db.delete("stop_history", "_id=?", new String[] { "" + id });
		if (nums > 0) {
			db.close();
			return true;
		} else {
			db.close();
			return false;
		}

	}

	@Override
	public Stop getStopById(long id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(true, "stop_history", new String[] { "name" },
				"_id=" + id, null, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int stopIndex = cursor.getColumnIndex("name");
			// The isAfterLast check covers an id with no row, which returns null instead of
			// reading an empty cursor.
			if (stopIndex > -1 && !cursor.isAfterLast()) {
				String stop = cursor.getString(stopIndex);
				cursor.close();
				db.close();
				return new Stop(stop);
			}
			cursor.close();
			db.close();
			return null;
		} else {
			db.close();
			return null;
		}
	}

	@Override
	public List<String> getAllStops() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The query is DISTINCT, but names are already unique under the table constraint.
		Cursor cursor = db.query(true, "stop_history", new String[] { "name" },
				null, null, null, null, null, null);
		List<String> stops = new ArrayList<String>();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int stopIndex = cursor.getColumnIndex("name");
				if (stopIndex > -1) {
					String stop = cursor.getString(stopIndex);
					stops.add(stop);
				} else {
					cursor.close();
					db.close();
					return null;
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return stops;
		} else {
			db.close();
			return null;
		}
	}

	@Override
	public boolean insertStop(String stop) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("name", stop);
		try {
			// A duplicate name breaks the UNIQUE constraint, and the resulting SQLException is
			// caught, so the method returns false. The "_id" argument is the column the framework
			// fills with NULL if the values are empty.
			db.insertOrThrow("stop_history", "_id", value);
			db.close();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			db.close();
			return false;
		}
	}

	@Override
	public boolean updateStop(long id, String stop) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("name", stop);
		if (db.update("stop_history", value, "_id=" + id, null) > 0) {
			db.close();
			return true;
		} else {
			db.close();
			return false;
		}
	}

	@Override
	public boolean deleteStop(String name) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Concatenating with "" turns a null name into the text "null" rather than passing null.
		int nums = db.delete("stop_history", "name=?", new String[] { "" + name });
		if (nums > 0) {
			db.close();
			return true;
		} else {
			db.close();
			return false;
		}
	}
	
	public boolean deleteStops(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes every row. It returns false when the table was already empty.
		int nums = db.delete("stop_history", null, null);
		if(nums > 0){
			db.close();
			return true;
		}else{
			db.close();
			return false;
		}
	}
	
	/**
	 * Closes the current helper and replaces it with a new one built from the stored context.
	 */
	public void reset(){
		if(dbHelper!=null){
			dbHelper.close();
		}
		dbHelper = new StopDatabaseHelper(context);
	}
	
	/**
	 * Closes the helper but keeps the reference, so a later call reopens the database through
	 * getWritableDatabase.
	 */
	public void close(){
		if(dbHelper!=null){
			dbHelper.close();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if(dbHelper!=null){
			dbHelper.close();
		}
		super.finalize();
	}

}
