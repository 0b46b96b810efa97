// Stand-in for socialauth-android's Util: the provider names the app signs out with.
package org.brickred.socialauth.android;

public final class Util {
	public static String[] providerList = { "facebook", "twitter" };

	private Util() {
	}
}
