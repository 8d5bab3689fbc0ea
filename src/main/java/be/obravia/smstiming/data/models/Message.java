/*
 * Holds one inbox message or news item as MessageParser builds it and MessageDM stores it. Every
 * field is fixed except the read flag, which setRead changes before MessageDM.update writes it
 * back.
 */
package be.obravia.smstiming.data.models;

/**
 * A message of the inbox; news items have the same fields.
 */
public class Message {

	/**
	 * The server's id as text; MessageDM stores it as the table's _id.
	 */
	private String mId;
	private String mTitle;
	private String mDate;
	private String mContent;
	private boolean mRead;

	public Message(String id, String title, String date, String content, boolean read) {
		mId = id;
		mTitle = title;
		mDate = date;
		mContent = content;
		mRead = read;
	}

	public String getId() { return mId; }
	public String getTitle() { return mTitle; }
	public String getDate() { return mDate; }
	public String getContent() { return mContent; }
	public boolean isRead() { return mRead; }
	public void setRead(boolean read) { mRead = read; }
}
