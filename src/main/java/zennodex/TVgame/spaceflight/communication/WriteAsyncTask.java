/*
 * Uploads the whole local game state to the server and reports whether the update was accepted.
 * doInBackground reads every field from the inherited gameData into name/value pairs, using the
 * keys that ReadAsyncTask parses back. It then lets the base task send them, and parseResponse
 * maps the reply text to an errCode. The key set must stay in step with the read side, or values
 * written here will not round-trip.
 */
package zennodex.TVgame.spaceflight.communication;

import android.content.Context;
import android.util.Log;

public class WriteAsyncTask extends HttpAsyncTask {
	static private final String TAG = "WriteAsyncTask";
	static private final String URL = "http://game-api.example/AirBirds/updateUserInfoV2.php";
	
	public WriteAsyncTask(){
		this.url = URL;
	}
	
	public WriteAsyncTask( Context context ){
		super(context);
		
		this.url = URL;
	}
	
	@Override
	protected Long doInBackground(String... params) {
		Log.d(TAG,"=====doInBackground=====");
		// Indexes 0 to 4 are read without a length check, so the account array must hold at least
		// five entries.
		String[] gmails = gameData.getGmailAccounts();
		
		addNameValuePair(pairs, "user_id", gameData.getUserId());
		addNameValuePair(pairs, "gmail_0", gmails[0]);
		addNameValuePair(pairs, "gmail_1", gmails[1]);
		addNameValuePair(pairs, "gmail_2", gmails[2]);
		addNameValuePair(pairs, "gmail_3", gmails[3]);
		addNameValuePair(pairs, "gmail_4", gmails[4]);
		
		// The counters use the same key names that updateGameData reads, so a later read restores
		// them.
		addNameValuePair(pairs, "gold", gameData.getGold());
		addNameValuePair(pairs, "stone", gameData.getStone());
		addNameValuePair(pairs, "time_num", gameData.getTime());
		addNameValuePair(pairs, "minimi_used", gameData.getCurrMinimiType());
		addNameValuePair(pairs, "minimi_used_2", gameData.getCurrBotMinimiType());
		addNameValuePair(pairs, "powershot_num", gameData.getPowershot());
		
		addNameValuePair(pairs, "booster_1500_num", gameData.getBooster1500());
		addNameValuePair(pairs, "booster_3000_num", gameData.getBooster3000());
		
		// Flags are sent as 1 for true and 0 for false; each character also carries a fixed name
		// label that the read side never looks at.
		addNameValuePair(pairs, "character_used_0", gameData.getCharacter(0).isUsed() ? 1:0);
		addNameValuePair(pairs, "character_buy_0", gameData.getCharacter(0).isBuy() ? 1:0);
		addNameValuePair(pairs, "level_0", gameData.getCharacter(0).getLevel() );
		addNameValuePair(pairs, "name_0", "ice_plan");
		
		addNameValuePair(pairs, "character_used_1", gameData.getCharacter(1).isUsed()? 1:0);
		addNameValuePair(pairs, "character_buy_1", gameData.getCharacter(1).isBuy() ? 1:0);
		addNameValuePair(pairs, "level_1", gameData.getCharacter(1).getLevel());
		addNameValuePair(pairs, "name_1", "echo_plan");
		
		addNameValuePair(pairs, "character_used_2", gameData.getCharacter(2).isUsed() ? 1:0);
		addNameValuePair(pairs, "character_buy_2", gameData.getCharacter(2).isBuy() ? 1:0);
		addNameValuePair(pairs, "level_2", gameData.getCharacter(2).getLevel());
		addNameValuePair(pairs, "name_2", "smarty_plan");
		
		addNameValuePair(pairs, "character_used_3", gameData.getCharacter(3).isUsed()? 1:0);
		addNameValuePair(pairs, "character_buy_3", gameData.getCharacter(3).isBuy() ? 1:0);
		addNameValuePair(pairs, "level_3", gameData.getCharacter(3).getLevel());
		addNameValuePair(pairs, "name_3", "kan_plan");
		
		Log.d(TAG,gameData.getCharacter(0).toString());
		Log.d(TAG,gameData.getCharacter(1).toString());
		Log.d(TAG,gameData.getCharacter(2).toString());
		Log.d(TAG,gameData.getCharacter(3).toString());
		// Slot 0 is always sent as type -1 with experience 0, and local slots 0 to 11 go out as
		// minimi_1 to minimi_12, matching the read side's offset of one.
		addNameValuePair( pairs, "minimi_0",  -1);
		addNameValuePair( pairs, "minimi_0_exp", 0);
		addNameValuePair( pairs, "minimi_1", gameData.getOwnMinimiType(0));
		addNameValuePair( pairs, "minimi_1_exp", gameData.getMinimiExperience(0));
		addNameValuePair( pairs, "minimi_2", gameData.getOwnMinimiType(1));
		addNameValuePair( pairs, "minimi_2_exp", gameData.getMinimiExperience(1));
		addNameValuePair( pairs, "minimi_3", gameData.getOwnMinimiType(2));
		addNameValuePair( pairs, "minimi_3_exp", gameData.getMinimiExperience(2));
		addNameValuePair( pairs, "minimi_4", gameData.getOwnMinimiType(3));
		addNameValuePair( pairs, "minimi_4_exp", gameData.getMinimiExperience(3));
		addNameValuePair( pairs, "minimi_5", gameData.getOwnMinimiType(4));
		addNameValuePair( pairs, "minimi_5_exp", gameData.getMinimiExperience(4));
		addNameValuePair( pairs, "minimi_6", gameData.getOwnMinimiType(5));
		addNameValuePair( pairs, "minimi_6_exp", gameData.getMinimiExperience(5));
		addNameValuePair( pairs, "minimi_7", gameData.getOwnMinimiType(6));
		addNameValuePair( pairs, "minimi_7_exp", gameData.getMinimiExperience(6));
		addNameValuePair( pairs, "minimi_8", gameData.getOwnMinimiType(7));
		addNameValuePair( pairs, "minimi_8_exp", gameData.getMinimiExperience(7));
		addNameValuePair( pairs, "minimi_9", gameData.getOwnMinimiType(8));
		addNameValuePair( pairs, "minimi_9_exp", gameData.getMinimiExperience(8));
		addNameValuePair( pairs, "minimi_10", gameData.getOwnMinimiType(9));
		addNameValuePair( pairs, "minimi_10_exp", gameData.getMinimiExperience(9));
		addNameValuePair( pairs, "minimi_11", gameData.getOwnMinimiType(10));
		addNameValuePair( pairs, "minimi_11_exp", gameData.getMinimiExperience(10));
		addNameValuePair( pairs, "minimi_12", gameData.getOwnMinimiType(11));
		addNameValuePair( pairs, "minimi_12_exp", gameData.getMinimiExperience(11));
		
		
		// The last date is sent exactly as gameData stores it, with no reformatting.
		addNameValuePair( pairs, "date", gameData.getLastDate());
				
		addNameValuePair(pairs, "review", gameData.getReview());
		addNameValuePair(pairs, "facebook", gameData.getFacebook());
		addNameValuePair(pairs, "twitter", gameData.getTwitter());
						
		return super.doInBackground(params);
	}

	@Override
	protected void parseResponse() {
		// UPDATE_SUCCESS is checked first and anywhere in the reply, so it wins even when
		// UPDATE_ERROR also appears. The error marker is matched case-insensitively, but only in a
		// single-line reply, because matches must cover the whole text and "." does not cross line
		// breaks.
		if( response.contains("UPDATE_SUCCESS")){
			errCode = RS_SUCCESS;
		}
		else if( response.matches("(?i).*UPDATE_ERROR.*")){
			errCode = RS_UPDATE_ERROR;
			Log.e(TAG, "update error response="+response);
		}
		else{
			errCode = RS_FORMAT_ERROR; //update error
			Log.e(TAG, "update error response="+response);
		}
	}
}
