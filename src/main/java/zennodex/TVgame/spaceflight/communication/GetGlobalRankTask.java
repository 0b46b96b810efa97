/*
 * Requests one page of the global ranking, bounded by startRank and endRank and stamped with
 * today's date, and refills a caller-supplied RankData list from the reply. The list and bounds
 * must be set before execute, because doInBackground reads them when it builds the form.
 * parseResponse runs on the worker thread and, when the body has no records, posts a message
 * dialog to the UI thread, which needs the context to be a RankingActivity.
 */
package zennodex.TVgame.spaceflight.communication;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.RankingActivity;
import zennodex.TVgame.spaceflight.adapter.RankData;
import zennodex.TVgame.spaceflight.dialog.MessageDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;

public class GetGlobalRankTask extends HttpAsyncTask {
	private static final String TAG = "GetGlobalRankTask";
	private static final String URL = "http://score-host.example/AirBirdsMobileV2/GET_GLRANK.php";
	
	/**
	 * Owned by the caller and cleared and refilled in place, so anyone holding the same list sees
	 * the new rows; when null, records are parsed but discarded.
	 */
	private ArrayList<RankData> rankArrList;
	private int startRank = 0;
	private int endRank = 0;
	
	public GetGlobalRankTask() {
		url = URL;
	}

	public GetGlobalRankTask(Context c) {
		url = URL;
		context = c;
	}

	@Override
	protected Long doInBackground(String... params) {
		pairs.add(new BasicNameValuePair("START_RANK", Integer.toString(startRank)));
		pairs.add(new BasicNameValuePair("END_RANK", Integer.toString(endRank)));
		
		Calendar c = Calendar.getInstance(); // 현재 달력 설정
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Today's local date as eight digits: year, month and day.
		pairs.add(new BasicNameValuePair("DATE", sdf.format(c.getTime())));
		
		return super.doInBackground(params);
	}

	@Override
	public void parseResponse() {
		// success only for a page of records
		errCode = RS_FORMAT_ERROR;
		if(response != null && response.startsWith("result=")) {
			Log.d(TAG, response);
			String resStr = response.substring("result=".length());
			if(!resStr.isEmpty()) {
				if(rankArrList != null)
					rankArrList.clear();

				// Records are separated by ';' and fields by ',' as index,id,score; for example
				// "result=1,abc,900;2,xyz,850" yields two rows, index 1 score 900 and index 2
				// score 850. Each record needs at least three fields, with the first and third
				// numeric.
				String[] resStrArr = resStr.split(";");
				for(int i = 0; i < resStrArr.length; i++) {
					String[] dataStrArr = resStrArr[i].split(",");
					Log.d(TAG, "resStrArr = " + resStrArr[i]);
					Log.d(TAG, dataStrArr[0]+", " + dataStrArr[1]+", " + dataStrArr[2]);
					RankData data = new RankData();
					data.setIndex(Integer.parseInt(dataStrArr[0]));
					data.setId(dataStrArr[1]);
					data.setScore(Integer.parseInt(dataStrArr[2]));
					Log.d(TAG, "data = " + data.toString());
					if(rankArrList != null)
						rankArrList.add(data);
				}
				errCode = RS_SUCCESS;
			} else {
				// An empty result leaves errCode at RS_FORMAT_ERROR, so onPostExecute still calls
				// handleFail besides the dialog; the dialog is posted with runOnUiThread because
				// this code runs inside doInBackground.
				Log.d(TAG, "no results");
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMessageDialog();
					}
				});
			}
		}
	}

	public ArrayList<RankData> getRankArrList() {
		return rankArrList;
	}

	public void setRankArrList(ArrayList<RankData> rankArrList) {
		this.rankArrList = rankArrList;
	}

	public int getStartRank() {
		return startRank;
	}

	public void setStartRank(int startRank) {
		this.startRank = startRank;
	}

	public int getEndRank() {
		return endRank;
	}

	public void setEndRank(int endRank) {
		this.endRank = endRank;
	}
	
	/**
	 * Shows the no_rank_data text, using the fragment manager of the context cast to
	 * RankingActivity.
	 */
	public void showMessageDialog() {
		MessageDialogFragment msgDlg = MessageDialogFragment.newInstance();
		msgDlg.setMessageText(R.string.no_rank_data);
		msgDlg.show(((RankingActivity) context).getFragmentManager(), null);
	}
}
