/*
 * Runs one play session: it hosts GameView, whose thread posts messages to a main-thread Handler
 * that refreshes the gold, score, time, power-shot and boss widgets, while movement comes from
 * touch drags or the accelerometer depending on a stored preference. onCreate copies the player's
 * items, character and minimi types from the GameData singleton into StageController's static
 * fields and zeroes the per-run counters before play starts. The loading message then opens tilt
 * input and offers any booster items. On game over, the earned gold and experience are merged into
 * GameData and sent by WriteAsyncTask; on success the result screen opens no sooner than four
 * seconds after the end, and on failure a dialog offers a retry. Back presses and pauses set the
 * thread to its pause state and ask for quit confirmation.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.controller.StageController;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ConfirmDialogFragment;
import zennodex.TVgame.spaceflight.dialog.GameLoadingDialogFragment;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.PreferenceUtil;

public class GameActivity extends Activity implements SensorEventListener {
    private static final String TAG = "GameActivity";
    private GameView gameView;
    private TextView goldTextView;
    private TextView scoreTextView;
    private TextView timeTextView;
    private ProgressBar timeProgressBar;
    private ImageView maxImgView;
    private ProgressBar bossProgressBar;
    private Button powerShotBtn;

    private WindowManager windowManager;
    private Display display;

    /**
     * Last touch point seen, so each move event sends only the distance travelled since the
     * previous event.
     */
    private float prevX, prevY;
    /**
     * Sensor timestamp of the previous accelerometer reading in nanoseconds; 0 means no reading
     * has been scaled yet.
     */
    private long prevTimeStamp = 0L;
    /**
     * Multiplier from the stored sensitivity preference, applied to both touch and tilt deltas.
     */
    private float sensitiveFactor = 1.0f;
    private GameData gameData = GameData.getInstance();

    private SensorManager sensorManager;
    private Sensor accelSensor;

    /**
     * Current scale of the time text during its shrink animation; MSG_TIME_EFFECT resets it to
     * 1.5.
     */
    private float timeScaleValue = 1.5f;

    private ViewGroup boosterLayout;
    private ImageButton booster1500Btn;
    private ImageButton booster3000Btn;

    private ViewGroup bossLayout;

    /**
     * Maximum of the time bar; updateTime feeds remaining milliseconds straight in, so 100000 ms
     * fills the bar.
     */
    public static final int MAX_PROGRESS = 100000;

    public static final int POPUP_REQ_CODE = 0;

    public static final int MSG_VIEW_CREATED = 1;
    public static final int MSG_UPDATE_GOLD = 2;
    public static final int MSG_UPDATE_SCORE = 3;
    public static final int MSG_UPDATE_TIME = 4;
    public static final int MSG_UPDATE_POWERSHOT = 5;
    public static final int MSG_GAME_OVER = 6;
    public static final int MSG_TIME_EFFECT = 7;
    public static final int MSG_TIME_EFFECT_TIMER = 8;
    public static final int MSG_VIBRATE = 9;
    public static final int MSG_UPDATE_BOSS = 10;

    public static final int MSG_LOADING = 11;
    public static final int MSG_BOOSTER_LAYOUT_INVISIBLE = 12;

    /**
     * Stays false until MSG_LOADING arrives, and onSensorChanged ignores every reading until then.
     */
    private boolean isLoadingComplete = false;
    private GameLoadingDialogFragment loadingDialog;

    /**
     * Handler() without a Looper binds to the thread that builds the activity, so messages posted
     * by the game thread are handled on the UI thread, where touching views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_GOLD:
                    updateGold();
                    break;
                case MSG_UPDATE_SCORE:
                    updateScore();
                    break;
                case MSG_UPDATE_TIME:
                    updateTime();
                    break;
                case MSG_UPDATE_POWERSHOT:
                    // Both the in-run count and the stored count in GameData drop by one before
                    // the button is redrawn.
                    StageController.powerShotCount--;
                    gameData.usePowerShot();
                    updatePowerShot();
                    break;
                case MSG_GAME_OVER:
                    doGameOver();
                    break;
                case MSG_TIME_EFFECT:
                    // Restarting at 1.5 lets a new effect interrupt a running one; the pending
                    // timer message simply continues from the reset value.
                    timeScaleValue = 1.5f;
                    timeTextView.setScaleX(timeScaleValue);
                    timeTextView.setScaleY(timeScaleValue);
                    timeTextView.setTextColor(Color.RED);
                    sendEmptyMessageDelayed(MSG_TIME_EFFECT_TIMER, 50);
                    break;
                case MSG_TIME_EFFECT_TIMER:
                    // Each 50 ms tick shrinks the text by 0.1, for example 1.5, 1.4, 1.3, 1.2,
                    // 1.1, until the value is no longer above 1.0 and the text snaps back to
                    // normal size and white.
                    timeScaleValue -= 0.1f;
                    if (timeScaleValue > 1.0f) {
                        timeTextView.setScaleX(timeScaleValue);
                        timeTextView.setScaleY(timeScaleValue);
                        timeTextView.setTextColor(Color.RED);
                        sendEmptyMessageDelayed(MSG_TIME_EFFECT_TIMER, 50);
                    } else {
                        timeTextView.setScaleX(1.0f);
                        timeTextView.setScaleY(1.0f);
                        timeTextView.setTextColor(Color.WHITE);
                    }
                    break;
                case MSG_VIBRATE:
                    Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(300);
                    break;
                case MSG_UPDATE_BOSS:
                    Log.d(TAG, "msg " + msg.what + ", " + msg.arg1 + ", " + msg.arg2);
                    // arg1 is read as current boss health and arg2 as its maximum; zero or less
                    // hides the boss bar.
                    if (msg.arg1 > 0) {
                        bossLayout.setVisibility(View.VISIBLE);
                        // Converts to a percentage for a bar whose max is 100, for example arg1 30
                        // and arg2 120 gives 30 * 100 / 120 = 25.
                        int health = (int) (msg.arg1 * 100.f / msg.arg2);
                        bossProgressBar.setProgress(health);
                        Log.d(TAG, "boss health=" + health);
                        bossProgressBar.invalidate();
                    } else {
                        bossLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_LOADING:
                    // Marks loading done so tilt input starts moving the player, then hides the
                    // loading dialog and offers boosters.
                    isLoadingComplete = true;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    checkUseBoosterItem();
                    break;

                case MSG_BOOSTER_LAYOUT_INVISIBLE:
                    boosterLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake during play, since tilt mode has no touches to reset the screen
        // timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayUtil.getDensity(this);

        setContentView(R.layout.activity_game);

        // The loading dialog stays up until the game thread posts MSG_LOADING.
        showLoadingDialog();

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        float sensitive = PreferenceUtil.getConvertedSensitive(this);
        this.sensitiveFactor = sensitive;

        gameView = (GameView) findViewById(R.id.game_view);

        // The handler must reach the thread before play begins, because every HUD update and the
        // game-over call arrive through it.
        gameView.getThread().setHandler(handler);

        // A true mode reads touch drags; otherwise the accelerometer is set up, and sensorManager
        // is only assigned in that branch.
        if (PreferenceUtil.readMode(this)) {
            gameView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            prevX = event.getX();
                            prevY = event.getY();
                            // Returning true for the down event is what makes the view deliver the
                            // following move and up events to this listener.
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // Scaled movement since the last sample, for example a 10-pixel drag
                            // with factor 1.5 sends 15.
                            float deltaX = (event.getX() - prevX) * sensitiveFactor;
                            float deltaY = (event.getY() - prevY) * sensitiveFactor;
                            gameView.getThread().addEvent(0, deltaX, deltaY);
                            prevX = event.getX();
                            prevY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            deltaX = (event.getX() - prevX) * sensitiveFactor;
                            deltaY = (event.getY() - prevY) * sensitiveFactor;
                            gameView.getThread().addEvent(0, deltaX, deltaY);
                            break;
                    }
                    return false;
                }
            });
        } else {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        goldTextView = (TextView) findViewById(R.id.gold_textview);
        scoreTextView = (TextView) findViewById(R.id.score_textview);
        timeTextView = (TextView) findViewById(R.id.time_textview);
        timeProgressBar = (ProgressBar) findViewById(R.id.time_prog_bar);
        timeProgressBar.setMax(MAX_PROGRESS);

        bossLayout = (ViewGroup) findViewById(R.id.boss_layout);
        bossProgressBar = (ProgressBar) findViewById(R.id.boss_prog_bar);
        bossProgressBar.setMax(100);

        maxImgView = (ImageView) findViewById(R.id.max_imgview);

        powerShotBtn = (Button) findViewById(R.id.power_btn);
        powerShotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StageController.powerShotCount > 0) {
                    // Only queues the power shot while shots remain; the thread's reply,
                    // MSG_UPDATE_POWERSHOT, does the counting.
                    gameView.getThread().addEvent(2, 0, 0);
                }
            }
        });

        boosterLayout = (ViewGroup) findViewById(R.id.booster_layout);
        booster1500Btn = (ImageButton) findViewById(R.id.booster_1500_btn);
        booster1500Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a booster hides the panel at once and consumes one item from GameData;
                // the delayed hide message later sets GONE again with no further effect.
                boosterLayout.setVisibility(View.GONE);
                StageController.has1500BoosterItem = true;
                gameData.useBooster1500();
            }
        });
        booster3000Btn = (ImageButton) findViewById(R.id.booster_3000_btn);
        booster3000Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boosterLayout.setVisibility(View.GONE);
                StageController.has3000BoosterItem = true;
                gameData.useBooster3000();
            }
        });

        Log.d(TAG, "===========================");
        Log.d(TAG, gameData.toString());

        StageController.userId = gameData.getUserId();
        // Stored types are shifted down by one, so a stored 0 becomes -1, which doGameOver treats
        // as no minimi.
        StageController.minimiType = gameData.getCurrMinimiType() - 1;
        StageController.botMinimiType = gameData.getCurrBotMinimiType() - 1;

        // If several characters report isUsed, the highest index wins; the level is also shifted
        // to start at 0.
        for (int i = 0; i < 4; i++) {
            GameData.Character character = gameData.getCharacter(i);
            if (character.isUsed()) {
                StageController.playerType = i;
                StageController.playerLevel = character.getLevel() - 1;
            }
        }
        // Power shots per run are capped at 3, for example 5 owned gives 3 here, which keeps
        // updatePowerShot within its three drawables.
        if (gameData.getPowershot() > 3) {
            StageController.powerShotCount = 3;
        } else {
            StageController.powerShotCount = gameData.getPowershot();
        }

        // Owning a time item consumes one for this run.
        if (gameData.getTime() > 0) {
            StageController.hasTimeItem = true;
            gameData.useTime();
        } else {
            StageController.hasTimeItem = false;
        }

        // The StageController statics persist across runs, so the per-run totals must be zeroed
        // before the HUD is first drawn.
        StageController.distance = 0;
        StageController.gold = 0;
        StageController.score = 0;
        StageController.huntingScore = 0;

        updateGold();
        updateScore();
        updatePowerShot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "======onPause======");

        SoundManager.getInstance().pauseGameBGM();

        gameView.getThread().setGameState(GameThread.State.PAUSE_S);

        // Must match the check made in onCreate, because sensorManager is null in touch mode.
        if (!PreferenceUtil.readMode(this)) {
            sensorManager.unregisterListener(this);
        }

        // The quit dialog is shown on pause unless back was pressed, which already showed it, or
        // the activity is finishing.
        if (!isBackPressed && !isFinishing()) {
            showQuitDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "========onResume====");

        SoundManager.getInstance().startGameBGM();

        // Clears the flags so the next pause is judged afresh on whether to show the quit dialog.
        isBackPressed = false;
        isUserLeave = false;

        if (!PreferenceUtil.readMode(this)) {
            sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "====onStart====");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "======onStop====== isUserLeave=" + isUserLeave + ", isFinishing=" + isFinishing());

        // Music is only stopped when leaving for good; a plain stop keeps the paused state that
        // onPause set.
        if (isFinishing()) {
            SoundManager.getInstance().stopGameBGM();
        }
    }

    protected boolean isUserLeave = false;

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.d(TAG, "======onUserLeaveHint====" + isFinishing());

        isUserLeave = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "=====onDestroy====");

        // The view is torn down first, then its thread is released.
        gameView.destroy();

        gameView.getThread().release();
        Log.d(TAG, "isAlive=" + gameView.getThread().isAlive());

    }

    protected boolean isBackPressed = false;

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        showQuitDialog();
    }

    public void resumeGame() {
        gameView.getThread().setGameState(GameThread.State.RUN_S);
    }

    /**
     * Shows StageController's gold for this run only; stored gold is merged in doGameOver.
     */
    private void updateGold() {
        int gold = StageController.gold;
        goldTextView.setText(Integer.toString(gold));
    }

    private void updateScore() {
        // The displayed score is the sum of the distance and hunting parts.
        int score = StageController.getDistanceScore() + StageController.getHuntingScore();
        scoreTextView.setText(Integer.toString(score));
        Log.d(TAG, "updateScore distance=" + StageController.getDistanceScore() + ", hunting=" + StageController.getHuntingScore());
    }

    private void updateTime() {
        long remainTime = StageController.remainTime;
        // remainTime is in milliseconds, so 12345 shows as 12.3.
        float time = (float) remainTime / 1000.f;
        timeTextView.setText(String.format("%.1f", time));

        // The long is cast to int and used directly as bar progress against MAX_PROGRESS.
        int progress = (int) StageController.remainTime;
        timeProgressBar.setProgress(progress);

        // At or above the bar's maximum the second max image is shown.
        if (progress >= MAX_PROGRESS) {
            maxImgView.setImageResource(R.drawable.game_max02);
        } else {
            maxImgView.setImageResource(R.drawable.game_max01);
        }
    }

    private void updatePowerShot() {
        int count = StageController.powerShotCount;
        // The count picks one of three button images; zero hides the button.
        if (count > 0) {
            switch (count) {
                case 1:
                    powerShotBtn.setBackgroundResource(R.drawable.game_powershot_selector_01);
                    break;
                case 2:
                    powerShotBtn.setBackgroundResource(R.drawable.game_powershot_selector_02);
                    break;
                case 3:
                    powerShotBtn.setBackgroundResource(R.drawable.game_powershot_selector_03);
                    break;
            }
            powerShotBtn.setVisibility(View.VISIBLE);
        } else {
            powerShotBtn.setVisibility(View.INVISIBLE);
        }
    }

    private long gameoverTime = 0;
    private void doGameOver() {
        Log.d(TAG, "doGameOver");

        // Recorded first so handleSuccess can measure the four-second minimum from the end of
        // play.
        gameoverTime = System.currentTimeMillis();

        // Run gold is added to the saved total before the server write reads GameData.
        gameData.setGold(gameData.getGold() + StageController.gold);
        // Each minimi with a type of 0 or more gains experience equal to this run's play time.
        if (StageController.minimiType >= 0) {
            GameData.Minimi minimi = gameData.getCurrTopMinimi();
            if (minimi != null) {
                int experience = minimi.getExperience() + StageController.playTime;
                minimi.setExperience(experience);
            }
        }
        if (StageController.botMinimiType >= 0) {
            GameData.Minimi minimi = gameData.getCurrBotMinimi();
            if (minimi != null) {
                int experience = minimi.getExperience() + StageController.playTime;
                minimi.setExperience(experience);
            }
        }

        startWriteServerTask();

        // The thread is stopped and released after the write starts, and pending time-effect ticks
        // are dropped so no further time-text updates follow.
        gameView.getThread().setRunning(false);
        gameView.getThread().release();
        handler.removeMessages(MSG_TIME_EFFECT_TIMER);
    }

    private void startResultActivity() {
        Intent i = new Intent(this, ResultActivity.class);
        startActivity(i);
    }

    /**
     * Pauses the game and opens the quit popup; its answer arrives in onActivityResult under
     * POPUP_REQ_CODE.
     */
    private void startQuitPopupActivity() {
        gameView.getThread().setGameState(GameThread.State.PAUSE_S);
        Intent i = new Intent(this, PopupActivity.class);
        i.putExtra("popup_type", PopupActivity.TYPE_QUIT);
        startActivityForResult(i, POPUP_REQ_CODE);
    }

    private void checkUseBoosterItem() {
        // Shows whichever booster buttons have stock and hides the panel on its own after 5000 ms
        // if nothing is chosen.
        if (gameData.getBooster1500() > 0 && gameData.getBooster3000() > 0) {
            boosterLayout.setVisibility(View.VISIBLE);
            booster1500Btn.setVisibility(View.VISIBLE);
            booster3000Btn.setVisibility(View.VISIBLE);

            handler.sendEmptyMessageDelayed(MSG_BOOSTER_LAYOUT_INVISIBLE, 5000);
        } else if (gameData.getBooster1500() > 0) {
            boosterLayout.setVisibility(View.VISIBLE);
            booster1500Btn.setVisibility(View.VISIBLE);
            booster3000Btn.setVisibility(View.GONE);

            handler.sendEmptyMessageDelayed(MSG_BOOSTER_LAYOUT_INVISIBLE, 5000);
        } else if (gameData.getBooster3000() > 0) {
            boosterLayout.setVisibility(View.VISIBLE);
            booster1500Btn.setVisibility(View.GONE);
            booster3000Btn.setVisibility(View.VISIBLE);

            handler.sendEmptyMessageDelayed(MSG_BOOSTER_LAYOUT_INVISIBLE, 5000);
        } else {
            boosterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "===onActivityResult===");

        switch (requestCode) {
            case POPUP_REQ_CODE:
                // RESULT_OK means the player confirmed quitting; any other result, including
                // cancel, resumes the thread.
                if (resultCode == RESULT_OK) {
                    finish();
                } else {
                    gameView.getThread().setGameState(GameThread.State.RUN_S);
                }
                break;
        }
    }


    /**
     * Public so the error dialog's retry can run the same write again with the same callbacks.
     */
    public void startWriteServerTask() {
        WriteAsyncTask writeAsyncTask = new WriteAsyncTask(this);
        writeAsyncTask.setOnResult(new HttpAsyncTask.OnResult() {
            @Override
            public void handleSuccess() {
                Log.d(TAG, "write success");

                // Waits out what remains of four seconds since game over, for example a write
                // finishing 1500 ms after game over waits another 2500 ms.
                long delay = 4000 - (System.currentTimeMillis() - gameoverTime);
                if (delay > 0) {
                    Log.d(TAG, "delay=" + delay);
                    // This local Handler is created on the thread that runs handleSuccess and
                    // posts the delayed start back onto that thread's Looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startResultActivity();
                            finish();
                        }
                    }, delay);
                } else {
                    startResultActivity();
                    finish();
                }
            }

            @Override
            public void handleFail(int type) {
                Log.e(TAG, "write error");
                handleWriteError(type);
            }
        });
        writeAsyncTask.execute();
    }

    private WriteErrorAlertDialog writeErrorDlg;

    public void handleWriteError(int what) {
        Log.e(TAG, "write error");
        SoundManager.getInstance().play(SoundManager.SOUND_WARNNING);

        int resId;
        // HTTP and IO failures show the network message; the update error and any other code show
        // the server message.
        switch (what) {
            case HttpAsyncTask.RS_HTTP_ERROR:
            case HttpAsyncTask.RS_IO_ERROR:
                resId = R.string.write_network_error;
                break;
            case HttpAsyncTask.RS_UPDATE_ERROR:
                resId = R.string.write_server_error;
                break;
            default:
                resId = R.string.write_server_error;
                break;
        }
        // The dialog and its listener are created once and reused for later errors, each with its
        // own message.
        if (writeErrorDlg == null) {
            writeErrorDlg = WriteErrorAlertDialog.newInstance(resId);
            writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    // Retry sends the same GameData again through a new task.
                    startWriteServerTask();
                }

                @Override
                public void onNegativeResult() {
                    Toast.makeText(GameActivity.this, R.string.fail_to_save, Toast.LENGTH_LONG).show();
                    // Declining the retry calls GameData.restore() and still continues to the
                    // result screen.
                    GameData.restore();
                    startResultActivity();
                    finish();
                }
            });
        }
        writeErrorDlg.setMessageText(resId);
        writeErrorDlg.show(getFragmentManager(), null);
    }

    public void showQuitDialog() {
        Log.d(TAG, "showQuitDialog");

        // The thread is paused before the dialog appears so play does not continue behind it.
        gameView.getThread().setGameState(GameThread.State.PAUSE_S);

        SoundManager.getInstance().play(SoundManager.SOUND_POPUP_SUCCESS);

        // A new fragment is built each time the quit dialog is shown, under the tag quit_dialog.
        final ConfirmDialogFragment quitDialogFragment = ConfirmDialogFragment.newInstance();
        quitDialogFragment.setType(ConfirmDialogFragment.TYPE_OKCANCEL);
        quitDialogFragment.setMessageText(R.string.return_to_home);
        quitDialogFragment.setOnDialogResultListener(new ConfirmDialogFragment.OnDialogResultListener() {
            @Override
            public void onPositiveResult() {
                finish();
            }

            @Override
            public void onNegativeResult() {
                // Cancelling clears the back flag so a later pause can show the dialog again.
                isBackPressed = false;
                resumeGame();
            }
        });
        quitDialogFragment.show(getFragmentManager(), "quit_dialog");
    }

    private void showLoadingDialog() {
        // Kept in a field so MSG_LOADING can dismiss it.
        loadingDialog = GameLoadingDialogFragment.newInstance();
        loadingDialog.show(getFragmentManager(), null);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d(TAG, "onSensorChanged event type=" + event.sensor.getType());

        // Readings before loading completes are dropped, so prevTimeStamp stays 0 until the first
        // accepted reading.
        if (isLoadingComplete) {
            Log.d(TAG, "x=" + event.values[1] + "y=" + event.values[0]);
            float deltaX = 0, deltaY = 0;
            // Axes are matched to screen rotation: 90 degrees swaps x and y, and any rotation
            // other than 0 or 90 leaves both deltas at 0.
            switch (display.getRotation()) {
                case Surface.ROTATION_0:
                    deltaX = event.values[0];
                    deltaY = event.values[1];
                    break;
                case Surface.ROTATION_90:
                    deltaX = event.values[1];
                    deltaY = event.values[0];
                    break;
            }

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The first accepted reading is sent unscaled; later ones are scaled by elapsed
                // seconds, for example a 20,000,000 ns gap gives 0.02 s, so x = 2 with factor 1
                // sends 2 * 0.02 * 150 = 6.
                if (prevTimeStamp != 0) {
                    final float delta = (event.timestamp - prevTimeStamp) * NS2S;
                    deltaX = deltaX * delta * sensitiveFactor * 150.0f;
                    // offset the y reading of a device held at a resting tilt
                    deltaY = (deltaY - 6.5333333f) * delta * sensitiveFactor * 150.0f;
                    Log.d(TAG, "delta=" + delta + ", x=" + deltaX + ", y=" + deltaY);
                }

                gameView.getThread().addEvent(0, deltaX, deltaY);
                // Saved after sending so the next reading can measure its time gap.
                prevTimeStamp = event.timestamp;
            }
        }
    }
    /**
     * Converts sensor timestamps from nanoseconds to seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d(TAG, "onAccuracyChanged accuracy=" + accuracy);
    }
}
