/*
 * Runs the character selection screen over the shared GameData singleton: four slots show buy
 * state, level art, focus frames and the stone count. Touching a bought slot makes it the selected
 * character. Touching an unbought slot offers a purchase for 40 stones, or sends the player to
 * BuyStoneActivity if they have fewer. Before every change the code calls GameData.save() and then
 * starts a WriteAsyncTask. On success the views are refreshed from GameData. On failure a dialog
 * offers a retry, and declining calls GameData.restore() and re-syncs the selection.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ConfirmDialogFragment;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;

public class ChangeCharacterActivity extends Activity implements View.OnTouchListener
{
	/**
	 * One instance serves every read and write in this activity, so the values the write task
	 * sends are the ones changed here.
	 */
	private GameData gameData = GameData.getInstance();

	TextView stone_num = null;
	ImageView back = null;

	/**
	 * Each of these arrays is indexed by slot 0 to 3, the same index passed to getCharacter(i).
	 * Every loop in the class assumes exactly four slots.
	 */
	ImageView[] character_status_image = new ImageView[4];
	ImageView[] character_level =new ImageView[4];
	ImageView[] character_main =new ImageView[4];
	/**
	 * These are the focus frames, and only the slot whose character is marked used has a visible
	 * one.
	 */
	ImageView[] character_foucs = new ImageView[4];
	ImageView[] character_level_image = new ImageView[4];

	private static final String TAG = "ChangeCharacterActivity";

	/**
	 * This dialog is created on the first write failure and reused after that.
	 */
	private WriteErrorAlertDialog writeErrorDlg;

	SoundManager manager = SoundManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or every lookup returns null.
		setContentView(R.layout.activity_change_character);

		stone_num = (TextView) findViewById(R.id.stone_textview);
		// The int is concatenated into a string because TextView.setText(int) would treat the
		// number as a string resource id.
		stone_num.setText("" + gameData.getStone());
		
		character_level[0] = (ImageView)findViewById(R.id.character1_level);
		character_level[1] = (ImageView)findViewById(R.id.character2_level);
		character_level[2] = (ImageView)findViewById(R.id.character3_level);
		character_level[3] = (ImageView)findViewById(R.id.character4_level);
		
		character_level_image[0] = (ImageView)findViewById(R.id.character1_level_image);
		character_level_image[1] = (ImageView)findViewById(R.id.character2_level_image);
		character_level_image[2] = (ImageView)findViewById(R.id.character3_level_image);
		character_level_image[3] = (ImageView)findViewById(R.id.character4_level_image);
		

		character_main[0] = (ImageView)findViewById(R.id.character_1);
		character_main[0].setOnTouchListener(this);
		
		character_main[1] = (ImageView)findViewById(R.id.character_2);
		character_main[1].setOnTouchListener(this);
		// Slot 0 has no buy check and keeps its art from the layout. Slots 1 to 3 get their own
		// art only when bought; otherwise their level views are hidden.
		if(gameData.getCharacter(1).isBuy())
		{
			character_main[1].setImageResource(R.drawable.eco_character);
		}
		else
		{
			character_level[1].setVisibility(View.INVISIBLE);
			character_level_image[1].setVisibility(View.INVISIBLE);
		}
		
		character_main[2] = (ImageView)findViewById(R.id.character_3);
		character_main[2].setOnTouchListener(this);
		if(gameData.getCharacter(2).isBuy())
		{
			character_main[2].setImageResource(R.drawable.smarty_character);
		}
		else
		{
			character_level[2].setVisibility(View.INVISIBLE);
			character_level_image[2].setVisibility(View.INVISIBLE);
		}
		
		character_main[3] = (ImageView)findViewById(R.id.character_4);
		character_main[3].setOnTouchListener(this);
		if(gameData.getCharacter(3).isBuy())
		{
			character_main[3].setImageResource(R.drawable.kan_character);
		}
		else
		{
			character_level[3].setVisibility(View.INVISIBLE);
			character_level_image[3].setVisibility(View.INVISIBLE);
		}
		
		
		// These backgrounds are touch targets too, and onTouch sends each one to the same index as
		// the matching character image.
		character_status_image[0] = (ImageView)findViewById(R.id.buy_char_1);
		character_status_image[0].setOnTouchListener(this);
		
		character_status_image[1] = (ImageView)findViewById(R.id.buy_char_2);
		character_status_image[1].setOnTouchListener(this);
		
		character_status_image[2] = (ImageView)findViewById(R.id.buy_char_3);
		character_status_image[2].setOnTouchListener(this);
		
		character_status_image[3] = (ImageView)findViewById(R.id.buy_char_4);
		character_status_image[3].setOnTouchListener(this);

		character_foucs[0] = (ImageView) findViewById(R.id.character_foucs1);
		character_foucs[1] = (ImageView) findViewById(R.id.character_foucs2);
		character_foucs[2] = (ImageView) findViewById(R.id.character_foucs3);
		character_foucs[3] = (ImageView) findViewById(R.id.character_foucs4);
		// The initial focus comes from each character's isUsed flag, not from
		// getSelectedCharacter().
		for(int i=0; i<4; i++)
		{
			GameData.Character character = gameData.getCharacter(i);
			if(character.isUsed())
			{
				character_foucs[i].setVisibility(View.VISIBLE);
			}
			else
			{
				character_foucs[i].setVisibility(View.INVISIBLE);
			}
		}

		findViewById(R.id.ok_character).setOnTouchListener(this);
		
		
		// This call must come after all five arrays are filled, because it writes into the status,
		// level and level-image views.
		updateLevelInfo();
		


	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Returning true marks the key as consumed. Back plays the button sound and closes the
		// screen, while search is swallowed with no action.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK: // 'back' button
				manager.play(SoundManager.SOUND_BUTTON);
				finish();
				return true;
			case KeyEvent.KEYCODE_SEARCH: // 'search' button
				return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	
	/**
	 * This is reached only from the buy confirmation dialog, which handleTouchEvent opens only
	 * when the stone count is at least 40. It marks the slot bought at level 1 and takes 40
	 * stones, so 55 stones becomes 15. The selection is not changed, and the on-screen count
	 * updates only after a successful write.
	 */
	public void buyCharacter(int index)
	{
		Log.d(TAG, "buyCharacter");
		// The save happens before any field changes, so a declined retry can call
		// GameData.restore() to undo the purchase.
		GameData.save();

		GameData.Character character = gameData.getCharacter(index);
		character.setBuy(true);
		character.setLevel(1);
		gameData.setStone(gameData.getStone() - 40);

		startWriteServerTask();
	}
	
	/**
	 * For each bought slot this sets the lit background, a level badge and a level picture for
	 * levels 1 to 15. Unbought slots are left untouched and are never hidden here.
	 */
	public void updateLevelInfo()
	{
		for(int i=0; i<4; i++)
		{
			GameData.Character character = gameData.getCharacter(i);
			if(character.isBuy())
			{
				//light background & change image
				character_status_image[i].setImageResource(R.drawable.character_level_bg);
				// The picture prefix follows the slot index (i, e, s, k for 0 to 3). For example,
				// slot 2 at level 3 gets character_lv3 and s_lv03. A level outside 1 to 15 matches
				// no case and keeps the previous images.
				switch(character.getLevel())
				{
					case 1:
						character_level[i].setImageResource(R.drawable.character_lv1);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv01);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv01);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv01);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv01);
						}
						break;
						
					case 2:
						character_level[i].setImageResource(R.drawable.character_lv2);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv02);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv02);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv02);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv02);
						}
						break;
					
					case 3:
						character_level[i].setImageResource(R.drawable.character_lv3);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv03);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv03);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv03);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv03);
						}
						break;
						
					case 4:
						character_level[i].setImageResource(R.drawable.character_lv4);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv04);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv04);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv04);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv04);
						}
						break;
					
					case 5:
						character_level[i].setImageResource(R.drawable.character_lv5);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv05);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv05);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv05);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv05);
						}
						break;
						
					case 6:
						character_level[i].setImageResource(R.drawable.character_lv6);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv06);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv06);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv06);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv06);
						}
						break;
						
					case 7:
						character_level[i].setImageResource(R.drawable.character_lv7);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv07);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv07);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv07);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv07);
						}
						break;
						
					case 8:
						character_level[i].setImageResource(R.drawable.character_lv8);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv08);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv08);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv08);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv08);
						}
						break;
						
					case 9:
						character_level[i].setImageResource(R.drawable.character_lv9);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv09);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv09);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv09);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv09);
						}
						break;
						
					case 10:
						character_level[i].setImageResource(R.drawable.character_lv10);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv10);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv10);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv10);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv10);
						}
						break;
					
					case 11:
						character_level[i].setImageResource(R.drawable.character_lv11);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv11);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv11);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv11);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv11);
						}
						break;
						
					case 12:
						character_level[i].setImageResource(R.drawable.character_lv12);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv12);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv12);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv12);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv12);
						}
						break;
					
					case 13:
						character_level[i].setImageResource(R.drawable.character_lv13);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv13);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv13);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv13);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv13);
						}
						break;
						
					case 14:
						character_level[i].setImageResource(R.drawable.character_lv14);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv14);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv14);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv14);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv14);
						}
						break;
						
					case 15:
						character_level[i].setImageResource(R.drawable.character_lv15);
						if(i==0)
						{
							character_level_image[i].setImageResource(R.drawable.i_lv15);
						}else if(i==1)
						{
							character_level_image[i].setImageResource(R.drawable.e_lv15);
						}else if(i==2)
						{
							character_level_image[i].setImageResource(R.drawable.s_lv15);
						}else if(i==3)
						{
							character_level_image[i].setImageResource(R.drawable.k_lv15);
						}
						break;
				}
				
				//show img
				character_level[i].setVisibility(View.VISIBLE);
				character_level_image[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The selection is stored in GameData, then exactly one slot is flagged used with its frame
	 * shown, and the rest are cleared. If characterNum is not 0 to 3, no slot matches, so every
	 * flag and frame is cleared but the number is still stored.
	 */
	public void selectCharacter(int characterNum)
	{
		gameData.setSelectedCharacter(characterNum);

		for(int i=0; i<4; i++)
		{
			GameData.Character character = gameData.getCharacter(i);
			if(i == characterNum)
			{
				character.setUsed(true);
				character_foucs[i].setVisibility(View.VISIBLE);
			}
			else
			{
				character.setUsed(false);
				character_foucs[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only ACTION_UP acts. Returning true for every event keeps this view receiving the rest
		// of the gesture, which is how the UP event arrives.
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP)
		{
			manager.play(SoundManager.SOUND_BUTTON);
			// The character image and its status background map to the same slot, so either one
			// buys or selects that character.
			switch(v.getId())
			{
				case R.id.buy_char_1:
				case R.id.character_1:
					handleTouchEvent(0);
					break;

				case R.id.buy_char_2:
				case R.id.character_2:
					handleTouchEvent(1);
					break;

				case R.id.buy_char_3:
				case R.id.character_3:
					handleTouchEvent(2);
					break;

				case R.id.buy_char_4:
				case R.id.character_4:
					handleTouchEvent(3);
					break;

				// OK only closes the screen, since each change was already sent to the server when
				// the slot was touched.
				case R.id.ok_character:
					finish();
					break;
			}
		}

		return true;
	}

	/**
	 * Touching the slot that is already selected does nothing. Any other bought slot is saved,
	 * selected and written. An unbought slot checks the stone count: 39 opens the lack-of-stone
	 * popup, while 40 or more opens the purchase confirmation.
	 */
	private void handleTouchEvent(int characterNum)
	{
		if(gameData.getCharacter(characterNum).isBuy())
		{
			if(gameData.getSelectedCharacter() != characterNum)
			{
				// The save comes before selectCharacter so that restore() on a declined retry
				// brings back the previous selection.
				GameData.save();
				selectCharacter(characterNum);
				startWriteServerTask();
			}
		}
		else
		{
			if(gameData.getStone() < 40)
			{
				showLackOfStonePopup();
			}
			else
			{
				showBuyConfirmPopup(characterNum);
			}
		}
	}

	private void startBuyStoneActivity()
	{
		// Started without expecting a result; this screen does not wait for the stone purchase.
		Intent intent = new Intent(this, BuyStoneActivity.class);
		startActivity(intent);
	}

	/**
	 * This plays the fail sound and asks whether to buy stones. OK opens BuyStoneActivity, and
	 * cancel leaves everything as it was.
	 */
	public void showLackOfStonePopup()
	{
		manager.play(SoundManager.SOUND_POPUP_FAIL);
		ConfirmDialogFragment lackOfStoneDlg = ConfirmDialogFragment.newInstance();
		lackOfStoneDlg.setType(ConfirmDialogFragment.TYPE_OKCANCEL);
		lackOfStoneDlg.setMessageText(R.string.lack_of_mineral);
		lackOfStoneDlg.setOnDialogResultListener(new ConfirmDialogFragment.OnDialogResultListener()
		{
			@Override
			public void onPositiveResult()
			{
				startBuyStoneActivity();
			}

			@Override
			public void onNegativeResult()
			{

			}
		});

		lackOfStoneDlg.show(getFragmentManager(), null);
	}

	/**
	 * characterNum is final so the anonymous listener can capture it. Nothing in GameData changes
	 * unless the player confirms, and cancel does nothing.
	 */
	public void showBuyConfirmPopup(final int characterNum)
	{
		manager.play(SoundManager.SOUND_POPUP_SUCCESS);
		ConfirmDialogFragment buyConfirmDlg = ConfirmDialogFragment.newInstance();
		buyConfirmDlg.setType(ConfirmDialogFragment.TYPE_OKCANCEL);
		buyConfirmDlg.setMessageText(R.string.exchange_mineral_with_character);
		buyConfirmDlg.setOnDialogResultListener(new ConfirmDialogFragment.OnDialogResultListener()
		{
			@Override
			public void onPositiveResult()
			{
				buyCharacter(characterNum);
			}

			@Override
			public void onNegativeResult()
			{

			}
		});

		buyConfirmDlg.show(getFragmentManager(), null);
	}

	/**
	 * A new task is built on each call because an AsyncTask instance can only be executed once.
	 * The retry button calls this again with whatever GameData holds at that moment.
	 */
	public void startWriteServerTask()
	{
		WriteAsyncTask writeTask = new WriteAsyncTask(this);
		writeTask.setOnResult(new HttpAsyncTask.OnResult()
		{
			@Override
			public void handleSuccess()
			{
				Log.d(TAG, "write success");
				// Runs only after the server accepted the write. It re-syncs the focus frames and
				// stone count, then shows the bought art for every bought index.
				selectCharacter(gameData.getSelectedCharacter());
				stone_num.setText("" + gameData.getStone());
				// The loop starts at 1 because slot 0 never swaps its art.
				for(int i=1; i<4; i++)
				{
					if(!gameData.getCharacter(i).isBuy())
						continue;
					switch(i)
					{
					case 1:
						character_main[i].setImageResource(R.drawable.eco_character);
						break;
					case 2:
						character_main[i].setImageResource(R.drawable.smarty_character);
						break;
					case 3:
						character_main[i].setImageResource(R.drawable.kan_character);
						break;
					}
				}
				updateLevelInfo();
			}

			@Override
			public void handleFail(int errorType)
			{
				Log.e(TAG, "write error");
				// The failure code is passed through so the dialog can choose a network or server
				// message.
				handleWriteError(errorType);
			}
		});
		writeTask.execute();
	}

	/**
	 * HTTP and IO errors show the network message. RS_UPDATE_ERROR and every other code show the
	 * server message.
	 */
	public void handleWriteError(final int what)
	{
		Log.e(TAG, "write error");
		manager.play(SoundManager.SOUND_WARNNING);
		int resId;
		if(what == HttpAsyncTask.RS_HTTP_ERROR || what == HttpAsyncTask.RS_IO_ERROR)
		{
			resId = R.string.write_network_error;
		}
		else if(what == HttpAsyncTask.RS_UPDATE_ERROR)
		{
			resId = R.string.write_server_error;
		}
		else
		{
			resId = R.string.write_server_error;
		}

		// The dialog and its listener are built once and reused for later failures, each with its
		// own message.
		if(writeErrorDlg == null)
		{
			// The id given here only seeds the first instance; setMessageText below sets the text
			// for each failure.
			writeErrorDlg = WriteErrorAlertDialog.newInstance(resId);
			writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener()
			{
				@Override
				public void onPositiveResult()
				{
					// A retry sends the current GameData again without re-applying the change, so
					// a purchase is not charged twice.
					startWriteServerTask();
				}

				@Override
				public void onNegativeResult()
				{
					// Declining tells the player the save failed, then calls GameData.restore().
					// Re-running selectCharacter with the restored selection puts the used flags
					// and focus frames back in line with it.
					Toast.makeText(ChangeCharacterActivity.this, R.string.fail_to_save, Toast.LENGTH_LONG).show();
					GameData.restore();
					selectCharacter(gameData.getSelectedCharacter());
				}
			});
		}
		writeErrorDlg.setMessageText(resId);
		// The same fragment is shown again on each failure, with the message chosen for this
		// error.
		writeErrorDlg.show(getFragmentManager(), null);
	}
	

}
