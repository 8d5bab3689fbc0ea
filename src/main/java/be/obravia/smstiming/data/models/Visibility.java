/*
 * Profile visibility levels, listed in the order whose ordinals the server sends.
 */
package be.obravia.smstiming.data.models;

/**
 * Who can see a user's profile; the server sends the ordinal.
 */
public enum Visibility {
	Everyone, Friends, Nobody;

	public static Visibility parse(int value) {
		// 0 maps to Everyone and 2 to Nobody; any other value throws
		// ArrayIndexOutOfBoundsException.
		return values()[value];
	}
}
