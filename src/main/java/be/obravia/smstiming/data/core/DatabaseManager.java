/*
 * Opens the app's SQLite file at schema version 1 and creates three tables: user, with one JSON
 * text column, and messages and news, which share one schema. Each of its three data managers
 * takes this helper and opens the database through it on every call, so all of them use the same
 * file.
 */
package be.obravia.smstiming.data.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import be.obravia.smstiming.data.datamanagers.MessageDM;
import be.obravia.smstiming.data.datamanagers.UserDM;

/**
 * The app's database: the current user's profile, the messages and the news.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private final UserDM mUserDM = new UserDM(this);
	private final MessageDM mMessageDM = new MessageDM(this, "messages");
	private final MessageDM mNewsDM = new MessageDM(this, "news");

	public DatabaseManager(Context context) {
		super(context, "smstiming.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE user (json TEXT)");
		for (String table : new String[] { "messages", "news" }) {
			// Both tables get the same columns because one MessageDM class serves each, told apart
			// only by table name; _id as INTEGER PRIMARY KEY rejects a second row with the same
			// id.
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, title TEXT, date TEXT, content TEXT, read INTEGER)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public UserDM getUserDM() { return mUserDM; }
	public MessageDM getMessageDM() { return mMessageDM; }
	public MessageDM getNewsDM() { return mNewsDM; }
}
