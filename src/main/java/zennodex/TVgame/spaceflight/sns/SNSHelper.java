/*
 * Process-wide helper that owns one SocialAuth adapter per network, restores earlier logins, posts
 * text with the store link put in front, and turns login results into rewards and UI feedback.
 * getInstance comes first, then init, because authorize, post and both sign-outs use the adapters
 * that init creates. On a successful login, ResponseListener grants a stone bonus once per network
 * through GameData and records the login in static MainActivity flags and in preferences. If
 * setHandler was called, it also sends MSG_SNS_LOGIN to that Handler. Post results reach
 * MessageListener, which shows a success or failure toast based on the HTTP status.
 */
package zennodex.TVgame.spaceflight.sns;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.MainActivity;
import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.MessageDialogFragment;

import kr.co.zennodex.util.PreferenceUtil;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.brickred.socialauth.android.Util;

public class SNSHelper {

	private final String TAG = "SNSHelper";
	private static SNSHelper sInstance = null;

	public static final String AIRBIRDS_URL = "https://play.google.com/store/apps/details?id=zennodex.TVgame.spaceflight";

	Context context;
	GameData gameData;

	Handler handler;

	SocialAuthAdapter facebookAdapter;
	SocialAuthAdapter twitterAdapter;

	private SNSHelper(Context context) {
		gameData = GameData.getInstance();
		this.context = context;
	}

	public void init() {
		facebookAdapter = new FacebookAdapter(new ResponseListener());
		facebookAdapter.addProvider(Provider.FACEBOOK, R.drawable.facebook);

		twitterAdapter = new SocialAuthAdapter(new ResponseListener());
		twitterAdapter.addProvider(Provider.TWITTER, R.drawable.twitter);
		twitterAdapter
				.addCallBack(Provider.TWITTER,
						"http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");

		// A network is re-authorized at startup only when preferences record an earlier login for
		// it; ResponseListener writes that record on success.
		if (PreferenceUtil.readFacebook(context)) {
			facebookAdapter.authorize(context, Provider.FACEBOOK);
		}

		if (PreferenceUtil.readTwitter(context)) {
			twitterAdapter.authorize(context, Provider.TWITTER);
		}
	}

	public void authorize(Provider provider) {
		if (provider == Provider.FACEBOOK) {
			facebookAdapter.authorize(context, provider);
		} else if (provider == Provider.TWITTER) {
			twitterAdapter.authorize(context, provider);
		}
	}

	public void signOutFacebook() {
		// Index 0 of Util.providerList is the name that onComplete treats as Facebook, and index 1
		// is the name it treats as Twitter.
		facebookAdapter.signOut(context, Util.providerList[0]);
		MainActivity.isFacebookLogin = false;
	}
	
	public void signOutTwitter() {
		twitterAdapter.signOut(context, Util.providerList[1]);
		MainActivity.isTwitterLogin = false;
	}

	/**
	 * Does nothing for null or empty text or for any other provider. Otherwise the store link and
	 * a CRLF go before the text, so "Score 10" is posted as the link, a line break, then "Score
	 * 10".
	 */
	public void post(String msg, Provider provider) {
		if (msg == null || msg.isEmpty())
			return;

		msg = AIRBIRDS_URL + "\r\n" + msg;

		if (provider == Provider.FACEBOOK) {
			facebookAdapter.updateStatus(msg, new MessageListener(), false);
		} else if (provider == Provider.TWITTER) {
			twitterAdapter.updateStatus(msg, new MessageListener(), false);
		}
	}

	/**
	 * context must be a MainActivity here, because the fragment manager and startWriteServerTask
	 * both come from it.
	 */
	public void showMessagePopup(int resourceId) {
		final MessageDialogFragment messageDialog = MessageDialogFragment.newInstance();
		messageDialog.setMessageText(resourceId);

		messageDialog.show(((MainActivity) context).getFragmentManager(), null);

		// The new Handler binds to the calling thread's looper. After 2000 ms the dialog is closed
		// if it is still attached, and startWriteServerTask runs in both cases.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// isAdded skips a dialog that is already gone, and dismissAllowingStateLoss does
				// not throw if the activity saved its state during the delay.
				if (messageDialog.isAdded()) messageDialog.dismissAllowingStateLoss();
				((MainActivity) context).startWriteServerTask();
			}
		}, 2000);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * This is just a callback that is used to get success or failure messages
	 * 
	 */
	private final class MessageListener implements SocialAuthListener<Integer> {

		/**
		 * Statuses 200, 201 and 204 count as success, and any other code shows the failure toast;
		 * the provider id fills the placeholder in each string.
		 */
		public void onExecute(String provider, Integer t) {
			Integer status = t;
			if (status.intValue() == 200 || status.intValue() == 201
					|| status.intValue() == 204) {
				String msg = String.format(
						context.getString(R.string.post_success), provider);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} else {
				String msg = String.format(
						context.getString(R.string.post_fail), provider);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}

		public void onError(SocialAuthError e) {
		}
	}

	/**
	 * Listens to the response from the dialog box after login
	 * 
	 */
	private final class ResponseListener implements DialogListener {
		/**
		 * The bundle's "provider" entry picks the branch; a name that matches neither list entry
		 * only gets the login toast.
		 */
		public void onComplete(Bundle values) {

			Log.d(TAG, "Authentication Successful");

			String providerName = values.getString("provider");
			Log.d(TAG, "Provider Name = " + providerName);

			String msg = String.format(context.getString(R.string.login_with),
					providerName);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

			if (providerName.equals(Util.providerList[0])) {
				Log.d(TAG, "facebook login success");

				// A GameData flag of 0 means the bonus was never given, and setting it to 1 limits
				// the grant and popup to one per network. For example, 12 stones become 17 on the
				// first Facebook login and stay 17 on later ones.
				if (gameData.getFacebook() == 0) {
					gameData.setStone(gameData.getStone() + 5);
					gameData.setFacebook(1);
					showMessagePopup(R.string.mineral_5_provided);
				}

				MainActivity.isFacebookLogin = true;
				PreferenceUtil.writeFacebook(context, true);

				// MSG_SNS_LOGIN is sent only when a handler has been set through setHandler.
				if (handler != null)
					handler.sendEmptyMessage(MainActivity.MSG_SNS_LOGIN);
			} else if (providerName.equals(Util.providerList[1])) {
				Log.d(TAG, "twitter login success");

				if (gameData.getTwitter() == 0) {
					gameData.setStone(gameData.getStone() + 5);
					gameData.setTwitter(1);
					showMessagePopup(R.string.mineral_5_provided);
				}

				MainActivity.isTwitterLogin = true;
				PreferenceUtil.writeTwitter(context, true);

				if (handler != null)
					handler.sendEmptyMessage(MainActivity.MSG_SNS_LOGIN);
			}

		}

		/**
		 * Error, cancel and back only log, and they leave the login flags and preferences
		 * unchanged.
		 */
		public void onError(SocialAuthError error) {
			Log.d(TAG, "Authentication Error: " + error.getMessage());
		}

		public void onCancel() {
			Log.d(TAG, "Authentication Cancelled");
		}

		public void onBack() {
			Log.d(TAG, "Dialog Closed by pressing Back Key");

		}
	}

	/**
	 * Creates the single instance on first use. Later calls only replace its context, so toasts
	 * and dialogs use the newest caller while gameData and the adapters stay as first set.
	 */
	public static SNSHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SNSHelper(context);
		} else {
			sInstance.context = context;
		}

		return sInstance;
	}

}
