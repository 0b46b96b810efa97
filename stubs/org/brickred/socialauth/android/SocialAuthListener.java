// Stand-in for socialauth-android's SocialAuthListener (sign-in can't be had here).
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String provider, T t);

	void onError(SocialAuthError e);
}
