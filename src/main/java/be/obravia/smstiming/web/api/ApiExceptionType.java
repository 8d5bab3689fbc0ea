/*
 * Why an API call failed: no connection, or a reply the app cannot use.
 */
package be.obravia.smstiming.web.api;

public enum ApiExceptionType {
	NoConnection, UnexpectedServerResponse
}
