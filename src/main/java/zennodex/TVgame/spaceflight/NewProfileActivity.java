/*
 * Shows and edits the player's profile: the user id field, the selected character's image, name
 * and level badge, and the top and bottom minimi slots. onCreate finds the views and wires the
 * listeners. onResume redraws the character, level and minimi from the shared GameData singleton,
 * so changes made in the character and minimi screens launched from here appear on return. Editing
 * the id snapshots GameData, sets the new id and starts an asynchronous server write; a failure
 * plays a warning and shows a dialog that either retries the write or rolls the id back. Leaving
 * by the back button or back key first assigns a generated id when none is set.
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;
import zennodex.TVgame.spaceflight.views.ProfileMinimiView;

import java.util.regex.Pattern;

/**
 * Profile screen for the user id, the selected character with its level, and the top and bottom
 * minimi. MainActivity.edit_store_profile is 1 while the screen is in the foreground.
 */
public class NewProfileActivity extends Activity {
    private static final String TAG = "ProfileActivity";

    /**
     * Shared singleton holding the user id, characters and minimi; every refresh reads it again
     * rather than caching values here.
     */
    private GameData gameData = GameData.getInstance();
    /**
     * Stays null until the first failed write reaches handleWriteError.
     */
    private WriteErrorAlertDialog writeErrorDlg;
    /**
     * Shared sound singleton, used for click and warning sounds and to start and pause the lobby
     * music.
     */
    private SoundManager manager = SoundManager.getInstance();

    Button policyBtn = null;
    ImageView level_profile = null;
    ImageView characterImgView = null;
    ImageView charNameImgView = null;
    ImageView infoImgView;

    ImageView playerImgView = null;
    TextView goldTextView = null;
    TextView stoneTextView = null;

    ProfileMinimiView topMinimiView = null;
    ProfileMinimiView botMinimiView = null;
    ImageButton changeCharacterBtn = null;

    InputMethodManager imm = null;
    EditText nameEditText = null;
    /**
     * Placeholder until onCreate replaces it with the id read from GameData.
     */
    String orgName = "";

    /**
     * Accepts or rejects each inserted chunk as a whole: returning null keeps the input, returning
     * an empty string drops it. For example, typing "a" passes, while pasting "ab-1" inserts
     * nothing because the hyphen fails the letters-and-digits pattern.
     */
    public InputFilter filterAlphaNum = new InputFilter() { // 특수문자제한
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.new_activity_profile);
        // Set here as well as in onResume, so the flag is already 1 before the first resume.
        MainActivity.edit_store_profile = 1;

        // Used only to hide the soft keyboard once the user confirms the id.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 캐릭터 레벨 세팅
        characterImgView = (ImageView) findViewById(R.id.profile_character_image);
        charNameImgView = (ImageView) findViewById(R.id.character_name_imgview);
        // 정책 관련
        policyBtn = (Button) findViewById(R.id.policy);
        policyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.play(SoundManager.SOUND_BUTTON);
                // The policy screen opens only while GameState is negative. Otherwise the error
                // sound and a toast are shown instead. The button sound plays in both cases.
                if (MainActivity.GameState < MainActivity.GAME_STATE_MENU) {
                    Intent intent = new Intent(NewProfileActivity.this, Policy.class);
                    startActivity(intent);
                } else {
                    manager.play(SoundManager.SOUND_POPUP_FAIL);
                    Toast.makeText(NewProfileActivity.this, "Can't enter while connected TV!", Toast.LENGTH_LONG).show();
                }
            }
        });

        level_profile = (ImageView) findViewById(R.id.profile_level_image);

        nameEditText = (EditText) findViewById(R.id.character_name_edit);
        // Filters run in array order: the character check first, then LengthFilter caps the id at
        // 10 characters.
        nameEditText.setFilters(new InputFilter[]{filterAlphaNum, new InputFilter.LengthFilter(10)});
        // Private hint passed to the input method asking it to start in English mode; its effect
        // depends on the keyboard in use.
        nameEditText.setPrivateImeOptions("defaultInputmode=english;");
        // Fills the field before orgName is read, so both reflect the same GameData id.
        updateUserIdEditText();
        // This is the id as it was when the screen was created. If it is null, no edit is written.
        orgName = gameData.getUserId();


        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Always true, so every editor action is consumed here whatever its actionId.
                boolean handled = true;
                Log.d(TAG, "onEditorAction enter actionId=" + actionId);
                // Focus is cleared and the keyboard hidden before the text is read, so the field
                // is no longer being edited when the id is taken.
                nameEditText.clearFocus();
                imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

                String newName = nameEditText.getText().toString();
                // An empty field does not clear the id; it is replaced by a newly generated one,
                // which is then compared and written like a typed id.
                if (newName.isEmpty()) newName = gameData.generateUserId();

                // GameData.save() must run before setUserId. It snapshots the old state that
                // GameData.restore() rolls back to when the user declines a retry after a failed
                // write. If orgName is null, nothing is written; an id equal to the current one is
                // not written again.
                if (orgName != null && !newName.equals(gameData.getUserId()))
                {
                    GameData.save();
                    gameData.setUserId(newName);
                    // The write runs asynchronously, and its outcome arrives through the callbacks
                    // set in startWriteServerTask.
                    startWriteServerTask();
                }
                return handled;
            }
        });

        // 캐릭터 변경 처리
        changeCharacterBtn = (ImageButton) findViewById(R.id.change_character_profile);
        changeCharacterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.play(SoundManager.SOUND_BUTTON);
                startCharacterChangeActivity();
            }
        });

        Button backBtn = (Button) findViewById(R.id.back_profile);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This plays the click and gives the user a generated id when none is set, before
                // the screen closes.
                profile_back_function();
                finish();
            }
        });

        // 미니미 변경 버튼 처리
        topMinimiView = (ProfileMinimiView) findViewById(R.id.top_minimi_view);
        // The top slot opens the minimi screen with isBottom false.
        topMinimiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.play(SoundManager.SOUND_BUTTON);
                startChangeMinimiActivity(false);
            }
        });

        botMinimiView = (ProfileMinimiView) findViewById(R.id.bot_minimi_view);
        // Only the bottom view is told it is not in the top position; the top view keeps its
        // default.
        botMinimiView.setTopPos(false);
        botMinimiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.play(SoundManager.SOUND_BUTTON);
                startChangeMinimiActivity(true);
            }
        });
    }

    /**
     * Puts the current id in the field when it is non-null and non-empty; otherwise it only sets
     * the hint and leaves the existing text as it is. It is called at creation and after
     * GameData.restore().
     */
    private void updateUserIdEditText() {
        if (gameData.getUserId() != null && !gameData.getUserId().isEmpty())
            nameEditText.setText(gameData.getUserId());
        else
            nameEditText.setHint(getResources().getString(R.string.user_id_text_hint));
    }

    /**
     * Shared by the back button and the back key. A generated id is stored only in GameData here;
     * this method starts no server write.
     */
    public void profile_back_function() {
        manager.play(SoundManager.SOUND_BUTTON);

        if (gameData.isUserIdEmpty()) {
            // 유저이름이 없는 경우 유저 이름 정하기
            gameData.setUserId(gameData.generateUserId());
            Log.i(TAG, "######### id_token =" + gameData.getUserId());
        }
    }

    //캐릭터, 레벨, 미니미 업데이트 한번에 처리
    public void updateCharacterAndMinimi() {
        // Each step reads GameData on its own, so the order does not matter; onResume calls this
        // so that returning from a child screen shows the latest choices.
        updateCharacter();
        updateLevel();
        updateMinimi();
    }

    private void updateCharacter() {
        // Looks up the character for the selected type and takes its level, which picks the
        // artwork stage.
        GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
        characterImgView.setImageResource(getCharacterResId(gameData.getSelectedCharacter(), character.getLevel()));
        charNameImgView.setImageResource(getCharacterNameResId(gameData.getSelectedCharacter()));
    }

    /**
     * Maps a character type and level to one of four art stages: levels below 5 give 001, 5 to 9
     * give 002, 10 to 14 give 003, and 15 or more give 004. For example, an eco character at level
     * 7 gets echo002.
     */
    private int getCharacterResId(int type, int level) {
        int resId;

        // Fallback for a type that matches no case, so a valid drawable is always returned.
        resId = R.drawable.ice001;
        switch (type) {
            case ResourceManager.PLAYER_TYPE_ICE:
                if (level < 5) resId = R.drawable.ice001;
                else if (level < 10) resId = R.drawable.ice002;
                else if (level < 15) resId = R.drawable.ice003;
                else resId = R.drawable.ice004;
                break;
            case ResourceManager.PLAYER_TYPE_ECO:
                if (level < 5) resId = R.drawable.echo001;
                else if (level < 10) resId = R.drawable.echo002;
                else if (level < 15) resId = R.drawable.echo003;
                else resId = R.drawable.echo004;
                break;
            case ResourceManager.PLAYER_TYPE_SMARTY:
                if (level < 5) resId = R.drawable.smarty001;
                else if (level < 10) resId = R.drawable.smarty002;
                else if (level < 15) resId = R.drawable.smarty003;
                else resId = R.drawable.smarty004;
                break;
            case ResourceManager.PLAYER_TYPE_KAN:
                if (level < 5) resId = R.drawable.kan001;
                else if (level < 10) resId = R.drawable.kan002;
                else if (level < 15) resId = R.drawable.kan003;
                else resId = R.drawable.kan004;
                break;
            default:
                break;
        }
        return resId;
    }
    private int getCharacterNameResId(int type) {
        // The ice name image doubles as the fallback for any unknown type.
        int resId = R.drawable.icename;
        switch (type) {
            case ResourceManager.PLAYER_TYPE_ICE: resId = R.drawable.icename;
                break;
            case ResourceManager.PLAYER_TYPE_ECO: resId = R.drawable.echoname;
                break;
            case ResourceManager.PLAYER_TYPE_SMARTY: resId = R.drawable.smartyname;
                break;
            case ResourceManager.PLAYER_TYPE_KAN: resId = R.drawable.kanname;
                break;
        }
        return resId;
    }

    private void updateLevel() {
        GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
        // Only levels 1 to 15 have a badge; any other value matches no case and leaves the image
        // the view already shows.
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

    private void updateMinimi() {
        // The top slot uses the current minimi type and the bottom slot the bottom minimi type;
        // each findMinimi result is passed to its view unchanged.
        topMinimiView.setMinimi(gameData.findMinimi(gameData.getCurrMinimiType()));
        botMinimiView.setMinimi(gameData.findMinimi(gameData.getCurrBotMinimiType()));
    }

    /**
     * Acts on key release. The search key is swallowed, and the back key takes the same path as
     * the on-screen back button. Every other key goes to the default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_SEARCH:
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    profile_back_function();
                    finish();
                    return true;

                default:
                    break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs again whenever a launched child screen closes, which is what refreshes the images after
     * a character or minimi change.
     */
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "Profile onresume #########");
        MainActivity.edit_store_profile = 1;
        updateCharacterAndMinimi();	//캐릭터, 레벨, 미니미 업데이트 한번에 처리
        // Restarts the lobby music on every resume; onPause pauses it, so the two stay paired.
        manager.startLobbyBGM();
    }

    protected void onPause() {
        super.onPause();
        Log.i(TAG, "#### Profile onPause #########");
        // The flag is cleared in onPause, onStop and onDestroy, and set again in onResume.
        MainActivity.edit_store_profile = 0;
        manager.pauseLobbyBGM();
    }

    protected void onStop() {
        super.onStop();
        Log.i(TAG, "#### Profile onStop #########");
        MainActivity.edit_store_profile = 0;
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.i("test", "#### Profile Ondestroy #########");
        MainActivity.edit_store_profile = 0;
    }

    /**
     * No result is requested; the new selection is picked up by the redraw in onResume.
     */
    private void startCharacterChangeActivity() {
        Intent intent = new Intent(this, NewChangeCharacterActivity.class);
        startActivity(intent);
    }

    // 미니미 교체를 위한 액티비티 실행
    private void startChangeMinimiActivity(boolean isBottom) {
        Intent intent = new Intent(this, NewChangeMinimiActivity.class);
        // Tells the minimi screen which slot to change: true for the bottom view, false for the
        // top view.
        intent.putExtra(NewChangeMinimiActivity.EXTRA_IS_BOTTOM, isBottom);
        startActivity(intent);
    }

    /**
     * Builds a new WriteAsyncTask on each call, because an AsyncTask instance can execute only
     * once; the dialog's retry comes back through here. Success is only logged.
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
     * Turns a failure code into a message, plays the warning sound and shows the retry dialog.
     */
    public void handleWriteError(int what) {
        Log.e(TAG, "write error");

        manager.play(SoundManager.SOUND_WARNNING);

        int msgId;
        switch (what) {
            // HTTP and I/O failures share the network message.
            case HttpAsyncTask.RS_HTTP_ERROR:
            case HttpAsyncTask.RS_IO_ERROR:
                msgId = R.string.write_network_error;
                break;
            case HttpAsyncTask.RS_UPDATE_ERROR:
                msgId = R.string.write_server_error;
                break;
            // Any unrecognised code gets the same server message as an update error.
            default:
                msgId = R.string.write_server_error;
                break;
        }

        // The dialog is created once. Later failures reuse it with their own message. Positive
        // retries the write. Negative restores the snapshot taken before setUserId and refills the
        // field.
        if (writeErrorDlg == null) {
            writeErrorDlg = WriteErrorAlertDialog.newInstance(msgId);
            writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    startWriteServerTask();
                }
                @Override
                public void onNegativeResult() {
                    Toast.makeText(NewProfileActivity.this, R.string.fail_to_save, Toast.LENGTH_LONG).show();
                    GameData.restore();
                    updateUserIdEditText();
                }
            });
        }
        // The message is set on every call, so a reused dialog shows the error that has just
        // occurred rather than the first one.
        writeErrorDlg.setMessageText(msgId);
        writeErrorDlg.show(getFragmentManager(), null);
    }
}
