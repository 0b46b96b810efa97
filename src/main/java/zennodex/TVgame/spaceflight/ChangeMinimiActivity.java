/*
 * Lets the player pick which owned minimi is active, or none, from a horizontal strip of thirteen
 * focusable views. onCreate wires the views, then loadMinimiResource fills views 1 to 12 from the
 * owned slots in GameData, and updateFocus checks the entry that matches the current type.
 * Clicking an entry centres it in the scroll view. When the choice changes, the click saves
 * GameData, stores the new type and starts a WriteAsyncTask to write it to the server. A failed
 * write shows a reusable dialog: retry starts the write again, and cancel restores GameData and
 * redraws the checks.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;
import zennodex.TVgame.spaceflight.views.FocusView;

public class ChangeMinimiActivity extends Activity implements View.OnClickListener{
	/**
	 * Shared game state; all owned and current minimi types on this screen are read and written
	 * through this instance.
	 */
	private GameData gameData = GameData.getInstance();

	private static final String TAG = "ChangeMinimiActivity"; 
	private HorizontalScrollView _scroll;
	/**
	 * Offset computed by scrollSelctedMinimi. It is static, and the posted runnable reads it when
	 * it runs, not when it is posted, so it holds whatever value the latest click left.
	 */
	static int scroll_x_positon ; 
	int selected_minimi_slot = 0;

	int posX;
	int halfWidth;
	int screenWith;
	int halfScreenWidth;
	/**
	 * Receives the clicked view's on-screen x and y from getLocationOnScreen.
	 */
	int[] lo = new int[2];
	ImageView back_button;
	/**
	 * Null until the first write failure, then reused for every later one.
	 */
	private WriteErrorAlertDialog writeErrorDlg ;

	/**
	 * View 0 is the no-minimi entry and views 1 to 12 map to owned slots 0 to 11, so the loops
	 * below depend on this being one more than the slot count shown.
	 */
	private static final int MAX_MINIMI_VIEW = 13;
	private FocusView[] minimiViews = new FocusView[MAX_MINIMI_VIEW];
	
	Button gold_leak_ok = null, gold_leak_cancel = null;
	int buy_gold_num;

	TextView stone_num = null;
	
	SoundManager manager = SoundManager.getInstance();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_minimi);
		this._scroll = (HorizontalScrollView) findViewById(R.id.scrollView1);
		
		minimiViews[0] = (FocusView) findViewById(R.id.minimi1);
		minimiViews[0].setOnClickListener(this);
		minimiViews[1] = (FocusView) findViewById(R.id.minimi2);
		minimiViews[1].setOnClickListener(this);
		minimiViews[2] = (FocusView) findViewById(R.id.minimi3);
		minimiViews[2].setOnClickListener(this);
		minimiViews[3] = (FocusView) findViewById(R.id.minimi4);
		minimiViews[3].setOnClickListener(this);
		minimiViews[4] = (FocusView) findViewById(R.id.minimi5);
		minimiViews[4].setOnClickListener(this);
		minimiViews[5] = (FocusView) findViewById(R.id.minimi6);
		minimiViews[5].setOnClickListener(this);
		minimiViews[6] = (FocusView) findViewById(R.id.minimi7);
		minimiViews[6].setOnClickListener(this);
		minimiViews[7] = (FocusView) findViewById(R.id.minimi8);
		minimiViews[7].setOnClickListener(this);
		minimiViews[8] = (FocusView) findViewById(R.id.minimi9);
		minimiViews[8].setOnClickListener(this);
		minimiViews[9] = (FocusView) findViewById(R.id.minimi10);
		minimiViews[9].setOnClickListener(this);
		minimiViews[10] = (FocusView) findViewById(R.id.minimi11);
		minimiViews[10].setOnClickListener(this);
		minimiViews[11] = (FocusView) findViewById(R.id.minimi12);
		minimiViews[11].setOnClickListener(this);
		minimiViews[12] = (FocusView) findViewById(R.id.minimi13);
		minimiViews[12].setOnClickListener(this);

		// Fill the strip from the owned slots first, then mark the current choice.
		loadMinimiResource();
		updateFocus();
		
		back_button = (ImageView) findViewById(R.id.minimi_back);
		back_button.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "==onResume==");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "==onPuase==");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "==onStop==");
	}

	/**
	 * Maps the owned type in slotIndex to its large drawable. Types 1 to 11 have fixed images, and
	 * type 12 picks one by the selected character. Any other type, or type 12 with none of the
	 * four listed characters, returns 0. For example, type 4 gives minimi_missile02_big.
	 */
	public int getMinimiResId(int slotIndex){
		int resId = 0;

		int tempType = gameData.getOwnMinimiType(slotIndex);

		if(tempType==1){
			resId = R.drawable.minimi_bangsa01_big;
		} else if(tempType==2){
			resId = R.drawable.minimi_bangsa02_big;
		} else if(tempType==3){
			resId = R.drawable.minimi_missile01_big;
		} else if(tempType==4){
			resId = R.drawable.minimi_missile02_big;
		} else if(tempType==5){
			resId = R.drawable.minimi_ice_random_big;
		} else if(tempType==6){
			resId = R.drawable.minimi_icegun01_big;
		} else if(tempType==7){
			resId = R.drawable.minimi_icegun02_big;
		} else if(tempType==8){
			resId = R.drawable.minimi_jun01_big;
		} else if(tempType==9){
			resId = R.drawable.minimi_jun02_big;
		} else if(tempType==10){
			resId = R.drawable.minimi_long01_big;
		} else if(tempType==11){
			resId = R.drawable.minimi_long02_big;
		} else if(tempType==12){
			// image depends on the selected character
			if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ICE) {
				resId = R.drawable.minimi_ice_big;
			} else if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ECO) {
				resId = R.drawable.minimi_echo_big;
			} else if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_SMARTY) {
				resId = R.drawable.minimi_smarty_big;
			} else if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_KAN) {
				resId = R.drawable.minimi_kan_big;
			}
		}

		return resId;
	}

	/**
	 * For each view i from 1 to 12, reads owned slot i-1: a type of -1 hides the view, and any
	 * other type sets its image from getMinimiResId. Nothing here makes a view visible again; it
	 * is called only from onCreate.
	 */
	public void loadMinimiResource(){
		// view 0 is the "no minimi" entry; views 1..12 show owned slots 0..11
		for(int i=1; i < MAX_MINIMI_VIEW; i++){
			int minimi_type = gameData.getOwnMinimiType(i-1);
			if(minimi_type!=-1){
				int res = getMinimiResId(i-1);
				// Each case acts on view i, the same view the loop index names.
				switch(i){
				case 1:
					minimiViews[1].setImageResource(res);
					break;
				case 2:
					minimiViews[2].setImageResource(res);
					break;
				case 3:
					minimiViews[3].setImageResource(res);
					break;
				case 4:
					minimiViews[4].setImageResource(res);
					break;
				case 5:
					minimiViews[5].setImageResource(res);
					break;
				case 6:
					minimiViews[6].setImageResource(res);
					break;
				case 7:
					minimiViews[7].setImageResource(res);
					break;
				case 8:
					minimiViews[8].setImageResource(res);
					break;
				case 9:
					minimiViews[9].setImageResource(res);
					break;
				case 10:
					minimiViews[10].setImageResource(res);
					break;
				case 11:
					minimiViews[11].setImageResource(res);
					break;
				case 12:
					minimiViews[12].setImageResource(res);
					break;
				}
			}else{
				switch(i){
				case 1:
					minimiViews[1].setVisibility(View.INVISIBLE);
					break;
				case 2:
					minimiViews[2].setVisibility(View.INVISIBLE);
					break;
				case 3:
					minimiViews[3].setVisibility(View.INVISIBLE);
					break;
				case 4:
					minimiViews[4].setVisibility(View.INVISIBLE);
					break;
				case 5:
					minimiViews[5].setVisibility(View.INVISIBLE);
					break;
				case 6:
					minimiViews[6].setVisibility(View.INVISIBLE);
					break;
				case 7:
					minimiViews[7].setVisibility(View.INVISIBLE);
					break;
				case 8:
					minimiViews[8].setVisibility(View.INVISIBLE);
					break;
				case 9:
					minimiViews[9].setVisibility(View.INVISIBLE);
					break;
				case 10:
					minimiViews[10].setVisibility(View.INVISIBLE);
					break;
				case 11:
					minimiViews[11].setVisibility(View.INVISIBLE);
					break;
				case 12:
					minimiViews[12].setVisibility(View.INVISIBLE);
					break;
				}
			}
		}
	}
	
	/**
	 * A current type of 0 or -1 checks only view 0. Otherwise view 0 is unchecked, and each view 1
	 * to 12 is checked when its owned type equals the current type. So two slots owning the same
	 * type are both checked, and a type no slot owns leaves nothing checked.
	 */
	public void updateFocus(){
		if(gameData.getCurrMinimiType()==0||gameData.getCurrMinimiType()==-1){
			minimiViews[0].setChecked(true);
			for(int i=1; i < MAX_MINIMI_VIEW; i++){
				minimiViews[i].setChecked(false);
			}
		}else{
			minimiViews[0].setChecked(false);
			for(int i=1; i < MAX_MINIMI_VIEW; i++){
				if(gameData.getCurrMinimiType()==gameData.getOwnMinimiType(i-1)){
					minimiViews[i].setChecked(true);
				}else{
					minimiViews[i].setChecked(false);
				}
			}
		}
	}

	/**
	 * BACK plays the button sound and closes the screen, SEARCH is consumed with no action, and
	 * every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				manager.play(SoundManager.SOUND_BUTTON);
				finish();
				break;
			case KeyEvent.KEYCODE_SEARCH:
				break;
			default:
				result = super.onKeyUp(keyCode, event);
				break;
		}
		return result;
	}
	
	/**
	 * Every click plays the button sound first, the back button included.
	 */
	@Override
	public void onClick(View v) {
		manager.play(SoundManager.SOUND_BUTTON);
		switch(v.getId()){
			case R.id.minimi_back:
				finish();
			break;
			default:
				// Centring happens before the change check, so clicking the entry already selected
				// still scrolls to it.
				scrollSelctedMinimi(v);
				
				int slot;
			
				// Maps the view id to its index in minimiViews, 0 to 12; an unknown id falls back
				// to 0, the no-minimi entry.
				switch(v.getId()){
					case R.id.minimi1:
						slot = 0;
						break;
					case R.id.minimi2:
						slot = 1;
						break;
					case R.id.minimi3:
						slot = 2;
						break;
					case R.id.minimi4:
						slot = 3;
						break;
					case R.id.minimi5:
						slot = 4;
						break;
					case R.id.minimi6:
						slot = 5;
						break;
					case R.id.minimi7:
						slot = 6;
						break;
					case R.id.minimi8:
						slot = 7;
						break;
					case R.id.minimi9:
						slot = 8;
						break;
					case R.id.minimi10:
						slot = 9;
						break;
					case R.id.minimi11:
						slot = 10;
						break;
					case R.id.minimi12:
						slot = 11;
						break;
					case R.id.minimi13:
						slot = 12;
						break;
					default:
						slot = 0;
						break;
				}
				
				int old_minimi_type = gameData.getCurrMinimiType(); 
				int new_minimi_type;
				if(slot==0){ // slot 0 means no minimi
					new_minimi_type = -1;
				}else{
					// View index n shows owned slot n-1; for example, minimi5 is index 4 and reads
					// owned slot 3.
					new_minimi_type = gameData.getOwnMinimiType(slot-1);
				}
				
				// Only a real change saves, updates and writes; re-clicking the current entry
				// stops here. GameData.save() runs before the new type is set, and the dialog's
				// cancel path calls GameData.restore().
				if(old_minimi_type != new_minimi_type){
					GameData.save();
					gameData.setCurrMinimiType(new_minimi_type);
					updateFocus();
					
					// The write runs asynchronously, so the checks already show the new choice
					// while it is pending.
					startWriteServerTask();
				}
				
				break;
		}
	}
	
	/**
	 * Scrolls so the view's centre lands at the screen's centre: offset = view x on screen + half
	 * its width - half the screen width. With x 1500, width 200 and a 1920-pixel screen, 1500 +
	 * 100 - 960 = 640, so the strip scrolls right by 640; a negative result scrolls left.
	 */
	private void scrollSelctedMinimi(View v) {
		v.getLocationOnScreen(lo);
		posX = lo[0];

		halfWidth = (int) (v.getWidth() * 0.5f);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
 		screenWith = dm.widthPixels;
		halfScreenWidth = (int) (screenWith * 0.5f);
		scroll_x_positon = posX+halfWidth-halfScreenWidth;
		Log.d(TAG, "scroll="+scroll_x_positon);
		// Posted to the scroll view's queue, so the scroll runs on the UI thread after the current
		// click handling returns.
		_scroll.post(new Runnable() {
			@Override
			public void run() {
				_scroll.smoothScrollBy(scroll_x_positon, 0);
			}
		});  
	}
	
	/**
	 * Each call builds a new task, since an AsyncTask runs only once, so a retry from the dialog
	 * sends a fresh write. On success the checks are redrawn; on failure the result code goes to
	 * handleWriteError.
	 */
	public void startWriteServerTask(){
		WriteAsyncTask task = new WriteAsyncTask(this);
		task.setOnResult(new HttpAsyncTask.OnResult() {
			
			@Override
			public void handleSuccess() {
				Log.d(TAG, "write success");
				updateFocus();
			}
			
			@Override
			public void handleFail(int what) {
				Log.e(TAG, "write error");
				handleWriteError(what);
			}
		});
		task.execute();
	}
	
	/**
	 * HTTP and IO failures show the network message; update errors and any other code show the
	 * server message.
	 */
	public void handleWriteError(int what){
		Log.e(TAG, "write error");
		manager.play(SoundManager.SOUND_WARNNING);
		int errorMsgResId = 0;
		switch(what){
		case HttpAsyncTask.RS_HTTP_ERROR:
		case HttpAsyncTask.RS_IO_ERROR:
			errorMsgResId = R.string.write_network_error;
			break;
		case HttpAsyncTask.RS_UPDATE_ERROR:
			errorMsgResId = R.string.write_server_error;
			break;
		default:
			errorMsgResId = R.string.write_server_error;
			break;
		}
		
		// The dialog and its listener are built only on the first failure. Later failures reuse
		// them, each showing its own message.
		if(writeErrorDlg==null){
			writeErrorDlg = WriteErrorAlertDialog.newInstance(errorMsgResId);
			writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {
				
				@Override
				public void onPositiveResult() {
					startWriteServerTask();
				}
				
				@Override
				public void onNegativeResult() {
					// Cancel tells the user the change was not saved, restores GameData and
					// redraws the checks from the restored state.
					Toast.makeText(ChangeMinimiActivity.this, R.string.fail_to_save, Toast.LENGTH_LONG).show();
					GameData.restore();
					updateFocus();
				}
			});
		}
		// The message is set on every call, so a reused dialog shows the text for the latest
		// failure.
		writeErrorDlg.setMessageText(errorMsgResId);
		writeErrorDlg.show(getFragmentManager(), null);
	}
}
