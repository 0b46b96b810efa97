// Stand-in for socialauth-android's SocialAuthAdapter: Facebook and Twitter sign-in can't be had
// here. Only the members the app calls. authorize() completes at once for the provider asked,
// signOut() forgets it, and a status update is logged and answered 200 while signed in, else 401.
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

import org.brickred.socialauth.AuthProvider;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK, TWITTER;

		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}

	private final DialogListener dialogListener;
	private final Set<String> signedIn = new HashSet<String>();
	private Provider currentProvider;

	public SocialAuthAdapter(DialogListener listener) {
		this.dialogListener = listener;
	}

	/**
	 * Ignored here; the library's adapter records the provider and its logo for its sign-in
	 * dialog.
	 */
	public void addProvider(Provider provider, int logo) {
	}

	public void addCallBack(Provider provider, String callBack) {
	}

	public void authorize(Context context, Provider provider) {
		currentProvider = provider;
		signedIn.add(provider.toString());
		Bundle values = new Bundle();
		values.putString("provider", provider.toString());
		dialogListener.onComplete(values);
	}

	public boolean signOut(Context context, String providerName) {
		return signedIn.remove(providerName);
	}

	/** The signed-in provider's connection; the stand-in has none. */
	public AuthProvider getCurrentProvider() {
		return null;
	}

	public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareAll) {
		String provider = String.valueOf(currentProvider);
		boolean ok = signedIn.contains(provider);
		Log.i("SocialAuthAdapter", "status to " + provider + ": " + message);
		listener.onExecute(provider, ok ? 200 : 401);
	}

	/**
	 * Only the message is posted, as a status; the name, caption, description, link and picture,
	 * which the library publishes as a story, are dropped.
	 */
	public void updateStory(String message, String name, String caption, String description,
			String link, String picture, SocialAuthListener<Integer> listener)
			throws UnsupportedEncodingException {
		updateStatus(message, listener, false);
	}
}
