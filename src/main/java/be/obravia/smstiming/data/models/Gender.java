/*
 * Sex of a customer, as AbstractParser.getGender reads it from the server's JSON.
 */
package be.obravia.smstiming.data.models;

public enum Gender {
	Male, Female
}
