/*
 * Lets the player equip a minimi in one of two slots, chosen by the EXTRA_IS_BOTTOM intent extra.
 * View 0 means no minimi, and views 1 to 12 show the owned minimi slots, with empty slots hidden.
 * A minimi equipped in the other slot is disabled here. A click first scrolls the tapped view
 * toward the screen center. If the chosen type differs from the current one, the click snapshots
 * GameData, stores the new type and starts a server write. Success redraws the checked state with
 * updateFocus; failure opens a dialog that retries or restores the snapshot.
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
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;
import zennodex.TVgame.spaceflight.views.MinimiView;

public class NewChangeMinimiActivity extends Activity implements View.OnClickListener {
	/**
	 * Intent extra choosing the slot being edited: true for the bottom slot, false (the default)
	 * for the other one.
	 */
	public static final String EXTRA_IS_BOTTOM = "is_bottom";

	private final static String TAG = "ChangeMinimiActivity";
	/**
	 * View 0 stands for no minimi; views 1 to 12 show owned minimi slots 0 to 11.
	 */
	private final static int MAX_MINIMI_VIEW = 13;

	private boolean isBottom = false;

	private GameData gameData = GameData.getInstance();

	int selected_minimi_slot = 0;
	/**
	 * Static so that the Runnable posted in scrollSelctedMinimi reads the offset when it runs.
	 */
	static int scroll_x_positon;
	private HorizontalScrollView _scroll;

	int posX; // 뷰 좌측 X 좌표
	int halfWidth; // 뷰 폭의 반
	int screenWith; // 스크린 폭
	int halfScreenWidth; // 스크린 반
	/**
	 * Reused buffer for getLocationOnScreen; index 0 receives the on-screen X.
	 */
	int[] lo = new int[2];
	int buy_gold_num;

	Button gold_leak_ok = null;
	Button gold_leak_cancel = null;

	TextView stone_num = null;

	ImageView back_button;

	private MinimiView[] minimiViews = new MinimiView[MAX_MINIMI_VIEW];

	private WriteErrorAlertDialog writeErrorDlg;

	SoundManager manager = SoundManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_activity_change_minimi);

		isBottom = getIntent().getBooleanExtra(EXTRA_IS_BOTTOM, false);


		_scroll = (HorizontalScrollView) findViewById(R.id.scrollView1);


		minimiViews[0] = (MinimiView) findViewById(R.id.minimi1);
		minimiViews[0].setOnClickListener(this);

		minimiViews[1] = (MinimiView) findViewById(R.id.minimi2);
		minimiViews[1].setOnClickListener(this);

		minimiViews[2] = (MinimiView) findViewById(R.id.minimi3);
		minimiViews[2].setOnClickListener(this);

		minimiViews[3] = (MinimiView) findViewById(R.id.minimi4);
		minimiViews[3].setOnClickListener(this);

		minimiViews[4] = (MinimiView) findViewById(R.id.minimi5);
		minimiViews[4].setOnClickListener(this);

		minimiViews[5] = (MinimiView) findViewById(R.id.minimi6);
		minimiViews[5].setOnClickListener(this);

		minimiViews[6] = (MinimiView) findViewById(R.id.minimi7);
		minimiViews[6].setOnClickListener(this);

		minimiViews[7] = (MinimiView) findViewById(R.id.minimi8);
		minimiViews[7].setOnClickListener(this);

		minimiViews[8] = (MinimiView) findViewById(R.id.minimi9);
		minimiViews[8].setOnClickListener(this);

		minimiViews[9] = (MinimiView) findViewById(R.id.minimi10);
		minimiViews[9].setOnClickListener(this);

		minimiViews[10] = (MinimiView) findViewById(R.id.minimi11);
		minimiViews[10].setOnClickListener(this);

		minimiViews[11] = (MinimiView) findViewById(R.id.minimi12);
		minimiViews[11].setOnClickListener(this);

		minimiViews[12] = (MinimiView) findViewById(R.id.minimi13);
		minimiViews[12].setOnClickListener(this);

		// View 0 carries no minimi, so the disabling loops below skip it through their null check.
		minimiViews[0].setMinimi(null); // 기본 값 (장착하지 않음)

		// The views must be bound to their minimi before updateFocus runs.
		loadMinimiResource();

		// 포커스처리
		updateFocus();

		back_button = (ImageView) findViewById(R.id.minimi_back);
		back_button.setOnClickListener(this);

		// 다른 슬롯에 장착된 미니미는 선택 불가
		if (!isBottom) {

			// When editing the top slot, any view whose minimi type equals the bottom slot's type
			// is disabled, so one minimi cannot fill both slots; the else branch does the reverse.
			for (MinimiView v : minimiViews) {
				GameData.Minimi m = v.getMinimi();

				if (m == null) {
					continue;
				}

				if (m.getType() == gameData.getCurrBotMinimiType()) {
					v.setEnabled(false);
					continue;
				}
			}
		} else {

			for (MinimiView v : minimiViews) {
				GameData.Minimi m = v.getMinimi();

				if (m == null) {
					continue;
				}

				if (m.getType() == gameData.getCurrMinimiType()) {
					v.setEnabled(false);
					continue;
				}
			}
		}

	}



	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "==onResume==");

		manager.startLobbyBGM();

	}







	@Override
	protected void onPause() {
		super.onPause();

		Log.d(TAG, "==onPuase==");
		manager.pauseLobbyBGM();



	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d(TAG, "==onStop==");

	}

	// 장착자원 불러오기
	public void loadMinimiResource() {
		/*
		 * 장착자원 번호는 1부터 시작 0--장착하지 않음
		 */

		for (int i = 1; i < MAX_MINIMI_VIEW; ++i) {

			// A type above 0 means the slot holds a minimi. For example, if slot 0 has type 3,
			// view 1 shows gameData.getMinimi(0); a slot with type 0 or less hides its view with
			// GONE.
			int minimiType = gameData.getOwnMinimiType(i - 1);
			if (minimiType > 0) {
				minimiViews[i].setMinimi(gameData.getMinimi(i - 1));
			} else {
				minimiViews[i].setVisibility(View.GONE);
			}
		}
	}

	// 포커스 처리
	public void updateFocus() {

		int type;

		// Reads the type of the slot being edited; a type of 0 or less, including the -1 set by
		// choosing view 0, checks the no-minimi view.
		if (isBottom) {
			type = gameData.getCurrBotMinimiType();
		} else {
			type = gameData.getCurrMinimiType();
		}

		if (type <= 0) {
			minimiViews[0].setChecked(true); // 미장착
			for (int i = 1; i < MAX_MINIMI_VIEW; ++i) {
				minimiViews[i].setChecked(false);
				minimiViews[i].update();
			}
		} else {
			minimiViews[0].setChecked(false); // 미장착
			for (int i = 1; i < MAX_MINIMI_VIEW; ++i) {
				// Checks each view whose slot type equals the equipped type, then redraws views 1
				// to 12.
				if (type == gameData.getOwnMinimiType(i - 1)) {
					minimiViews[i].setChecked(true);
				} else {
					minimiViews[i].setChecked(false);
				}
				minimiViews[i].update();
			}
		}



	}

	// 소프트키 처리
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

	// 클릭이벤트
	@Override
	public void onClick(View v) {
		// The back image shares this listener, so it is handled first and never scrolls or writes.
		if (v.getId() == R.id.minimi_back) {
			manager.play(SoundManager.SOUND_BUTTON);
			finish();
			return;
		}

		// Centering runs before the type check, so even a click on the current choice scrolls.
		scrollSelctedMinimi(v);

		int selectedMinimiIndex = 0;

		// Maps view ids to view indexes 0 to 12; an id not listed keeps index 0, which means no
		// minimi.
		switch (v.getId()) {
		case R.id.minimi1:
			selectedMinimiIndex = 0;
			break;
		case R.id.minimi2:
			selectedMinimiIndex = 1;
			break;
		case R.id.minimi3:
			selectedMinimiIndex = 2;
			break;
		case R.id.minimi4:
			selectedMinimiIndex = 3;
			break;
		case R.id.minimi5:
			selectedMinimiIndex = 4;
			break;
		case R.id.minimi6:
			selectedMinimiIndex = 5;
			break;
		case R.id.minimi7:
			selectedMinimiIndex = 6;
			break;
		case R.id.minimi8:
			selectedMinimiIndex = 7;
			break;
		case R.id.minimi9:
			selectedMinimiIndex = 8;
			break;
		case R.id.minimi10:
			selectedMinimiIndex = 9;
			break;
		case R.id.minimi11:
			selectedMinimiIndex = 10;
			break;
		case R.id.minimi12:
			selectedMinimiIndex = 11;
			break;
		case R.id.minimi13:
			selectedMinimiIndex = 12;
			break;
		}

		if (!isBottom) {

			int prevType = gameData.getCurrMinimiType();
			int newType = -1;

			// newType stays -1 for view 0, meaning no minimi; otherwise view i maps to owned slot
			// i - 1.
			if (selectedMinimiIndex > 0) { // root view index 0은 미장착
				newType = gameData.getOwnMinimiType(selectedMinimiIndex - 1);
			}

			// Only an actual change takes a snapshot, stores the new type and writes; picking the
			// same type again just plays the button sound.
			if (prevType != newType) {
				SoundManager.getInstance().play(SoundManager.SOUND_MINIMI5);

				GameData.save();

				gameData.setCurrMinimiType(newType);

				startWriteServerTask();

			} else {
				manager.play(SoundManager.SOUND_BUTTON);
			}
		} else {

			// The same flow applies to the bottom slot, using the bottom type's getter and setter.
			int prevType = gameData.getCurrBotMinimiType();
			int newType = -1;

			if (selectedMinimiIndex > 0) { // root view index 0은 미장착
				newType = gameData.getOwnMinimiType(selectedMinimiIndex - 1);
			}

			if (prevType != newType) {
				SoundManager.getInstance().play(SoundManager.SOUND_MINIMI5);

				GameData.save();

				gameData.setCurrBotMinimiType(newType);

				startWriteServerTask();
			} else {
				manager.play(SoundManager.SOUND_BUTTON);
			}
		}



	}

	// 스크롤 위치조정
	private void scrollSelctedMinimi(View view) {

		// Computes the offset that moves the view's center to the screen's center. A view at X
		// 900, 200 pixels wide, on a 1280-pixel screen gives 900 + 100 - 640 = 360, so it scrolls
		// 360 to the right; a negative value scrolls left.
		view.getLocationOnScreen(lo);

		posX = lo[0];

		halfWidth = (int) (view.getWidth() * 0.5f);
		DisplayMetrics dm = getResources().getDisplayMetrics();

		screenWith = dm.widthPixels;
		halfScreenWidth = (int) (screenWith * 0.5f);

		scroll_x_positon = posX + halfWidth - halfScreenWidth;

		Log.d(TAG, "scroll=" + scroll_x_positon);



		// Posting defers the scroll to the UI thread's queue, after the current click handling
		// finishes.
		_scroll.post(new Runnable() {

			@Override
			public void run() {

				_scroll.smoothScrollBy(scroll_x_positon, 0);

			}
		});

	}

	/**
	 * Writes the current GameData state asynchronously; success redraws the checks from the stored
	 * types, and failure goes to handleWriteError.
	 */
	public void startWriteServerTask() {
		WriteAsyncTask task = new WriteAsyncTask(this);
		task.setOnResult(new HttpAsyncTask.OnResult() {

			@Override
			public void handleSuccess() {
				Log.d(TAG, "write success");

				updateFocus();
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
	 * HTTP and IO errors show the network message, while other codes keep the server message. The
	 * dialog and its listener are created once and reused with each new message.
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

		if (writeErrorDlg == null) {
			writeErrorDlg = WriteErrorAlertDialog.newInstance(msgId);
			writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {

				@Override
				public void onPositiveResult() {
					// Retry sends the already changed state again.
					startWriteServerTask();
				}

				@Override
				public void onNegativeResult() {
					Toast.makeText(NewChangeMinimiActivity.this, R.string.fail_to_save,
							Toast.LENGTH_LONG).show();

					// Declining restores the last save() snapshot, which undoes the slot change,
					// and updateFocus redraws the checks from it.
					GameData.restore();

					updateFocus();
				}
			});
		}

		writeErrorDlg.setMessageText(msgId);
		writeErrorDlg.show(getFragmentManager(), null);
	}

}
