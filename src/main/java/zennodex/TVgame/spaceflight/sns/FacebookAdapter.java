/*
 * Posts a story to a Facebook Graph feed endpoint in the background when the current provider is
 * Facebook, and only logs for any other provider. updateStory puts the name, caption, description,
 * link and picture fields into a map. It also builds an encoded body holding the message and
 * access token, stores that body in storyResult, and starts a StoryTask that captures the body as
 * it is built. The task sends the POST off the UI thread and reports exceptions to the dialog
 * listener given to the constructor. It then passes the HTTP status to the caller's listener on
 * the UI thread.
 */
package zennodex.TVgame.spaceflight.sns;

import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.brickred.socialauth.util.MethodType;
import org.brickred.socialauth.util.Response;

public class FacebookAdapter extends SocialAuthAdapter {

	private final String UPDATE_STATUS_URL = "https://graph.facebook.com/me/airbirds:feed";
	private String storyResult;

	/**
	 * Kept here as well as in the superclass so the background task can report posting failures
	 * through the listener that also receives login results.
	 */
	private DialogListener dialogListener;

	public FacebookAdapter(DialogListener dialogListener) {
		super(dialogListener);
		this.dialogListener = dialogListener;
	}

	@Override
	public void updateStory(String message, String name, String caption,
			String description, String link, String picture,
			SocialAuthListener<Integer> listener)
			throws UnsupportedEncodingException {

		// The provider id is compared without regard to case, and the access token read below
		// comes from this same current provider.
		if (getCurrentProvider().getProviderId().equalsIgnoreCase("facebook")) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", name);
			params.put("caption", caption);
			params.put("description", description);
			params.put("link", link);
			params.put("picture", picture);

			StringBuilder strb = new StringBuilder();
			strb.append("message=")
					.append(URLEncoder.encode(message, "UTF-8"));
			// The message is URL-encoded but the token key is appended as it is; for example,
			// message "hi there" gives "message=hi+there&access_token=" followed by the key.
			strb.append("&access_token").append("=")
					.append(getCurrentProvider().getAccessGrant().getKey());

			// Kept in a field that the task copies when it is created, so a later call does not
			// change this story.
			storyResult = strb.toString();
			new StoryTask(listener).execute(params);
		} else
			Log.d("SocialAuthAdapter", "Provider Not Supported");
	}

	private class StoryTask extends
			AsyncTask<Map<String, String>, Void, Integer> {

		SocialAuthListener<Integer> listener;
		String story = storyResult;

		private StoryTask(SocialAuthListener<Integer> listener) {
			this.listener = listener;
		}

		/**
		 * Only the first map passed to execute is read, and updateStory passes exactly one.
		 */
		protected Integer doInBackground(Map<String, String>... d) {
			Map<String, String> paramsMap = d[0];
			try {
				Response response = getCurrentProvider().api(UPDATE_STATUS_URL,
						MethodType.POST.toString(), paramsMap, null,
						story);
				Log.d("Status", String.valueOf((response.getStatus())));
				return response.getStatus();
			} catch (Exception e) {
				e.printStackTrace();
				dialogListener.onError(new SocialAuthError("Message Not Posted",
						e));
			}
			// Reached only after an exception, so onPostExecute then receives null as the status.
			return null;

		}

		/**
		 * Runs on the UI thread after doInBackground returns, so the listener may touch views.
		 */
		protected void onPostExecute(Integer status) {
			listener.onExecute(getCurrentProvider().getProviderId(), status);
		}
	}
}
