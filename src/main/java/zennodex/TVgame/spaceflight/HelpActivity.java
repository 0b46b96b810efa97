/*
 * Shows nine help pages in a ViewFlipper, with left and right buttons and a row of toggle
 * indicators. currIndex is kept in step with the flipper's shown child. Every button plays a click
 * sound. Lobby music runs between onResume and onPause. Three extra panels open store listings for
 * other apps.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

public class HelpActivity extends Activity {

	private final static String TAG = "HelpActivity";
	/**
	 * Must equal both the number of indicator buttons and the number of flipper pages.
	 */
	private final static int MAX_PAGE = 9;
	private SoundManager soundManager = SoundManager.getInstance();
	
	private ToggleButton[] indicators = new ToggleButton[MAX_PAGE];
	private int currIndex = 0;
	private Button leftBtn, rightBtn;
	private ViewFlipper viewFlipper;
	
	private Animation slideInLeftAnim, slideOutLeftAnim;
	private Animation slideInRightAnim, slideOutRightAnim;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		Button backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				soundManager.play(SoundManager.SOUND_BUTTON);
				finish();
			}
		});
		
		indicators[0] = (ToggleButton) findViewById(R.id.help_01_btn);
		indicators[1] = (ToggleButton) findViewById(R.id.help_02_btn);
		indicators[2] = (ToggleButton) findViewById(R.id.help_03_btn);
		indicators[3] = (ToggleButton) findViewById(R.id.help_04_btn);
		indicators[4] = (ToggleButton) findViewById(R.id.help_05_btn);
		indicators[5] = (ToggleButton) findViewById(R.id.help_06_btn);
		indicators[6] = (ToggleButton) findViewById(R.id.help_07_btn);
		indicators[7] = (ToggleButton) findViewById(R.id.help_08_btn);
		indicators[8] = (ToggleButton) findViewById(R.id.help_09_btn);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		
		slideInLeftAnim = AnimationUtils.loadAnimation(this, R.animator.slide_in_left);
	    slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.animator.slide_out_left);
	    slideInRightAnim = AnimationUtils.loadAnimation(this, R.animator.slide_in_right);
	    slideOutRightAnim = AnimationUtils.loadAnimation(this, R.animator.slide_out_right);
		
		leftBtn = (Button) findViewById(R.id.left_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The guard keeps the index from going below 0, so the modulo changes nothing; for
				// example, from page 3 the result is 2.
				if(currIndex != 0) {
					soundManager.play(SoundManager.SOUND_BUTTON);
					
					currIndex = --currIndex % MAX_PAGE;
					Log.d(TAG, "left=" + currIndex);
					// Going back slides the pages in the opposite direction from going forward.
					viewFlipper.setInAnimation(slideInRightAnim);
					viewFlipper.setOutAnimation(slideOutRightAnim);
					viewFlipper.showPrevious();
					
					updateLeftRightBtn();
					updateToggleBtn();
				}
			}
		});
		
		rightBtn = (Button) findViewById(R.id.right_btn);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The guard stops at the last page (index 8), so the index never wraps to 0.
				if(currIndex != MAX_PAGE - 1) {
					soundManager.play(SoundManager.SOUND_BUTTON);
					
					currIndex = ++currIndex % MAX_PAGE;
					Log.d(TAG, "right=" + currIndex);
					viewFlipper.setInAnimation(slideInLeftAnim);
					viewFlipper.setOutAnimation(slideOutLeftAnim);
					viewFlipper.showNext();
					
					updateLeftRightBtn();
					updateToggleBtn();
				}
			}
		});
		
		// Syncs buttons and indicators with the first page before any click.
		updateLeftRightBtn();
		updateToggleBtn();
		
		// 게임 소개
		ViewGroup game01_layout = (ViewGroup) findViewById(R.id.game_01_layout);
		game01_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.play(SoundManager.SOUND_BUTTON);
				startMarketActivity("zennodex.TVgame.AirForce");
			}
		});
		
		ViewGroup game02_layout = (ViewGroup) findViewById(R.id.game_02_layout);
		game02_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.play(SoundManager.SOUND_BUTTON);
				startMarketActivity("com.zennodex.app");
			}
		});
		
		ViewGroup game03_layout = (ViewGroup) findViewById(R.id.game_03_layout);
		game03_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.play(SoundManager.SOUND_BUTTON);
				startMarketActivity("zennodex.TVgame.fied_Lite");
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		soundManager.startLobbyBGM(); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		soundManager.pauseLobbyBGM();
	}
	
	/**
	 * Page 0 hides only the left button and the last page hides only the right button. Middle
	 * pages show both, which restores a button hidden at an end.
	 */
	private void updateLeftRightBtn() {
		
		if(currIndex == 0) {
			leftBtn.setVisibility(View.INVISIBLE);
		}
		else if(currIndex == MAX_PAGE - 1) {
			rightBtn.setVisibility(View.INVISIBLE);
		}
		else {
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Exactly one indicator, the current page's, is left checked.
	 */
	private void updateToggleBtn() {
		for(int i = 0; i < MAX_PAGE; i++) {
			if(i == currIndex) {
				indicators[i].setChecked(true);
			}
			else {
				indicators[i].setChecked(false);
			}
		}
	}
	
	/** 구글 마켓 시작 */
	private void startMarketActivity(String packageName) {
		// Builds a market: URI; if no app handles it, the error is logged and the screen stays as
		// it is.
		String url = "market://details?id=" + packageName;
	    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    try {
	    	startActivity(i);
	    } catch (ActivityNotFoundException e) {
	    	Log.e(TAG, e.toString());
	    }
	}
}
