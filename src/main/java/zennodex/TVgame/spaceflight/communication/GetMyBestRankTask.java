/*
 * Fetches one account's score, rank and best score for today's date and keeps them in fields that
 * callers read through the getters once the task has finished. setAccount must be called before
 * execute.
 */
package zennodex.TVgame.spaceflight.communication;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;

public class GetMyBestRankTask extends HttpAsyncTask {
	private static final String TAG = "GetMyRankTask";
	private static final String URL = "http://score-host.example/AirBirdsMobileV2/GET_MYBESTRANK.php";
	
	private String account;
	
	private int score = 0;
	private int rank = 0;
	private int bestScore = 0;

	public GetMyBestRankTask() {
		url = URL;
	}
	
	public GetMyBestRankTask(Context c) {
		url = URL;
		context = c;
	}

	@Override
	protected Long doInBackground(String... params) {
		Long result = null;
		// Without an account nothing is posted and errCode stays -1, so a listener receives
		// handleFail(-1).
		if(account != null && !account.isEmpty()) {
			pairs.add(new BasicNameValuePair("ACCOUNT", account));
			
			Calendar c = Calendar.getInstance(); // 현재 달력 설정
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			pairs.add(new BasicNameValuePair("DATE", sdf.format(c.getTime())));

			result = super.doInBackground(params);

		} else {
			Log.w(TAG, "account is null");
		}
		
		return result;
	}

	@Override
	public void parseResponse() {
		// success only for the three fields or an empty result
		errCode = RS_FORMAT_ERROR;
		if(response != null && response.startsWith("result=")) {
			Log.d(TAG, response);
			String resStr = response.substring("result=".length());
			if(!resStr.isEmpty()) {
				// For example "result=1200,5,1500" gives score 1200, rank 5 and bestScore 1500,
				// and extra fields are ignored; with fewer than three fields the format error
				// stands and the previous values remain.
				String[] resStrArr = resStr.split(",");
				if(resStrArr.length >= 3) {
					score = Integer.parseInt(resStrArr[0]);
					rank = Integer.parseInt(resStrArr[1]);
					bestScore = Integer.parseInt(resStrArr[2]);
					
					errCode = RS_SUCCESS;
				}
			} else {
				// no record: zero scores and rank
				errCode = RS_SUCCESS;
				Log.d(TAG, "no results");
			}
		}
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	public int getScore() {
		return score;
	}
	
	public int getBestScore() {
		return bestScore;
	}
	
	public int getRank() {
		return rank;
	}
	
	public class RankData {
		public int score;
		public String id;
		public int rank;
		public String date;
	}
}
