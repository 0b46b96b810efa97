/*
 * Lets the player trade stones for gold at one of six fixed rates. Each of the six gold buttons
 * maps to an index from 0 to 5 into the two rate arrays. handleClick checks the stone balance and
 * then opens either a dialog offering to buy stones (which opens BuyStoneActivity) or a yes/no
 * confirmation. On yes, the balances change in GameData and a WriteAsyncTask uploads them. Success
 * shows a popup that closes the screen after 1.5 seconds. Failure shows a retry dialog, whose
 * negative choice calls GameData.restore(). Lobby music starts in onResume and pauses in onPause.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ConfirmDialogFragment;
import zennodex.TVgame.spaceflight.dialog.MessageDialogFragment;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;

public class BuyGoldActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "BuyGoldActivity";

    /**
     * Parallel to STONE_ARR: index i costs STONE_ARR[i] stones and gives GOLD_ARR[i] gold, so
     * index 2 trades 20 stones for 140000 gold. Both arrays need six entries, one per gold1 to
     * gold6 button.
     */
    private static final int[] GOLD_ARR = { 25000, 60000 ,140000 ,240000 ,450000 ,1000000} ;
    private static final int[] STONE_ARR = { 5 , 10, 20, 30, 50, 100};

    private GameData gameData = GameData.getInstance();
    private TextView stoneTextView = null;
    /**
     * Kept between clicks so showCheckGoldPopup can skip building a second dialog while one is
     * already on screen.
     */
    AlertDialog buyAlertDlg = null;
    private WriteErrorAlertDialog writeErrorDlg;
    SoundManager manager = SoundManager.getInstance();

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_gold);

        stoneTextView = (TextView) findViewById(R.id.stone_textview);

        findViewById(R.id.gold1).setOnClickListener(this);
        findViewById(R.id.gold2).setOnClickListener(this);
        findViewById(R.id.gold3).setOnClickListener(this);
        findViewById(R.id.gold4).setOnClickListener(this);
        findViewById(R.id.gold5).setOnClickListener(this);
        findViewById(R.id.gold6).setOnClickListener(this);
        findViewById(R.id.gold_close).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "===onResume()===");
        }
        // Runs on every return to this screen, so stones bought in BuyStoneActivity show up here
        // once that screen is left.
        updateStoneText();
        manager.startLobbyBGM();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "===onPause()===");
        }
        manager.pauseLobbyBGM();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "===onStop()===");
        }
    }

    private void updateStoneText() {
        stoneTextView.setText(Integer.toString(this.gameData.getStone()));
    }

    public void showLackOfStonePopup() {
        manager.play(13);		//음성 재생
        // A positive answer opens BuyStoneActivity; a negative answer only closes the dialog.
        final ConfirmDialogFragment lackOfStoneDlg = ConfirmDialogFragment.newInstance();
        lackOfStoneDlg.setType(1);
        lackOfStoneDlg.setMessageText(R.string.lack_of_mineral);
        lackOfStoneDlg.setOnDialogResultListener(new ConfirmDialogFragment.OnDialogResultListener(){

            @Override
            public void onPositiveResult() {
                startBuyStoneActivity();
            }

            @Override
            public void onNegativeResult() {
            }
        });

        lackOfStoneDlg.show(this.getFragmentManager(), null);
    }

    /**
     * Back plays a sound and closes the screen, and Search is swallowed. All other keys go to the
     * default handling, whose result becomes the return value.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = true;
        if (keyCode==KeyEvent.KEYCODE_BACK){
            manager.play(16);		//음성 재생
            finish();
        }
        else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // 검색 키는 처리된 것으로 하고 무시

        } else {
            consumed = super.onKeyUp(keyCode, event);
        }
        return consumed;
    }

    private void showCompletePopup() {
        final MessageDialogFragment completeDlg = MessageDialogFragment.newInstance();
        completeDlg.setMessageText(R.string.purchase_complete);
        completeDlg.show(getFragmentManager(), null);

        // The Handler posts to the thread that calls this method. After 1500 ms it dismisses the
        // popup if it is still visible. It then finishes the activity either way, so the screen
        // closes even if the popup was dismissed earlier.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(completeDlg != null && completeDlg.isVisible()){
                    completeDlg.dismissAllowingStateLoss();
                }
                // 이 화면을 닫는다
                finish();
            }
        }, 1500);
    }

    private void showCheckGoldPopup(final int index) {
        // A new confirmation is built only when none is showing, so repeated clicks cannot stack
        // dialogs.
        if (buyAlertDlg == null || buyAlertDlg.isShowing() == false) {
            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
            alert_confirm.setCancelable(false);
            alert_confirm.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        manager.play(12);		//음성 재생
                        // GameData.save() is called before either balance changes; the cancel path
                        // in handleWriteError later calls GameData.restore().
                        GameData.save();
                        // For index 0, gold rises by 25000 and stone falls by 5. The stone balance
                        // is not checked again here; only handleClick checked it, before the
                        // dialog opened.
                        gameData.setGold(gameData.getGold()+GOLD_ARR[index]);
                        gameData.setStone(gameData.getStone()-STONE_ARR[index]);
                        // The upload starts only after both balances are updated, so it sends the
                        // post-purchase values.
                        BuyGoldActivity.this.startWriteServerTask();
                }
            })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            buyAlertDlg.dismiss();
                        }
                    });
            alert_confirm.setCancelable(false);
            // 메세지 출력
            buyAlertDlg = alert_confirm.create();
            
            // The stone count is passed before the gold amount, so the exchange_mineral string
            // must use its placeholders in that order.
            String msg = String.format(getString(R.string.exchange_mineral), STONE_ARR[index], GOLD_ARR[index]);
            buyAlertDlg.setMessage(msg);
            buyAlertDlg.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every button, close included, before the id is examined.
        manager.play(16);		//음성 재생
        if (v.getId() == R.id.gold_close) {
            finish();
        } else {
            switch (v.getId()) {
                case R.id.gold1: {
                    handleClick(0);
                    break;
                }
                case R.id.gold2: {
                    handleClick(1);
                    break;
                }
                case R.id.gold3: {
                    handleClick(2);
                    break;
                }
                case R.id.gold4: {
                    handleClick(3);
                    break;
                }
                case R.id.gold5: {
                    handleClick(4);
                    break;
                }
                case R.id.gold6: {
                    handleClick(5);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void handleClick(final int index) {
        // The test uses a strict less-than, so an exact balance is enough: 5 stones can still buy
        // index 0.
        if (gameData.getStone() < STONE_ARR[index]) {
            this.showLackOfStonePopup();
        } else {
            this.showCheckGoldPopup(index);
        }
    }

    private void startBuyStoneActivity() {
        final Intent intent = new Intent(this, BuyStoneActivity.class);
        // Started on top of this activity without finishing it, so onResume refreshes the stone
        // count on return.
        startActivity(intent);
    }

    /**
     * 서버에 데이터를 올린다.
     */
    public void startWriteServerTask() {
        // Each call makes a new task, including every retry from the error dialog, and its
        // callbacks drive the success popup or the error handling.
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
                Log.e(TAG, "write error");
                handleWriteError(what);
            }

        });
        task.execute();
    }

    public void handleWriteError(final int what) {
        Log.e(TAG, "write error");
        manager.play(0);
        int msgId;
        switch (what) {
            // Codes 1 and 2 show the network message; 5 and every other code show the server
            // message.
            case 1:
            case 2:
                msgId = R.string.write_network_error;
                break;
            case 5:
                msgId = R.string.write_server_error;
                break;
            default:
                msgId = R.string.write_server_error;
        }
        // The dialog is created once and then reused. Later errors show their own message.
        if (writeErrorDlg == null) {
            //创建一个弹出框
            writeErrorDlg = WriteErrorAlertDialog.newInstance(msgId);
            // The listener is attached only when the dialog is first created, and later calls
            // reuse the same instance. Its positive choice restarts the upload.
            writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    startWriteServerTask();
                }

                @Override
                public void onNegativeResult() {
                    Toast.makeText(BuyGoldActivity.this, R.string.fail_to_save, Toast.LENGTH_LONG).show();
                    // Runs after the failure toast when the user declines to retry; it is the
                    // counterpart of the GameData.save() call made before the purchase.
                    GameData.restore();
                }
            });
        }
        writeErrorDlg.setMessageText(msgId);
        writeErrorDlg.show(getFragmentManager(), null);
    }

}
