/*
 * Runs the profile screen, where the player edits a name and sees the selected character, its
 * level and the current minimi, all read from the shared GameData singleton. onCreate wires the
 * views and listeners, and onResume redraws the character, level and minimi images so that changes
 * made in the change screens show on return. Confirming a changed name saves GameData, sets the
 * new id and starts a server write, and a failed write opens a dialog that either retries or
 * restores GameData. Leaving by the back button or the back key sends a profile message to
 * MainActivity.server when the game state is menu or later. Static fields of MainActivity
 * (edit_store_profile, GameState, controlMode, player) are read and written here as shared state.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;

import java.util.Random;
import java.util.regex.Pattern;

public class ProfileActivity extends Activity {
	private static final String TAG = "ProfileActivity";

	ImageView profile_info;
	private GameData gameData = GameData.getInstance();
	private SoundManager manager = SoundManager.getInstance();
	ImageView Policy = null;
	ImageView minimiImgView = null;
	ImageView level_profile = null;
	ImageView character_image_profile = null;
	RelativeLayout character_bg = null;
	ImageView profile_player = null;
	TextView Gold_text = null;
	TextView Stone_text = null;
	TextView profile_character_text = null;
	Button changeCharacterBtn = null;
	Button changeMinimiBtn = null;

	InputMethodManager imm = null;
	EditText character_name = null;
	String orgName = "";

	private WriteErrorAlertDialog writeErrorDlg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_profile);
		// The flag is 1 while this screen is in the foreground. onPause, onStop and onDestroy reset
		// it to 0 and onResume sets it again.
		MainActivity.edit_store_profile = 1;

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		character_bg = (RelativeLayout) findViewById(R.id.character_bg);
		Policy = (ImageView) findViewById(R.id.policy);
		// ACTION_DOWN shows the pressed image info02 and ACTION_UP puts back info01 after acting;
		// returning true consumes the gesture, which keeps the later ACTION_UP coming to this
		// listener.
		Policy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The policy screen opens only while GameState is below GAME_STATE_MENU; at
					// menu state or later the touch is refused with a failure sound and a toast.
					if (MainActivity.GameState < MainActivity.GAME_STATE_MENU) {
						Intent intent = new Intent(ProfileActivity.this,
								Policy.class);
						startActivity(intent);
					} else {
						manager.play(SoundManager.SOUND_POPUP_FAIL);
						Toast.makeText(ProfileActivity.this,
								"Can't enter while connected TV!",
								Toast.LENGTH_LONG).show();
					}
					Policy.setImageResource(R.drawable.info01);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Policy.setImageResource(R.drawable.info02);
				}
				return true;
			}
		});

		/* player 변경용 */
		profile_player = (ImageView) findViewById(R.id.profile_player);
		// In stand-alone mode the player badge is hidden; otherwise player 1 gets the 1player
		// image and any other value gets the 2player image.
		if (MainActivity.controlMode == MainActivity.MODE_STAND_ALONE) {
			profile_player.setVisibility(View.INVISIBLE);
		} else {
			if (MainActivity.player == 1) {
				profile_player.setImageResource(R.drawable.profile_1player);
			} else {
				profile_player.setImageResource(R.drawable.profile_2player);
			}
		}
		minimiImgView = (ImageView) findViewById(R.id.minimi_profile);

		profile_info = (ImageView) findViewById(R.id.info_profile);
		level_profile = (ImageView) findViewById(R.id.profile_level_image);
		character_image_profile = (ImageView) findViewById(R.id.profile_character_image);

		// The info image is visible only outside stand-alone mode and only while GameState equals
		// GAME_STATE_DISCONNECTED.
		if (MainActivity.controlMode == MainActivity.MODE_STAND_ALONE) {
			profile_info.setVisibility(View.INVISIBLE);
		} else {
			if (MainActivity.GameState == MainActivity.GAME_STATE_DISCONNECTED) {
				profile_info.setVisibility(View.VISIBLE);
			} else {
				profile_info.setVisibility(View.INVISIBLE);
			}
		}

		character_name = (EditText) findViewById(R.id.Character_name);
		// filterAlphaNum rejects any inserted chunk containing a character outside ASCII letters
		// and digits, and LengthFilter caps the name at 10 characters, the same width
		// profile_back_function pads the id to.
		character_name.setFilters(new InputFilter[] { filterAlphaNum,
				new InputFilter.LengthFilter(10) });
		character_name.setPrivateImeOptions("defaultInputmode=english;");

		updateUserIdEditText();

		orgName = gameData.getUserId();
		character_name
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						Log.d(TAG, "onEditorAction enter actionId=" + actionId);

						character_name.clearFocus();
						imm.hideSoftInputFromWindow(
								character_name.getWindowToken(), 0);

						String newName = character_name.getText().toString();
						if (!newName.equals(gameData.getUserId())) {
							// GameData.save() runs before the new id is set; the error dialog's
							// negative path calls GameData.restore() and then reloads the field
							// from GameData.
							GameData.save();

							gameData.setUserId(newName);
							startWriteServerTask();
						}
						return true;
					}
				});

		/* 캐릭터 변경용 */
		changeCharacterBtn = (Button) findViewById(R.id.change_character_profile);
		changeCharacterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCharacterChangeActivity();
			}
		});

		/* minimi 변경용 */
		changeMinimiBtn = (Button) findViewById(R.id.change_minimi);
		changeMinimiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				startChangeMinimiActivity();
			}
		});

		/* 목록으로 복귀용 */
		Button backBtn = (Button) findViewById(R.id.back_profile);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				profile_back_function();
				finish();
			}
		});
	}

	/**
	 * With an empty id only the hint is set; text already in the field is left as it is.
	 */
	private void updateUserIdEditText() {
		if (!gameData.getUserId().isEmpty()) { // if the user id is not empty
			character_name.setText(gameData.getUserId()); // update the user id
															// edit text
		} else {// if the user id is empty
			character_name.setHint(getResources().getString(
					R.string.user_id_text_hint)); // the hint will be displayed
													// in the user id edit text.
		}
	}

	/**
	 * Builds and, from menu state onward, sends the profile message; both the back button and the
	 * back key call it just before finish().
	 */
	public void profile_back_function() {
		manager.play(SoundManager.SOUND_BUTTON);

		String id_token;

		// A stored id is padded with '*' up to 10 characters, so "abc" becomes "abc*******"; an id
		// of 10 or more characters gets no padding because the loop runs zero times.
		if (!gameData.isUserIdEmpty()) { // when id exists, just set the id
			int len = gameData.getUserId().length();
			StringBuilder sb = new StringBuilder(gameData.getUserId());

			for (int i = 0; i < 10 - len; i++) {
				sb.append("*");
			}
			id_token = sb.toString();
		} else { // when id don't exists, generate the id
			// nextInt(99999) yields 0 to 99998, so random_count is 1 to 99999 and formats as five
			// digits, e.g. 42 gives "plane00042". The generated id is stored with setUserId but no
			// write task is started here.
			Random random = new Random();
			int random_count = random.nextInt(99999) + 1;

			id_token = String.format("plane%05d", random_count);
			gameData.setUserId(id_token);

			Log.i("test", "######### id_token =" + id_token);
		}

		// Level is zero-padded to two digits, e.g. 7 gives "07", and a minimi type of 0 or below
		// becomes "00".
		String level_token = String.format("%02d", gameData.getCharacter(
				gameData.getSelectedCharacter()).getLevel());
		String minimi_used_token;
		if (gameData.getCurrMinimiType() <= 0) {
			minimi_used_token = "00";
		} else {
			minimi_used_token = String.format("%02d",
					gameData.getCurrMinimiType());
		}

		// The message is queued only at GAME_STATE_MENU or later and only when a server object
		// exists. With character 2, minimi 5, id "abc" and level 7 the text is
		// "profilech=2mi=05id=abc*******le=07"; the character index is not padded.
		if (MainActivity.GameState >= MainActivity.GAME_STATE_MENU) {
			if (MainActivity.server != null) {
				MainActivity.server.addSendMessage("profilech="
						+ gameData.getSelectedCharacter() + "mi="
						+ minimi_used_token + "id=" + id_token + "le="
						+ level_token);
			}
		}

	}

	public void updateCharacterAndMinimi() {
		updateCharacter();
		updateLevel();
		updateMinimi();
	}

	/**
	 * Each of the four characters that reports isUsed overwrites the background and portrait, so
	 * if several are used the highest index wins, and if none is used the layout's images stay.
	 */
	private void updateCharacter() {
		for (int i = 0; i < 4; ++i) {
			GameData.Character character = gameData.getCharacter(i);
			if (character.isUsed()) {
				if (i == 0) {
					character_bg.setBackgroundResource(R.drawable.shop_ice);
					character_image_profile
							.setImageResource(R.drawable.ice_profile);
				} else if (i == 1) {
					character_bg.setBackgroundResource(R.drawable.shop_echo);
					character_image_profile
							.setImageResource(R.drawable.echo_profile);
				} else if (i == 2) {
					character_bg.setBackgroundResource(R.drawable.shop_smarty);
					character_image_profile
							.setImageResource(R.drawable.smarty_profile);
				} else if (i == 3) {
					character_bg.setBackgroundResource(R.drawable.shop_kan);
					character_image_profile
							.setImageResource(R.drawable.kan_profile);
				}
			}
		}
	}

	/**
	 * Levels 1 to 15 each map to one image; any other level leaves the previous image in place.
	 */
	private void updateLevel() {
		GameData.Character character = gameData.getCharacter(gameData
				.getSelectedCharacter());
		switch (character.getLevel()) {
		case 1:
			level_profile.setImageResource(R.drawable.profile_lv1);
			break;
		case 2:
			level_profile.setImageResource(R.drawable.profile_lv2);
			break;
		case 3:
			level_profile.setImageResource(R.drawable.profile_lv3);
			break;
		case 4:
			level_profile.setImageResource(R.drawable.profile_lv4);
			break;
		case 5:
			level_profile.setImageResource(R.drawable.profile_lv5);
			break;
		case 6:
			level_profile.setImageResource(R.drawable.profile_lv6);
			break;
		case 7:
			level_profile.setImageResource(R.drawable.profile_lv7);
			break;
		case 8:
			level_profile.setImageResource(R.drawable.profile_lv8);
			break;
		case 9:
			level_profile.setImageResource(R.drawable.profile_lv9);
			break;
		case 10:
			level_profile.setImageResource(R.drawable.profile_lv10);
			break;
		case 11:
			level_profile.setImageResource(R.drawable.profile_lv11);
			break;
		case 12:
			level_profile.setImageResource(R.drawable.profile_lv12);
			break;
		case 13:
			level_profile.setImageResource(R.drawable.profile_lv13);
			break;
		case 14:
			level_profile.setImageResource(R.drawable.profile_lv14);
			break;
		case 15:
			level_profile.setImageResource(R.drawable.profile_lv15);
			break;
		}
	}

	/**
	 * Types 0 and -1 hide the minimi; 1 to 11 map to fixed images, and 12 picks an image matching
	 * the selected character. Any other type leaves the view visible with its previous image.
	 */
	private void updateMinimi() {
		if (gameData.getCurrMinimiType() == 0
				|| gameData.getCurrMinimiType() == -1) {
			minimiImgView.setVisibility(View.INVISIBLE);
		} else {
			minimiImgView.setVisibility(View.VISIBLE);
			switch (gameData.getCurrMinimiType()) {
			case 1:
				minimiImgView.setImageResource(R.drawable.minimi_bangsa01);
				break;
			case 2:
				minimiImgView.setImageResource(R.drawable.minimi_bangsa02);
				break;

			case 3:
				minimiImgView.setImageResource(R.drawable.minimi_missile01);
				break;
			case 4:
				minimiImgView.setImageResource(R.drawable.minimi_missile02);
				break;

			case 5:
				minimiImgView.setImageResource(R.drawable.minimi_ice_random);
				break;
			case 6:
				minimiImgView.setImageResource(R.drawable.minimi_icegun01);
				break;
			case 7:
				minimiImgView.setImageResource(R.drawable.minimi_icegun02);
				break;

			case 8:
				minimiImgView.setImageResource(R.drawable.minimi_jun01);
				break;
			case 9:
				minimiImgView.setImageResource(R.drawable.minimi_jun02);
				break;

			case 10:
				minimiImgView.setImageResource(R.drawable.minimi_long01);
				break;
			case 11:
				minimiImgView.setImageResource(R.drawable.minimi_long02);
				break;

			case 12:
				if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ICE) {
					minimiImgView.setImageResource(R.drawable.minimi_ice);
				} else if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ECO) {
					minimiImgView.setImageResource(R.drawable.minimi_echo);
				} else if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_SMARTY) {
					minimiImgView.setImageResource(R.drawable.minimi_smarty);
				} else if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_KAN) {
					minimiImgView.setImageResource(R.drawable.minimi_kan);
				}
				break;
			}
		}
	}

	/* back button 처리 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only key-up events with ACTION_UP are handled here: BACK sends the profile and finishes,
		// SEARCH is swallowed by returning true, and every other key goes to the superclass.
		boolean result = true;
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				profile_back_function();
				finish();
				break;
			case KeyEvent.KEYCODE_SEARCH:
				break;
			default:
				result = super.onKeyUp(keyCode, event);
				break;
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "Profile onresume #########");
		// The flag is set again here because onPause and onStop clear it whenever another
		// activity, such as a change screen, comes to the front.
		MainActivity.edit_store_profile = 1;

		// Redrawing on every resume picks up a character or minimi chosen in
		// ChangeCharacterActivity or ChangeMinimiActivity.
		updateCharacterAndMinimi();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "#### Profile onPause #########");
		MainActivity.edit_store_profile = 0;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "#### Profile onStop #########");
		MainActivity.edit_store_profile = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("test", "#### Profile Ondestroy #########");
		MainActivity.edit_store_profile = 0;
	}

	private void startCharacterChangeActivity() {
		Intent intent = new Intent(this, ChangeCharacterActivity.class);
		startActivity(intent);
	}

	private void startChangeMinimiActivity() {
		Intent intent = new Intent(this, ChangeMinimiActivity.class);
		startActivity(intent);
	}
    
	/**
	 * Each call builds a new WriteAsyncTask; success is only logged, and failure goes to
	 * handleWriteError with the task's error type. The dialog's retry button calls this method
	 * again, so retries can repeat without limit.
	 */
	public void startWriteServerTask() {
		WriteAsyncTask task = new WriteAsyncTask(this);
		task.setOnResult(new HttpAsyncTask.OnResult() {
			@Override
			public void handleSuccess() {
				Log.d(TAG, "write success");
			}

			@Override
			public void handleFail(int errorType) {
				Log.e(TAG, "write error");
				handleWriteError(errorType);
			}
		});
		task.execute();
	}
	
	/**
	 * HTTP and IO errors show the network message; RS_UPDATE_ERROR and any unknown type show the
	 * server message. The warning sound plays on every failure, including repeated retries.
	 */
	public void handleWriteError(int what) {
		Log.e(TAG, "write error");

		manager.play(SoundManager.SOUND_WARNNING);

		final int msgId;
		switch (what) {
		case HttpAsyncTask.RS_HTTP_ERROR:
		case HttpAsyncTask.RS_IO_ERROR:
			msgId = R.string.write_network_error;
			break;

		case HttpAsyncTask.RS_UPDATE_ERROR:
			msgId = R.string.write_server_error;
			break;

		default:
			msgId = R.string.write_server_error;
			break;
		}

		// The dialog is built only on the first error. Later errors show the same instance again,
		// with their own message. The positive button retries the write.
		if (writeErrorDlg == null) {
			writeErrorDlg = WriteErrorAlertDialog.newInstance(msgId);
			writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {
				@Override
				public void onPositiveResult() {
					// try again
					startWriteServerTask();
				}

				@Override
				public void onNegativeResult() {
					Toast.makeText(ProfileActivity.this, R.string.fail_to_save,
							Toast.LENGTH_LONG).show();

					GameData.restore();
					updateUserIdEditText();
				}
			});
		}
		writeErrorDlg.setMessageText(msgId);
		writeErrorDlg.show(getFragmentManager(), null);
	}
	

	/**
	 * Returning "" drops the whole inserted chunk and returning null keeps it unchanged, so
	 * pasting "ab-c" inserts nothing. Deletions pass because an empty source matches the pattern.
	 * The pattern is compiled again on each call.
	 */
	public  InputFilter filterAlphaNum = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			Pattern ps = Pattern.compile("^[a-zA-Z0-9]*$");

			if (!ps.matcher(source).matches()) {
				return "";
			}

			return null;
		}
	};

}
