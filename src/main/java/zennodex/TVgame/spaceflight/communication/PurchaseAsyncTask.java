/*
 * Posts a purchase log built from the GameData singleton: an account list, the current and
 * previous stone counts, and a flat comma-joined snapshot of items, owned minimi types and each
 * character's level and purchase flag. The reply is judged by substring: PURCHASE_SUCCESS is
 * success, PURCHASE_FAIL is RS_PURCHAGE_FAIL, and anything else is a format error. All values are
 * read in doInBackground, on the worker thread.
 */
package zennodex.TVgame.spaceflight.communication;

import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class PurchaseAsyncTask extends HttpAsyncTask {
	private static final String TAG = "PurchaseAsyncTask";
	private static final String URL = "http://stats-host.example/AirBirds/addPurchaseData.php";
	
	public PurchaseAsyncTask() {
		url = URL;
	}

	@Override
	protected Long doInBackground(String... params) {
		// the request body is built from the shared pairs list
		List <NameValuePair> nameValuePairs = pairs;
		
		// The array must hold at least five entries; they are joined with commas into a single
		// field.
		String gmailAccounts[] = gameData.getGmailAccounts();

		//gmail
		addNameValuePair(nameValuePairs, "gmail", gmailAccounts[0]+","+gmailAccounts[1]+","+gmailAccounts[2]+","+gmailAccounts[3]+","+gmailAccounts[4]);
		//load_stone
		addNameValuePair(nameValuePairs, "current_stone", gameData.getStone());
		//buy_stone
		addNameValuePair(nameValuePairs, "changed_stone", gameData.getPrevStone());
		//info_item
		String info_item =	"Stone=" + gameData.getStone() + 
				",Gold=" + gameData.getGold() + 
				",PowerShot=" + gameData.getPowershot() + 
				",Time=" + gameData.getTime() + 
				",Minimi_Used=" + gameData.getCurrMinimiType() + 
				",Minimi_Num=" + gameData.getNumOwnMinimi() + 
				",Minimi=-1" +
				"," + gameData.getOwnMinimiType(0) +
				"," + gameData.getOwnMinimiType(1) +
				"," + gameData.getOwnMinimiType(2) +
				"," + gameData.getOwnMinimiType(3) +
				"," + gameData.getOwnMinimiType(4) +
				"," + gameData.getOwnMinimiType(5) +
				"," + gameData.getOwnMinimiType(6) +
				"," + gameData.getOwnMinimiType(7) +
				"," + gameData.getOwnMinimiType(8) +
				"," + gameData.getOwnMinimiType(9) +
				"," + gameData.getOwnMinimiType(10) +
				"," + gameData.getOwnMinimiType(11) +
				",Selected_Character=" + gameData.getSelectedCharacter() +
				",ICE_Level=" +
				"," + gameData.getCharacter(0).getLevel() +
				",ICE_Character_buy=" + 
				"," + gameData.getCharacter(0).isBuy() +
				",Echo_Level=" +
				"," + gameData.getCharacter(1).getLevel() +
				",Echo_Character_buy=" + 
				"," + gameData.getCharacter(1).isBuy() +
				",Smarty_Level=" +
				"," + gameData.getCharacter(2).getLevel() +
				",Smarty_Character_buy=" +
				"," + gameData.getCharacter(2).isBuy() +
				",Kan_Level=" + 
				"," + gameData.getCharacter(3).getLevel() +
				",Kan_Character_buy=" + 
				"," + gameData.getCharacter(3).isBuy();
		// In this snapshot each Level and Character_buy label ends with '=' and is followed by a
		// comma, so its value stands as a separate field, as in "ICE_Level=,3"; after Minimi=-1
		// come twelve bare fields for owned minimi types 0 to 11.
		addNameValuePair(nameValuePairs, "info_item", info_item);

		return super.doInBackground(params);
	}

	@Override
	protected void parseResponse() {
		// Success is tested first, so a body containing both markers counts as success.
		if(response.contains("PURCHASE_SUCCESS")) {
			errCode = RS_SUCCESS;
		} else if(response.contains("PURCHASE_FAIL")) {
			errCode = RS_PURCHAGE_FAIL;
			Log.d(TAG, "Purchase log update fails response=" + response);
		} else {
			errCode = RS_FORMAT_ERROR;
			Log.d(TAG, "Purchase log update fails response=" + response);
		}
	}

}
