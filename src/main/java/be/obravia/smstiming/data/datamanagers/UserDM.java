/*
 * Stores the signed-in customer's profile as raw JSON text in a one-row user table, and turns it
 * back into a User through UserParser when asked.
 */
package be.obravia.smstiming.data.datamanagers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import be.obravia.smstiming.data.models.User;
import be.obravia.smstiming.web.api.ApiException;
import be.obravia.smstiming.web.api.parsers.UserParser;

/**
 * Keeps the current user's profile as the server's JSON.
 */
public class UserDM {

	private final SQLiteOpenHelper mDb;

	public UserDM(SQLiteOpenHelper db) {
		mDb = db;
	}

	/**
	 * @return The stored user, or null when there is none.
	 */
	public User getCurrentUser() {
		Cursor c = mDb.getReadableDatabase().query("user", null, null, null, null, null, null);
		try {
			// Only the first row's only column is read; save keeps the table down to that one row.
			return c.moveToFirst() ? UserParser.parse(c.getString(0)) : null;
		} catch (ApiException e) {
			// Stored JSON that UserParser rejects is treated the same as no user.
			return null;
		} finally {
			c.close();
		}
	}

	public void save(String userJson) {
		SQLiteDatabase db = mDb.getWritableDatabase();
		// Deleting first keeps at most one profile, whatever was stored before.
		db.delete("user", null, null);
		ContentValues values = new ContentValues();
		values.put("json", userJson);
		db.insert("user", null, values);
	}
}
