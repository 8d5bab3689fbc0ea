/*
 * Checked exception for API failures, carrying its cause as an ApiExceptionType whose name is also
 * the message.
 */
package be.obravia.smstiming.web.api;

public class ApiException extends Exception {

	private final ApiExceptionType mType;

	public ApiException(ApiExceptionType type) {
		super(type.name());
		mType = type;
	}

	public ApiExceptionType getType() {
		return mType;
	}
}
