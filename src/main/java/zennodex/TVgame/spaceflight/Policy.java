/*
 * Opens a two-tab screen whose tabs host the WebView1 and WebView2 activities under the
 * terms-of-service and privacy-policy titles. It sets MainActivity.edit_store_profile to 1 on
 * creation and plays the button sound on each tab switch.
 */
package zennodex.TVgame.spaceflight;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

public class Policy extends TabActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	MainActivity.edit_store_profile = 1;
 
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("tab1")
        		.setIndicator(getString(R.string.term_of_service))
                .setContent(new Intent(this, WebView1.class)));
        tabHost.addTab((tabHost.newTabSpec("tab2"))
        		.setIndicator(getString(R.string.privacy_policy))
                .setContent(new Intent(this, WebView2.class)));
 
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
             public void onTabChanged(String tabId) {
         		Log.d("Policy", "onTabChanged tabId" + tabId);
            	SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
             }
        });
    }
	@Override
	public void onResume(){
		super.onResume();
		// The lobby music is started and paused only while the game is disconnected; in any other
		// state the music is left as it is.
		if (MainActivity.GameState == MainActivity.GAME_STATE_DISCONNECTED){
			SoundManager.getInstance().startLobbyBGM();
		}
	}
	@Override
	public void onPause(){
		super.onPause();
		if (MainActivity.GameState == MainActivity.GAME_STATE_DISCONNECTED){
			SoundManager.getInstance().pauseLobbyBGM();
		}
	}	
}
