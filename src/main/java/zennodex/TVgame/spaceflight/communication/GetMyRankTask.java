/*
 * Fetches every ranking record of one account and refills a caller-supplied MyRankData list,
 * rewriting each record's date for display. setAccount and setMyRankList are called before
 * execute. Without an account no request is made and errCode stays -1, so a listener receives
 * handleFail(-1). The list is cleared and refilled in place on the worker thread.
 */
package zennodex.TVgame.spaceflight.communication;

import android.content.Context;
import android.util.Log;

import zennodex.TVgame.spaceflight.adapter.MyRankData;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

public class GetMyRankTask extends HttpAsyncTask {
	private static final String TAG = "GetMyRankTask";
	private static final String URL = "http://score-host.example/AirBirdsMobileV2/GET_ALL_MYRANK.php";
	
	private String account;
	/**
	 * Caller-owned list filled in place; when null, records are parsed but not kept.
	 */
	private ArrayList<MyRankData> myRankArrList;

	public GetMyRankTask() {
		url = URL;
	}
	
	public GetMyRankTask(Context c) {
		url = URL;
		context = c;
	}

	@Override
	protected Long doInBackground(String... params) {
		Long result = null;
		if(account != null && !account.isEmpty()) {
			pairs.add(new BasicNameValuePair("ACCOUNT", account));

			result = super.doInBackground(params);
		} else {
			Log.w(TAG, "account is null");
		}
		
		return result;
	}

	@Override
	public void parseResponse() {
		// success only for a list of records or an empty result
		errCode = RS_FORMAT_ERROR;
		if(response != null && response.startsWith("result=")) {
			Log.d(TAG, response);
			String resStr = response.substring("result=".length());
			if(!resStr.isEmpty()) {
				if(myRankArrList != null)
					myRankArrList.clear();

				String[] resStrArr = resStr.split(";");
				for(int i = 0; i < resStrArr.length; i++) {
					// String.split already drops trailing empty pieces, so this check skips empty
					// pieces between two ';' or before the first one.
					if(!resStrArr[i].isEmpty()) {
						String[] dataStrArr = resStrArr[i].split(",");
						MyRankData data = new MyRankData();
						data.setIndex(Integer.parseInt(dataStrArr[0]));
						data.setId(dataStrArr[1]);
						data.setScore(Integer.parseInt(dataStrArr[2]));

						// The fourth field is read as yyyyMMdd and written back as yyyy-MM-dd;
						// each record needs four fields, with the first and third numeric.
						SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMdd");
						Date tempDate = inFormat.parse(dataStrArr[3], new ParsePosition(0));
						SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
						data.setDate(outFormat.format(tempDate));
						
						if(myRankArrList != null)
							myRankArrList.add(data);
					}
				}
				errCode = RS_SUCCESS;
			} else {
				// no record: an empty list
				errCode = RS_SUCCESS;
				Log.d(TAG, "no results");
			}
		}
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	public void setMyRankList(ArrayList<MyRankData> arrList) {
		myRankArrList = arrList;
	}
	
	public ArrayList<MyRankData> getMyRankArrList() {
		return myRankArrList;
	}
}
