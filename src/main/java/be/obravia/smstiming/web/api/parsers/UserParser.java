package be.obravia.smstiming.web.api.parsers;

import be.obravia.smstiming.data.models.User;
import be.obravia.smstiming.data.models.Visibility;
import be.obravia.smstiming.web.AbstractParser;
import be.obravia.smstiming.web.api.ApiException;
import be.obravia.smstiming.web.api.ApiExceptionType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class parses an JSONObject and returns a User.
 */
public class UserParser extends AbstractParser {

	/**
	 * Parses the response and returns the user.
	 * 
	 * @param response
	 *            The JSONObject in String form.
	 * @return The user.
	 * @throws ApiException
	 *             if the response cannot be parsed into a User.
	 */
	public static User parse(String response) throws ApiException {
		// Stays null when the response is null or the literal text "null"; in both cases no
		// exception is thrown.
		User user = null;

		if (response != null) {
			if (!response.equals("null")) {
				try {
					// Create a JSONObject for the response.
					JSONObject userJson = new JSONObject(response);
					
					// Get the users visibility.
					Visibility visibility = Visibility.Everyone;
					String visibilityString = getString(userJson, "Visibility");
					if (visibilityString != null) {
						// Any failure while reading the visibility leaves it at Everyone, so a bad
						// value never stops the user from being built.
						try {
							visibility = Visibility.parse(Integer.parseInt(visibilityString));
						} catch (Exception e) {}
					}

					// Create the user with the necessary data from the response.
					user = new User(getString(userJson, "ID"),
							getString(userJson, "FirstName"),
							getString(userJson, "LastName"),
							getString(userJson, "LastName2"),
							getString(userJson, "Nickname"),
							getString(userJson, "Email"),
							getString(userJson, "Mobile"),
							getString(userJson, "Phone"),
							getGender(userJson, "Gender"),
							getDate(userJson, "Birthdate"),
							getString(userJson, "Street"),
							getString(userJson, "Number"),
							getString(userJson, "Box"),
							getString(userJson, "ZIP"),
							getString(userJson, "City"),
							getString(userJson, "Country"),
							getBoolean(userJson, "AcceptsMail"),
							getBoolean(userJson, "AcceptsSocialMessages"),
							getDate(userJson, "LastRaceDate"),
							visibility,
							getString(userJson, "ConfirmationCode"));

					// If the membershipExpiration property isn't present then
					// there isn't an active membership.
					if (userJson.isNull("MembershipExpiration")) {
						// isNull is true both when the key is absent and when it holds JSON null,
						// so either case clears the expiry date.
						user.setExpireDate(null);
					} else {
						user.setExpireDate(getDate(userJson,
								"MembershipExpiration"));
					}

				} catch (JSONException e) {
					// Every JSON error becomes the same UnexpectedServerResponse, so callers
					// handle a single failure type.
					throw new ApiException(
							ApiExceptionType.UnexpectedServerResponse);
				}

			}
		}

		return user;
	}
}
