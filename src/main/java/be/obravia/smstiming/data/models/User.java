/*
 * Holds the parts of a customer profile the app uses: the id, which decides whether anyone is
 * signed in; the profile visibility; and a membership expiry date that is set apart from
 * construction. The constructor accepts the full profile but keeps only the id and the visibility.
 */
package be.obravia.smstiming.data.models;

import java.util.Date;

/**
 * A customer's profile as the server gives it.
 */
public class User {

	private String mId;
	private Visibility mVisibility;
	private Date mExpireDate;

	public User(String id, String firstName, String lastName, String lastName2, String nickname, String email,
			String mobile, String phone, Gender gender, Date birthdate, String street, String number, String box,
			String zip, String city, String country, Boolean acceptsMail, Boolean acceptsSocialMessages,
			Date lastRaceDate, Visibility visibility, String confirmationCode) {
		mId = id;
		mVisibility = visibility;
	}

	public String getId() {
		return mId;
	}

	/**
	 * @return true when the server gave this user an ID.
	 */
	public boolean isLoggedIn() {
		return mId != null;
	}

	public Visibility getVisibility() {
		return mVisibility;
	}

	public Date getExpireDate() {
		return mExpireDate;
	}

	public void setExpireDate(Date expireDate) {
		mExpireDate = expireDate;
	}

	/**
	 * @return true when the membership expires after now.
	 */
	public boolean hasValidMembership() {
		// Compares against the device clock at the moment of the call, so the result can change
		// between calls for the same user.
		return mExpireDate != null && mExpireDate.after(new Date());
	}
}
