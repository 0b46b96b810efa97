/*
 * Sells stone packs for money and then saves the new stone count to the server. A tap on one of
 * the six pack buttons calls buyStone with that button's index. A paid purchase snapshots
 * GameData, adds the pack, refreshes the counter, logs the purchase and starts the upload. A
 * successful upload shows the completion popup and closes the screen. A failed one opens a single
 * reused error dialog: OK uploads again, and cancel rolls GameData back and keeps the paid stones
 * in a pending count in shared preferences. Lobby music plays only while the screen is in the
 * foreground.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import standin.Billing;
import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.PurchaseAsyncTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.MessageDialogFragment;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;
import zennodex.TVgame.spaceflight.util.SharedPreferencesUtil;

/**
 * Stone shop: each of stone1..stone6 buys a pack of stones with money through the billing service.
 */
public class BuyStoneActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "BuyStoneActivity";

	/**
	 * STONE_ARR, PRODUCT_ARR and BUTTON_ARR are paired by index 0..5. For example, stone2 buys the
	 * product "stone_30", which gives 30 stones once paid.
	 */
	private static final int[] STONE_ARR = { 10, 30, 50, 100, 200, 500 };
	private static final String[] PRODUCT_ARR = { "stone_10", "stone_30", "stone_50", "stone_100", "stone_200", "stone_500" };
	private static final int[] BUTTON_ARR = { R.id.stone1, R.id.stone2, R.id.stone3, R.id.stone4, R.id.stone5, R.id.stone6 };

	private TextView stoneTextView = null;
	/**
	 * Created on the first failed upload and reused for every later one, so its listener is set
	 * only once; its message text is set again before each show.
	 */
	private WriteErrorAlertDialog writeErrorDlg;
	/** The stones of the paid purchase being saved. */
	private int boughtStone = 0;
	SoundManager manager = SoundManager.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_stone);

		stoneTextView = (TextView) findViewById(R.id.stone_textview);

		// Every pack button and the close button share this listener, and onClick tells them apart
		// by view id.
		for (int id : BUTTON_ARR) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.stone_close).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateStoneText();
		manager.startLobbyBGM();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.pauseLobbyBGM();
	}

	private void updateStoneText() {
		stoneTextView.setText(Integer.toString(GameData.getInstance().getStone()));
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// Back plays the button sound and closes the shop; search is swallowed; every other key
		// goes to the default handling and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			manager.play(16);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// The search key is consumed and ignored.
		} else {
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
	}

	@Override
	public void onClick(View v) {
		manager.play(16);
		if (v.getId() == R.id.stone_close) {
			finish();
			return;
		}
		// The loop has no break, but the six ids are distinct resource ids, so at most one index
		// matches; a view that is none of them buys nothing.
		for (int i = 0; i < BUTTON_ARR.length; i++) {
			if (v.getId() == BUTTON_ARR[i]) {
				buyStone(i);
			}
		}
	}

	/**
	 * The player pays first; only a paid purchase adds stones, logs the purchase and saves.
	 */
	private void buyStone(final int index) {
		// An unpaid purchase (false) changes no data: it only plays the failure sound and flashes
		// the cancelled message.
		if (!Billing.purchase(PRODUCT_ARR[index])) {
			manager.play(13);
			showMessagePopup(R.string.cancelled);
			return;
		}
		manager.play(14);
		GameData gameData = GameData.getInstance();
		// The snapshot is taken before the stone changes, so giving up the save rolls it back.
		GameData.save();
		// The pack size is kept in a field because the error dialog's cancel may need it long
		// after this call. Example: index 3 gives 100, so a count of 20 becomes 120 and prevStone
		// is 20.
		boughtStone = STONE_ARR[index];
		gameData.setPrevStone(gameData.getStone());
		gameData.setStone(gameData.getStone() + boughtStone);
		updateStoneText();

		// The purchase log and the save are separate tasks, and only the save's outcome drives the
		// popups below.
		new PurchaseAsyncTask().execute();
		startWriteServerTask();
	}

	private void showMessagePopup(int msgResId) {
		final MessageDialogFragment messageDlg = MessageDialogFragment.newInstance();
		messageDlg.setMessageText(msgResId);
		messageDlg.show(getFragmentManager(), null);

		// The Handler posts to the calling thread, which is the main thread for a click. After
		// 1500 ms the message is dismissed unless it is already gone, and dismissAllowingStateLoss
		// lets this happen even after the activity's state was saved.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (messageDlg.isVisible()) {
					messageDlg.dismissAllowingStateLoss();
				}
			}
		}, 1500);
	}

	/**
	 * Shows popup_purchasing_complete, then closes this screen after 1500 ms.
	 */
	private void showCompletePopup() {
		manager.play(12);
		final Dialog completeDlg = new Dialog(this, R.style.TransparentProgressDialog);
		completeDlg.setContentView(R.layout.popup_purchasing_complete);
		completeDlg.show();

		// finish runs from the delayed task, so the screen stays open for the 1500 ms the popup is
		// shown.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				completeDlg.dismiss();
				finish();
			}
		}, 1500);
	}

	/**
	 * Uploads GameData to the server.
	 */
	public void startWriteServerTask() {
		// A new task is built on every call because an AsyncTask can run only once; this lets the
		// error dialog's OK call the method again for each retry.
		final WriteAsyncTask task = new WriteAsyncTask(this);
		task.setOnResult(new HttpAsyncTask.OnResult() {

			@Override
			public void handleSuccess() {
				if (BuildConfig.DEBUG) {
					Log.d(TAG, "write success");
				}
				showCompletePopup();
			}

			@Override
			public void handleFail(final int what) {
				handleWriteError(what);
			}
		});
		task.execute();
	}

	public void handleWriteError(final int what) {
		Log.e(TAG, "write error");
		manager.play(0);
		int msgId;
		// Codes 1 and 2 show the network message, every other code the server message.
		if (what == 1 || what == 2) {
			msgId = R.string.write_network_error;
		} else {
			msgId = R.string.write_server_error;
		}
		if (writeErrorDlg == null) {
			writeErrorDlg = WriteErrorAlertDialog.newInstance(msgId);
			writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {
				@Override
				public void onPositiveResult() {
					startWriteServerTask();
				}

				@Override
				public void onNegativeResult() {
					Toast.makeText(BuyStoneActivity.this, R.string.fail_to_save, Toast.LENGTH_LONG).show();
					// The stones are paid for: they are kept on the phone and added to the
					// server's count at the next load (ReadAsyncTask).
					GameData.restore();
					// The pending count grows by the pack size each time a save is given up, e.g.
					// a pending 30 plus a 50 pack gives 80. The counter then shows the restored
					// count, without the pack.
					SharedPreferencesUtil.writeStone(BuyStoneActivity.this,
							SharedPreferencesUtil.getPendingStone(BuyStoneActivity.this) + boughtStone);
					updateStoneText();
				}
			});
		}
		writeErrorDlg.setMessageText(msgId);
		// Each failure shows the same fragment again, with the newest message.
		writeErrorDlg.show(getFragmentManager(), null);
	}
}
