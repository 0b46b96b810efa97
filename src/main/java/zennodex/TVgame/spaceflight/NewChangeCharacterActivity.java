/*
 * Shows the four playable characters and lets the player select an owned one or buy an unowned one
 * for 40 stones. Views and GameData characters share the index 0 to 3, and both the click handlers
 * and the server callbacks use it. Before any change, GameData.save() takes a snapshot; the change
 * is then applied and startWriteServerTask sends it to the server. On success the callback
 * refreshes the stone label and the views. On failure a reused dialog either retries the write or
 * calls GameData.restore() and reapplies the restored selection. Lobby music starts in onResume
 * and pauses in onPause.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ConfirmDialogFragment;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;
import zennodex.TVgame.spaceflight.views.ChangeCharacterView;

public class NewChangeCharacterActivity extends Activity {
	private final static String TAG = "NewChangeCharacterActivity";

	/**
	 * Shared singleton holding stones, characters and the selected index; each change on this
	 * screen mutates it directly and is then written to the server.
	 */
	private GameData gameData = GameData.getInstance();

	TextView stone_num = null;

	ImageView back = null;

	/**
	 * One view per character, indexed 0 to 3 the same way as gameData.getCharacter(i), so one
	 * index picks both the data and its view.
	 */
	ChangeCharacterView[] views = new ChangeCharacterView[4];

	SoundManager manager = SoundManager.getInstance();

	/**
	 * Created on the first write failure and reused for later ones; see handleWriteError.
	 */
	private WriteErrorAlertDialog writeErrorDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_activity_change_character);

		stone_num = (TextView) findViewById(R.id.stone_textview);
		stone_num.setText(gameData.getStone() + "");

		// Each view gets its index as type and the matching character before updateCharacter draws
		// it; its click handler passes the same index on.
		views[0] = (ChangeCharacterView) findViewById(R.id.ice_view);
		views[0].setType(0);
		views[0].setCharacter(gameData.getCharacter(0));
		views[0].updateCharacter();
		views[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleTouchEvent(0);
			}
		});

		views[1] = (ChangeCharacterView) findViewById(R.id.echo_view);
		views[1].setType(1);
		views[1].setCharacter(gameData.getCharacter(1));
		views[1].updateCharacter();
		views[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleTouchEvent(1);
			}
		});

		views[2] = (ChangeCharacterView) findViewById(R.id.smarty_view);
		views[2].setType(2);
		views[2].setCharacter(gameData.getCharacter(2));
		views[2].updateCharacter();
		views[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleTouchEvent(2);
			}
		});


		views[3] = (ChangeCharacterView) findViewById(R.id.kan_view);
		views[3].setType(3);
		views[3].setCharacter(gameData.getCharacter(3));
		views[3].updateCharacter();
		views[3].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleTouchEvent(3);
			}
		});

		// Initial focus comes from each character's stored used flag rather than from
		// getSelectedCharacter.
		for (int i = 0; i < 4; ++i) {
			GameData.Character character = gameData.getCharacter(i);

			views[i].setFocus(character.isUsed());
		}

		// The confirm button only plays a sound and closes, because each change has already
		// started its own server write when it was made.
		findViewById(R.id.ok_character).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						manager.play(SoundManager.SOUND_BUTTON);
						finish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "onResume");
		manager.startLobbyBGM();
	}



	@Override
	protected void onPause() {
		super.onPause();

		Log.i(TAG, "onPause");
		manager.pauseLobbyBGM();



	}

	/**
	 * Back plays the button sound and closes the screen; search is consumed so it does nothing;
	 * any other key gets the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = false;

		switch (keyCode) {
		// 소프트 키
		case KeyEvent.KEYCODE_BACK:
			manager.play(SoundManager.SOUND_BUTTON);
			finish();
			handled = true;
			break;
		case KeyEvent.KEYCODE_SEARCH:
			handled = true;
			break;

		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}

		return handled;
	}

	/**
	 * Precondition: the caller has checked for at least 40 stones, as handleTouchEvent does before
	 * showing the confirm dialog. GameData.save() runs before any field changes, so
	 * GameData.restore() on the failure path can undo the purchase and the stone cost.
	 */
	public void buyCharacter(int index) {

		Log.d(TAG, "buyCharacter");

		GameData.save();

		GameData.Character character = gameData.getCharacter(index);

		character.setBuy(true);
		character.setLevel(1);

		// The used flags change before the write, so the server saves the bought character as the
		// selected one. The stone label is refreshed by the success callback of the server write.
		selectCharacter(index);
		// The price is fixed at 40 stones; for example, 100 stones become 60.
		gameData.setStone(gameData.getStone() - 40);

		startWriteServerTask();
	}

	/**
	 * Keeps exactly one character marked used and focused. For index 2 the used flags become
	 * false, false, true, false, and the view focus changes to match.
	 */
	public void selectCharacter(int characterIndex) {

		gameData.setSelectedCharacter(characterIndex);

		for (int i = 0; i < 4; i++) {
			GameData.Character character = gameData.getCharacter(i);

			if (i == characterIndex) {
				character.setUsed(true);
				views[i].setFocus(true);
			} else {
				character.setUsed(false);
				views[i].setFocus(false);
			}
		}
	}

	private void handleTouchEvent(int characterIndex) {

		// Owned characters go to selection; unowned ones go to the purchase flow.
		if (gameData.getCharacter(characterIndex).isBuy()) {
			// Tapping the current selection returns early, so no sound, snapshot or server write
			// happens.
			if (gameData.getSelectedCharacter() == characterIndex) {
				return;
			}

			// The sound is picked by comparing the index with the ResourceManager player-type
			// constants; an index that matches none of them plays nothing.
			switch (characterIndex) {
			case ResourceManager.PLAYER_TYPE_ICE:
				SoundManager.getInstance().play(SoundManager.SOUND_CHARACTER2);
				break;
			case ResourceManager.PLAYER_TYPE_ECO:
				SoundManager.getInstance().play(SoundManager.SOUND_CHARACTER4);
				break;
			case ResourceManager.PLAYER_TYPE_SMARTY:
				SoundManager.getInstance().play(SoundManager.SOUND_CHARACTER3);
				break;
			case ResourceManager.PLAYER_TYPE_KAN:
				SoundManager.getInstance().play(SoundManager.SOUND_CHARACTER1);
				break;
			}

			// 선택
			GameData.save();

			// The snapshot taken just above lets GameData.restore() bring back the previous
			// selection if the write fails and the player declines to retry.
			selectCharacter(characterIndex);

			startWriteServerTask();
		} else {
			// 구매
			if (gameData.getStone() < 40) {
				// With fewer than 40 stones, the player is offered the stone shop instead of the
				// purchase.
				showLackOfStonePopup();
			} else {
				showBuyConfirmPopup(characterIndex);
			}
		}
	}

	private void startBuyStoneActivity() {
		Intent i = new Intent(this, BuyStoneActivity.class);
		startActivity(i);
	}

	/**
	 * A positive answer opens BuyStoneActivity; a negative answer does nothing.
	 */
	public void showLackOfStonePopup() {
		manager.play(SoundManager.SOUND_POPUP_FAIL);

		final ConfirmDialogFragment lackOfStoneDlg = ConfirmDialogFragment.newInstance();
		lackOfStoneDlg.setType(ConfirmDialogFragment.TYPE_OKCANCEL);
		lackOfStoneDlg.setMessageText(R.string.lack_of_mineral);
		lackOfStoneDlg.setOnDialogResultListener(new ConfirmDialogFragment.OnDialogResultListener() {

			@Override
			public void onPositiveResult() {
				startBuyStoneActivity();
			}

			@Override
			public void onNegativeResult() {

			}
		});

		lackOfStoneDlg.show(getFragmentManager(), null);
	}

	/**
	 * The purchase happens only on the positive answer; cancelling leaves the data untouched,
	 * because the snapshot and the changes both happen inside buyCharacter.
	 */
	public void showBuyConfirmPopup(final int index) {
		manager.play(SoundManager.SOUND_POPUP_SUCCESS);

		ConfirmDialogFragment buyConfirmDlg = ConfirmDialogFragment.newInstance();
		buyConfirmDlg.setType(ConfirmDialogFragment.TYPE_OKCANCEL);
		buyConfirmDlg.setMessageText(R.string.exchange_mineral_with_character);
		buyConfirmDlg.setOnDialogResultListener(new ConfirmDialogFragment.OnDialogResultListener() {

			@Override
			public void onPositiveResult() {
				buyCharacter(index);
			}

			@Override
			public void onNegativeResult() {

			}
		});

		buyConfirmDlg.show(getFragmentManager(), null);
	}

	/**
	 * Writes the current GameData state asynchronously. Only the callbacks, which run afterwards,
	 * refresh the stone label and the selected character's view.
	 */
	public void startWriteServerTask() {
		WriteAsyncTask task = new WriteAsyncTask(this);
		task.setOnResult(new HttpAsyncTask.OnResult() {

			@Override
			public void handleSuccess() {
				Log.d(TAG, "write success");

				// Reapplies the used flags and focus from the stored selection, so the views match
				// the data that was written.
				selectCharacter(gameData.getSelectedCharacter());

				stone_num.setText(gameData.getStone() + "");

				views[gameData.getSelectedCharacter()].updateCharacter();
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
	 * Maps the failure code to a message: HTTP and IO errors show the network message, while
	 * update errors and any other code keep the server message.
	 */
	public void handleWriteError(int what) {
		Log.e(TAG, "write error");

		manager.play(SoundManager.SOUND_WARNNING);

		int msgId = R.string.write_server_error;

		switch (what) {
		case HttpAsyncTask.RS_HTTP_ERROR:
		case HttpAsyncTask.RS_IO_ERROR:

			msgId = R.string.write_network_error;
			break;

		case HttpAsyncTask.RS_UPDATE_ERROR:
			msgId = R.string.write_server_error;
			break;
		}

		// The dialog and its listener are created on the first error only and reused afterwards,
		// with the message of each error.
		if (writeErrorDlg == null) {
			writeErrorDlg = WriteErrorAlertDialog.newInstance(msgId);
			writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {

				@Override
				public void onPositiveResult() {
					// Retry sends the current, already changed data again.
					startWriteServerTask();
				}

				@Override
				public void onNegativeResult() {
					// Declining rolls GameData back to the last save() snapshot and reapplies its
					// selection to the views.
					Toast.makeText(NewChangeCharacterActivity.this,
							R.string.fail_to_save, Toast.LENGTH_LONG).show();

					GameData.restore();

					selectCharacter(gameData.getSelectedCharacter());
				}
			});
		}

		writeErrorDlg.setMessageText(msgId);
		writeErrorDlg.show(getFragmentManager(), null);
	}

}
