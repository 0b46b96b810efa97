/*
 * Sends the player's user id and five account strings to the server and applies the reply to the
 * shared game data. doInBackground fills the inherited pair list and then delegates to the base
 * task. The base task is expected to set response and call parseResponse. An EXIST reply is split
 * into key/value entries in resMap and then copied into gameData by updateGameData, while an
 * ADD_SUCCESS reply starts a new record with a generated user id. Every outcome is reported
 * through the inherited errCode.
 */
package zennodex.TVgame.spaceflight.communication;

import android.content.Context;
import android.util.Log;

import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;

public class ReadAsyncTask extends HttpAsyncTask {	
	static private final String TAG = "ReadAsyncTask";
	static private final String URL = "http://game-api.example/AirBirds/addUserInfoV2.php";
	
	/**
	 * Key/value entries from the latest EXIST reply; cleared before each parse so stale keys never
	 * reach updateGameData.
	 */
	private HashMap<String, String> resMap;
	
	public ReadAsyncTask(Context context){
		super(context);
		
		this.url = URL;
		resMap = new HashMap<String, String>();
	}
	
	@Override
	protected Long doInBackground(String... params) {
		// The array must hold at least five entries, because indexes 0 to 4 are read without a
		// length check.
		String[] gmails = gameData.getGmailAccounts();
				
		pairs.add(new BasicNameValuePair("user_id", gameData.getUserId()));
		pairs.add(new BasicNameValuePair("gmail_0", gmails[0]));
		pairs.add(new BasicNameValuePair("gmail_1", gmails[1]));
		pairs.add(new BasicNameValuePair("gmail_2", gmails[2]));
		pairs.add(new BasicNameValuePair("gmail_3", gmails[3]));
		pairs.add(new BasicNameValuePair("gmail_4", gmails[4]));
		
						
		// The pairs must be in the list before this call, since the base task sends whatever the
		// list holds.
		return super.doInBackground(params);
	}


	@Override
	protected void parseResponse() {
		
		// Branches are tested in order, so a reply starting with EXIST is never treated as an add
		// result even if it also contains ADD_ERROR.
		if(response.startsWith("EXIST")){			
			String[] resArrs = response.split("\r\n\n\t\t,");
			resMap.clear();
			// Index 0 is skipped because it holds the EXIST marker part; each later part is
			// trimmed and split on "=", so "level_0=3" stores level_0 → "3", a part without "=" is
			// dropped, and "a=b=c" keeps only "b".
			for(int i=1; i<resArrs.length; ++i){
				resArrs[i] = resArrs[i].trim();
				String[] keyValue = resArrs[i].split("=");
				if(keyValue.length >= 2)
					resMap.put(keyValue[0], keyValue[1]);
				
			}
			
			//write to GameData's values
			updateGameData();
		}
		else if(response.startsWith("ADD_SUCCESS")){
			errCode = RS_SUCCESS;
			gameData.setLastDate("2014-01-01"); //invalid value
			gameData.setUserId( gameData.generateUserId() ); //generate fixed user id
			return;
		}
		else if(response.matches("(?i).*ADD_ERROR.*")){
			errCode = RS_ADD_ERROR;
			return;
		}
		else if(response.matches("(?i).*ADD_FAIL.*")){
			errCode = RS_ADD_FAIL;
			return;
		}
		else{
			errCode = RS_FORMAT_ERROR;
			Log.e(TAG, "Invalid Format");
			return;
		}
	}
	

	public void updateGameData(){
		Log.d(TAG, "updateGameData====");
		printResponse();
		// Success is assumed first and replaced by RS_FORMAT_ERROR in the catch if any field is
		// missing or not a number; parseInt on an absent key throws, and setters already called
		// before that point stay applied.
		errCode = RS_SUCCESS;
		try{
				
			gameData.setTime(   Integer.parseInt( resMap.get("time_num") ) );
			gameData.setBooster1500(Integer.parseInt(resMap.get("booster_1500_num")));
			gameData.setBooster3000(Integer.parseInt(resMap.get("booster_3000_num")));
			gameData.setCurrMinimiType(Integer.parseInt(resMap.get("minimi_used") ));
			gameData.setCurrBotMinimiType(Integer.parseInt(resMap.get("minimi_used_2") ));
			gameData.setGold( Integer.parseInt(resMap.get("gold")) );
			// stone bought while offline is added to the server value
			int pendingStone = 0;
			// Offline stone is added once: a server value of 50 plus a pending 20 gives 70, and
			// the stored pending amount is reset to 0 so a later read does not add it again;
			// without a context nothing is added.
			if(context != null) {
				pendingStone = SharedPreferencesUtil.getPendingStone(context);
				SharedPreferencesUtil.writeStone(context, 0);
			}
			gameData.setStone( Integer.parseInt(resMap.get("stone")) + pendingStone);
			String user_id = resMap.get("user_id");
			// An empty or absent user id in the reply falls back to a generated one, so gameData
			// always ends up with a user id.
			if(user_id == null || user_id.isEmpty())
				user_id = gameData.generateUserId();
			gameData.setUserId(user_id);
								
			//update powershot
			gameData.setPowershot( Integer.parseInt(resMap.get("powershot_num")) );
			
			//update characters
			for(int c=0 ; c<4; ++c){
				GameData.Character cr = gameData.getCharacter(c);						
								
				if( c==0){
					cr.setUsed( resMap.get("character_used_0") );
					cr.setBuy( resMap.get("character_buy_0") );
					cr.setLevel( Integer.parseInt(resMap.get("level_0") ));
				}
				else if( c==1){
					cr.setUsed( resMap.get("character_used_1") );
					cr.setBuy( resMap.get("character_buy_1") );
					cr.setLevel( Integer.parseInt(resMap.get("level_1") ));
				}				
				else if( c==2){
					cr.setUsed( resMap.get("character_used_2") );
					cr.setBuy( resMap.get("character_buy_2") );
					cr.setLevel( Integer.parseInt(resMap.get("level_2") ));
				}				
				else if( c==3){
					cr.setUsed( resMap.get("character_used_3") );
					cr.setBuy( resMap.get("character_buy_3") );
					cr.setLevel( Integer.parseInt(resMap.get("level_3") ));
				}				
			}	
			//update selected character id
			for( int c=0; c<4; ++c){
				GameData.Character cr = gameData.getCharacter(c);
				if(cr.isUsed() )
					gameData.setSelectedCharacter(c);					
			}
			// If no character is marked used, the selection keeps its earlier value; whenever it
			// ends at 0, character 0 is forced to used so the flag agrees with it.
			if(gameData.getSelectedCharacter() == 0)
				gameData.getCharacter(0).setUsed(true);
							
			//update own minimi
			for( int m=0; m<12; ++m){
				GameData.Minimi mi = gameData.getMinimi(m);
				String key = "minimi_"+Integer.toString(m+1);
				mi.setType(Integer.parseInt( resMap.get(key)));
				
				String keyexp = key + "_exp";
				mi.setExperience(Integer.parseInt( resMap.get(keyexp )) );
			}
			
			
			gameData.setLastDate(resMap.get("date"));
			
			gameData.setReview(Integer.parseInt(resMap.get("review")));
			gameData.setFacebook(Integer.parseInt(resMap.get("facebook")));
			gameData.setTwitter(Integer.parseInt(resMap.get("twitter")));
			
		}
		catch(Exception ex){
			errCode = RS_FORMAT_ERROR;
			ex.printStackTrace();
			//update failed
		}
	}
	
	/**
	 * Logs every stored entry for debugging and changes no state.
	 */
	private void printResponse(){
		Iterator<String> iter = resMap.keySet().iterator();
		while( iter.hasNext() ){
			String key = iter.next();
			Log.d(TAG, key+" = " + resMap.get(key));
		}
	}
}
