/*
 * Base for the form-POST tasks. A subclass sets url and adds fields to pairs, then calls
 * super.doInBackground, which posts them UTF-8 encoded, stores the body in response on HTTP 200
 * and calls parseResponse to set errCode. onPreExecute shows a progress dialog when a context is
 * present and calls the optional OnPreExecute hook. onPostExecute dismisses the dialog and passes
 * errCode to OnResult on the UI thread unless the activity is finishing.
 */
package zennodex.TVgame.spaceflight.communication;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ProgressDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class HttpAsyncTask extends AsyncTask<String, Integer, Long> {
	private static final String TAG = "HttpAsyncTask";
	
	/**
	 * Codes stored in errCode and passed to handleFail; the initial -1 survives only when
	 * super.doInBackground is never reached.
	 */
	public static final int RS_SUCCESS       = 0;
	public static final int RS_HTTP_ERROR    = 1;
	public static final int RS_IO_ERROR      = 2;
	public static final int RS_ADD_ERROR     = 3;
	public static final int RS_ADD_FAIL      = 4;
	public static final int RS_UPDATE_ERROR  = 5;
	public static final int RS_PURCHAGE_FAIL = 6;
	public static final int RS_FORMAT_ERROR  = 7;
	
	protected OnResult onResult;
	protected OnPreExecute onPreExecute;
	protected DialogFragment progressDialogFragment;
	
	protected GameData gameData = GameData.getInstance();
	
	/**
	 * Set by each subclass constructor; when null, the task ends with RS_HTTP_ERROR and sends no
	 * request.
	 */
	protected String url;
	protected String response = "";
	protected int errCode = -1;
	protected HttpClient client = new DefaultHttpClient();
	/**
	 * Filled by subclasses before super.doInBackground and encoded once as the request body.
	 */
	protected List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	/**
	 * When non-null it must be an Activity, since it is cast for the progress dialog and for the
	 * isFinishing checks.
	 */
	protected Context context;
	
	public HttpAsyncTask() {
		
	}
	
	public HttpAsyncTask(Context c) {
		context = c;
	}
	
	@Override
	protected void onPreExecute() {
		Log.d(TAG, "onPreExecute");
		if(context != null) {
			showProgressDialog();
		}
		if(onPreExecute != null) {
			onPreExecute.prepare();
		}
		super.onPreExecute();
	}

	@Override
	protected Long doInBackground(String... params) {
		Log.d(TAG, "doInBackground");

		if(url == null) {
			Log.e(TAG, "httpPost is null!!");
			errCode = RS_HTTP_ERROR;
		} else {
			HttpPost httpPost = new HttpPost(url);
        	try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
				httpPost.setEntity(entity);
				
				HttpResponse httpRes = client.execute(httpPost);
				Log.i(TAG, "status code=" + httpRes.getStatusLine().getStatusCode());
				
				// Only 200 counts; RS_SUCCESS here is a default that parseResponse may overwrite,
				// so a 200 body without "result=" ends as RS_FORMAT_ERROR in the rank tasks.
				if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					errCode = RS_SUCCESS;
					response = EntityUtils.toString(httpRes.getEntity());
					Log.d(TAG, "response = " + response);
					parseResponse();
				} else {
					// A non-200 status skips parseResponse, and response keeps its empty initial
					// value.
					errCode = RS_HTTP_ERROR;
				}
			} catch (ClientProtocolException e) {
				errCode = RS_HTTP_ERROR;
				Log.w(TAG, e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				errCode = RS_IO_ERROR;
				Log.w(TAG, e.getMessage());
				e.printStackTrace();
			}
		}

		// The return value is always null; callers read the outcome from errCode.
		return null;
	}

	@Override
	protected void onPostExecute(Long result) {
		Log.d(TAG, "onPostExecute");
        // dismissAllowingStateLoss avoids an exception when the activity has already saved its
        // state.
        if(progressDialogFragment != null)
    		progressDialogFragment.dismissAllowingStateLoss();
        
		if(onResult != null) {
			if(errCode == RS_SUCCESS) {
				// Callbacks are skipped while the activity is finishing; with no context they
				// always run.
				if(context != null && ((Activity)context).isFinishing()) {
					Log.d(TAG, "isFinishing="+ ((Activity)context).isFinishing());
				} else {
					onResult.handleSuccess();
				}
			} else {
				if(context != null && ((Activity)context).isFinishing()) {
					Log.d(TAG, "isFinishing="+ ((Activity)context).isFinishing());
				} else {
					onResult.handleFail(errCode);
				}
			}
		} else {
			Log.w(TAG, "onResult is null");
			Log.d(TAG, "onPostExecute errCode=" + errCode);
		}
		super.onPostExecute(result);
	}
	
	/**
	 * Runs on the worker thread after a 200 reply, with response already set, and must leave the
	 * outcome in errCode.
	 */
	protected abstract void parseResponse();

	public void setOnResult(OnResult onResult) {
		this.onResult = onResult;
	}
	
	public void setOnPreExecute(OnPreExecute onPreExecute) {
		this.onPreExecute = onPreExecute;
	}
	
	public interface OnResult {
		void handleSuccess();
		void handleFail(int code);
	}
	
	public interface OnPreExecute {
		void prepare();
	}
	
	public static void addNameValuePair(List<NameValuePair> pairs, String name, String value) {
		pairs.add(new BasicNameValuePair(name, value));
	}
	public static void addNameValuePair(List<NameValuePair> pairs, String name, int value) {
		pairs.add(new BasicNameValuePair(name, Integer.toString(value)));
	}
	/**
	 * Booleans are sent as 1 or 0 through the int overload.
	 */
	public static void addNameValuePair(List<NameValuePair> pairs, String name, boolean bValue) {
		if(bValue)
			addNameValuePair(pairs, name, 1);
		else
			addNameValuePair(pairs, name, 0);
	}
	
	public void showProgressDialog() {
		Log.d(TAG, "showProgressDialog");
		// The null check keeps one progress dialog per task even if this is called twice;
		// commitAllowingStateLoss lets it be added after the state has been saved.
		if(progressDialogFragment == null) {
			progressDialogFragment = ProgressDialogFragment.newInstance();
			((Activity) context).getFragmentManager().beginTransaction().add(progressDialogFragment, null).commitAllowingStateLoss();
		}
		
	}
}
