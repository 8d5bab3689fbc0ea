/*
 * Turns a JSON array of message objects from the server into Message models for MessageDM.saveAll.
 */
package be.obravia.smstiming.web.api.parsers;

import be.obravia.smstiming.data.models.Message;
import be.obravia.smstiming.web.AbstractParser;
import be.obravia.smstiming.web.api.ApiException;
import be.obravia.smstiming.web.api.ApiExceptionType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * This class parses a JSONArray of messages (or news) and returns them.
 */
public class MessageParser extends AbstractParser {

	public static Vector<Message> parse(String response) throws ApiException {
		try {
			JSONArray array = new JSONArray(response);
			Vector<Message> messages = new Vector<Message>(array.length());
			// Each element must be an object; otherwise getJSONObject throws and the whole reply
			// is rejected.
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				messages.add(new Message(getString(json, "ID"), getString(json, "Title"), getString(json, "Date"),
						getString(json, "Content"), Boolean.TRUE.equals(getBoolean(json, "Read"))));
			}
			return messages;
		} catch (JSONException e) {
			// Malformed JSON, such as a body that is not an array, is reported as
			// UnexpectedServerResponse.
			throw new ApiException(ApiExceptionType.UnexpectedServerResponse);
		}
	}
}
