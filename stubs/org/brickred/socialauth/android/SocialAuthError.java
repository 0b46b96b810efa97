// Stand-in for socialauth-android's SocialAuthError (sign-in can't be had here).
package org.brickred.socialauth.android;

public class SocialAuthError extends Throwable {
	private static final long serialVersionUID = 1L;

	public SocialAuthError(String message, Exception cause) {
		super(message, cause);
	}
}
