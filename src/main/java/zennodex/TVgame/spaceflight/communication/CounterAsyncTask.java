/*
 * Posts a fixed app-name field to a counter endpoint through the shared HttpAsyncTask flow. Any
 * reply body containing result=ok counts as success, and anything else as a format error.
 */
package zennodex.TVgame.spaceflight.communication;

import android.util.Log;

import org.apache.http.message.BasicNameValuePair;

public class CounterAsyncTask extends HttpAsyncTask {
	private static final String TAG = "CounterAsyncTask";
	private static final String URL = "http://stats-host.example/APP_ANALYSIS/AquaTV_day_counter.php";

	public CounterAsyncTask() {
		url = URL;
	}
	
	@Override
	protected Long doInBackground(String... params) {
		// Added to the inherited pairs before super.doInBackground, which encodes whatever pairs
		// holds at that moment.
		pairs.add(new BasicNameValuePair("APPS_NAME", "AirBirds_Standalone_Mobile_V2"));

		return super.doInBackground(params);
	}

	@Override
	protected void parseResponse() {
		if(response.contains("result=ok")) {
			errCode = RS_SUCCESS;
		} else {
			errCode = RS_FORMAT_ERROR;
			Log.e(TAG, "Invalid format response=" + response);
		}
	}

}
