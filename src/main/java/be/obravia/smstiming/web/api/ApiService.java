/*
 * Fetches news, messages and profile data over HTTP from the configured server and writes the
 * results into the database through the data managers. Every customer call first takes the
 * signed-in user's id from the stored profile, so nothing is sent until a profile with an id has
 * been saved. All calls block the calling thread and turn network and server problems into
 * ApiException.
 */
package be.obravia.smstiming.web.api;

import android.text.TextUtils;

import obravia.helper.XMLConfigHelper;

import be.obravia.smstiming.data.core.DatabaseManager;
import be.obravia.smstiming.data.core.ListenerManager;
import be.obravia.smstiming.data.models.User;
import be.obravia.smstiming.web.api.parsers.MessageParser;
import be.obravia.smstiming.web.api.parsers.UserParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.Vector;

/**
 * Talks to the centre's server (the config's server/baseurl) and stores what it fetches.
 */
public class ApiService {

	/**
	 * Read once at construction, so App.context must be set by then; each path is appended
	 * directly to it.
	 */
	private final String mBaseUrl = XMLConfigHelper.getString("server", "baseurl");
	private final DatabaseManager mDatabaseManager;

	public ApiService(DatabaseManager databaseManager) {
		mDatabaseManager = databaseManager;
	}

	/**
	 * Fetches the news and stores them.
	 */
	public void getAllAppData() throws ApiException {
		// An empty array clears the stored news; a parse failure throws before anything is
		// deleted.
		mDatabaseManager.getNewsDM().saveAll(MessageParser.parse(request("GET", "news", null)));
	}

	/**
	 * Fetches the current user's messages, and the profile when asked, and stores them. Nothing is
	 * fetched without a logged-in user.
	 */
	public void getAllCustomerData(boolean withProfile) throws ApiException {
		String customer = customerPath();
		if (customer == null)
			return;
		if (withProfile) {
			String profile = request("GET", customer, null);
			// A profile the parser returns as null leaves the stored one untouched.
			if (UserParser.parse(profile) != null)
				mDatabaseManager.getUserDM().save(profile);
		}
		mDatabaseManager.getMessageDM().saveAll(MessageParser.parse(request("GET", customer + "/messages", null)));
		// Reached only when everything above succeeded, so a failed fetch leaves the badge as it
		// was.
		ListenerManager.notifyListeners("unreadmessagecount");
	}

	/**
	 * @return true when the server's profile of the current user has a membership that expires
	 *         after now.
	 */
	public boolean hasValidMembership() throws ApiException {
		String customer = customerPath();
		if (customer == null)
			return false;
		// Asks the server rather than the stored profile, so the answer reflects the current
		// expiry.
		User profile = UserParser.parse(request("GET", customer, null));
		return profile != null && profile.hasValidMembership();
	}

	public void markMessagesRead(Vector<String> ids) throws ApiException {
		String customer = customerPath();
		// Ids are sent as one comma-joined body, e.g. 3 and 7 give "3,7"; without a user nothing
		// is sent and no error is raised.
		if (customer != null)
			request("POST", customer + "/messages/read", TextUtils.join(",", ids));
	}

	/**
	 * @return The server's path of the logged-in current user, or null without one.
	 */
	private String customerPath() {
		User me = mDatabaseManager.getUserDM().getCurrentUser();
		// A user with id 17 gives "customers/17".
		return me == null || !me.isLoggedIn() ? null : "customers/" + me.getId();
	}

	private String request(String method, String path, String body) throws ApiException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(mBaseUrl + path).openConnection();
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.getOutputStream().write(body.getBytes("UTF-8"));
			}
			// Any status other than 200, including other 2xx codes, counts as an unexpected
			// response.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new ApiException(ApiExceptionType.UnexpectedServerResponse);
			// The \A delimiter makes the whole body a single token; an empty body gives an empty
			// string.
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			// Any I/O failure, including a failed write of the body, is reported as NoConnection.
			throw new ApiException(ApiExceptionType.NoConnection);
		}
	}
}
