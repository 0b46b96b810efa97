/*
 * Submits one score to the ranking server and reads back the player's rank. Callers fill the Param
 * from getParam, or pass one to setParam, before the task runs. doInBackground adds the account,
 * id, score, run time, today's date and the device country to the inherited pairs and then lets
 * the base task send them. parseResponse turns a "result=N" reply into rank and RS_SUCCESS.
 */
package zennodex.TVgame.spaceflight.communication;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class RegisterRankTask extends HttpAsyncTask {
	private static final String TAG = "RegisterRankTask";
		
	private static final String URL = "http://rank-api.example/AirBirdsMobileV2/PUT_MYRANK.php";
	
	
	private int rank = 0;
	
	private Param param;
	
	/**
	 * As a non-static inner class, a standalone instance needs an enclosing task, as in task.new
	 * Param().
	 */
	public class Param{		
		public String account;
		public String id;
		public int score;
		public int time;
		public String countryCode;
	}
	
	public RegisterRankTask(){
		this.url = URL;
		param = new Param();
	}
	
	public RegisterRankTask(Context context){
		this.url = URL;
		param = new Param();
		this.context = context;
	}
		
	@Override
	protected Long doInBackground(String... params) {
		if(param == null){
			Log.w(TAG, "param is null");
			return null;
		}
		pairs.add(new BasicNameValuePair("ACCOUNT",param.account));
		pairs.add(new BasicNameValuePair("ID",param.id));
		pairs.add(new BasicNameValuePair("SCORE", Integer.toString(param.score)));
		pairs.add(new BasicNameValuePair("RUN_TIME", Integer.toString(param.time)));		
		
		Calendar c = Calendar.getInstance();		
		// The date is sent as year, month and day digits with no separators, taken from the
		// device's local calendar.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		
		String date_string = df.format(c.getTime());
		
		
		pairs.add(new BasicNameValuePair("DATE", date_string));
		
		// The country comes from the device's default locale, such as "US".
		String country_code = Locale.getDefault().getCountry();
		pairs.add(new BasicNameValuePair("COUNTRY", country_code));
		
		Log.d(TAG, "doInBackground");
		return super.doInBackground(params);
	}

	@Override
	public void parseResponse() {		
		// success only for a rank
		errCode = RS_FORMAT_ERROR;
		if(response == null)
			return;
		if( response.startsWith("result=")){
			Log.d(TAG, response);
			String rankStr = response.substring("result=".length());
			rank = Integer.parseInt(rankStr);
			Log.d(TAG, "rank = " + rank);
			errCode = RS_SUCCESS;
		}		
	}
	
	public void setParam(Param param){
		this.param = param;
	}
	
	public Param getParam(){
		return param;
	}
	
	public int getRank(){
		return rank;
	}
}
