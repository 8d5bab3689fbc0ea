/*
 * Cursor-backed list adapter for MessageDM's rows that renders each row into the platform's
 * two-line item and can refresh itself from the database.
 */
package be.obravia.smstiming.ui.inbox.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * One row a message: its title (bold while unread) and its date.
 */
public class MessagesAdapter extends CursorAdapter {

	private boolean mRequerying = false;

	public MessagesAdapter(Context context, Cursor cursor) {
		// false turns off automatic requery on content changes; refreshing goes through
		// notifyDataSetChanged instead.
		super(context, cursor, false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView title = (TextView) view.findViewById(android.R.id.text1);
		title.setText(cursor.getString(cursor.getColumnIndex("title")));
		// read is 0 or 1 as MessageDM writes it; 0 gives bold.
		title.setTypeface(null, cursor.getInt(cursor.getColumnIndex("read")) == 0 ? Typeface.BOLD : Typeface.NORMAL);
		((TextView) view.findViewById(android.R.id.text2)).setText(cursor.getString(cursor.getColumnIndex("date")));
	}

	/**
	 * Re-queries the cursor, so new and changed messages show. The cursor's observer calls back
	 * here, and that call notifies the list.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void notifyDataSetChanged() {
		// Re-entered from the cursor observer during requery; without this flag each requery would
		// trigger another one and recurse without end.
		if (mRequerying) {
			super.notifyDataSetChanged();
			return;
		}
		mRequerying = true;
		getCursor().requery();
		mRequerying = false;
	}
}
