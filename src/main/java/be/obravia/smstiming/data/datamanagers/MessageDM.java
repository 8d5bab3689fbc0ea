/*
 * Reads and writes one message table (messages or news, chosen in the constructor) through the
 * shared open helper, turning rows into Message objects and back. saveAll replaces the whole table
 * with a server list, update rewrites one row, and cursorGetAll hands a live cursor to list
 * adapters.
 */
package be.obravia.smstiming.data.datamanagers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import be.obravia.smstiming.data.models.Message;

import java.util.Vector;

/**
 * Messages (or news) in one table; _id is the server's id.
 */
public class MessageDM {

	private final SQLiteOpenHelper mDb;
	private final String mTable;

	public MessageDM(SQLiteOpenHelper db, String table) {
		mDb = db;
		mTable = table;
	}

	public int getUnreadMessagesCount() {
		// Counts rows whose read column is 0; the long from queryNumEntries is cast to int.
		return (int) DatabaseUtils.queryNumEntries(mDb.getReadableDatabase(), mTable, "read = 0");
	}

	/**
	 * @return The message with that id, or null when there is none.
	 */
	public Message getById(String id) {
		Cursor c = mDb.getReadableDatabase().query(mTable, null, "_id = ?", new String[] { id }, null, null, null);
		try {
			// With no row of that id the cursor cannot move to a first row.
			if (!c.moveToFirst())
				return null;
			return new Message(c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("title")),
					c.getString(c.getColumnIndex("date")), c.getString(c.getColumnIndex("content")),
					c.getInt(c.getColumnIndex("read")) != 0);
		} finally {
			// Closed in finally so the cursor is released on both return paths and on exceptions.
			c.close();
		}
	}

	public Cursor cursorGetAll(String orderColumn, boolean ascending) {
		// The order clause is the column name plus a direction, e.g. ("date", false) gives "date
		// DESC". The caller owns the returned cursor and must close it.
		return mDb.getReadableDatabase().query(mTable, null, null, null, null, null, orderColumn + (ascending ? " ASC" : " DESC"));
	}

	public void update(Message message) {
		// Matches by id only; when no row has that id, nothing is written.
		mDb.getWritableDatabase().update(mTable, values(message), "_id = ?", new String[] { message.getId() });
	}

	/**
	 * Replaces all stored messages with the given ones.
	 */
	public void saveAll(Vector<Message> messages) {
		SQLiteDatabase db = mDb.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting and inserting in one transaction means readers see either the old list or
			// the new one; if an exception skips setTransactionSuccessful, endTransaction rolls
			// back and the old rows stay.
			db.delete(mTable, null, null);
			for (Message message : messages) {
				// SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so
				// a duplicate id keeps the first message and the loop carries on.
				db.insert(mTable, null, values(message));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static ContentValues values(Message message) {
		ContentValues values = new ContentValues();
		values.put("_id", message.getId());
		values.put("title", message.getTitle());
		values.put("date", message.getDate());
		values.put("content", message.getContent());
		// Stored as 1 or 0 so the "read = 0" count and the adapter's bold check can compare it as
		// an integer.
		values.put("read", message.isRead() ? 1 : 0);
		return values;
	}
}
