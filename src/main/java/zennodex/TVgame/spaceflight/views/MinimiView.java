/*
 * Shows one minimi as a selectable tile: the attribute constructor inflates a layout into the
 * view, and update() fills its icon, level badge, experience bar, name and description from the
 * assigned GameData.Minimi and the shared GameData singleton. setMinimi stores the minimi and
 * redraws at once, and a null minimi turns the tile into an empty slot. A focus image marks the
 * tile: it shows while pressed, and setChecked keeps it shown. A position badge marks whether the
 * minimi's type is GameData's current top or bottom type.
 */
package zennodex.TVgame.spaceflight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.helper.ResourceHelper;

public class MinimiView extends RelativeLayout{
    private static final String TAG = "MinimiView";

    /**
     * Values accepted by setPositionType; any other value leaves the position badge as it was.
     */
    public static final int POS_NONE = 0;
    public static final int POS_TOP = 1;
    public static final int POS_BOTTOM = 2;

    /**
     * When true, the focus image stays visible after a touch ends; setChecked keeps this flag and
     * the image in step.
     */
    private boolean checked = false;

    private ImageView focusView;
    private ImageView posImgView;
    private ImageView minimiImgView;
    private ImageView levelImgView;
    private ProgressBar progBar;
    private TextView minimiNameView;
    private TextView minimiDescView;

    private int focusResId;

    private GameData.Minimi minimi;

    private GameData gameData = GameData.getInstance();

    public MinimiView(Context context) {
        super(context);
    }

    public MinimiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.minimi_view, this);

        focusView = (ImageView) v.findViewById(R.id.focus_imgview);
        posImgView = (ImageView) v.findViewById(R.id.pos_imgview);
        minimiImgView = (ImageView) v.findViewById(R.id.minimi_imgview);
        levelImgView = (ImageView) v.findViewById(R.id.minimi_level_imgview);
        progBar = (ProgressBar) v.findViewById(R.id.minimi_prog_bar);
        minimiNameView = (TextView) v.findViewById(R.id.minimi_name_tv);
        minimiDescView = (TextView) v.findViewById(R.id.minimi_desc_tv);
    }

    /**
     * Toggles the focus image by touch phase and then always passes the event on, so children and
     * click listeners still receive every event. A disabled view never changes focus, and a
     * checked tile keeps its focus when the finger lifts or the gesture is cancelled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.d(TAG, "distpatchTouchEvent " + event.toString());
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    focusView.setVisibility(View.VISIBLE);
                    break;
                case  MotionEvent.ACTION_UP:
                case  MotionEvent.ACTION_CANCEL:
                    if (!checked)
                        focusView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Stores the flag and shows or hides the focus image to match, so unchecking hides the focus
     * at once, even during a press.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            focusView.setVisibility(View.VISIBLE);
        } else {
            focusView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean getChecked() {
        return this.checked;
    }

    public void setPositionType(int type) {
        switch (type) {
            case POS_NONE:
                posImgView.setVisibility(View.INVISIBLE);
                break;
            case POS_TOP:
                posImgView.setVisibility(View.VISIBLE);
                posImgView.setImageResource(R.drawable.minimi_top);
                break;
            case POS_BOTTOM:
                posImgView.setVisibility(View.VISIBLE);
                posImgView.setImageResource(R.drawable.minimi_bot);
                break;
        }
    }

    public GameData.Minimi getMinimi() {
        return minimi;
    }

    public void setMinimi(GameData.Minimi minimi) {
        this.minimi = minimi;
        update();
    }

    /**
     * Redraws every child from the current minimi and GameData. Nothing here watches the minimi or
     * GameData, so call it again after a level, experience value or current type changes.
     */
    public void update() {
        // An empty slot shows the not_choose text in the name field and hides every other part.
        if (minimi == null) {
            posImgView.setVisibility(View.INVISIBLE);
            minimiImgView.setVisibility(View.INVISIBLE);
            levelImgView.setVisibility(View.INVISIBLE);
            progBar.setVisibility(View.INVISIBLE);
            minimiNameView.setText(R.string.not_choose);
            minimiDescView.setVisibility(View.INVISIBLE);
        } else {
            // Set minimi position tag
            if (minimi.getType() == gameData.getCurrMinimiType()) {
                // The top type is tested first, so a type equal to both the current top and bottom
                // types gets the top badge.
                setPositionType(POS_TOP);
            } else if (minimi.getType() == gameData.getCurrBotMinimiType()) {
                setPositionType(POS_BOTTOM);
            } else {
                setPositionType(POS_NONE);
            }

            // Set minimi icon image
            GameData.Character c = gameData.getCharacter(gameData.getSelectedCharacter());
            // The icon depends on the minimi type, the selected character and that character's
            // level, so it changes when the player switches character.
            minimiImgView.setVisibility(View.VISIBLE);
            minimiImgView.setImageResource(ResourceHelper.getMinimiImageResId(minimi.getType(),
                    gameData.getSelectedCharacter(), c.getLevel()));

            // Set minimi level image/progress bar
            if (minimi.getType() == 12) {
                // Type 12 shows neither level badge nor experience bar, and GONE lets the layout
                // close the space they took.
                levelImgView.setVisibility(View.GONE);
                progBar.setVisibility(View.GONE);
            } else {
                // At the top level there is no next threshold, so the bar is removed. Below it,
                // the bar spans the experience needed for the next level and is filled with the
                // remaining experience.
                if (minimi.getLevel() == GameData.MAX_MINIMI_LEVEL) {
                    progBar.setVisibility(View.GONE);
                } else {
                    progBar.setVisibility(View.VISIBLE);
                    progBar.setMax(minimi.getNextExperience(minimi.getLevel()));
                    progBar.setProgress(minimi.getRemainExperience());
                }
                levelImgView.setVisibility(View.VISIBLE);
                levelImgView.setImageResource(getMinimiLevelResId(minimi.getLevel()));
            }

            // Set minimi name/description
            minimiNameView.setText(ResourceHelper.getMinimiNameResId(minimi.getType()));
            minimiDescView.setVisibility(View.VISIBLE);
            minimiDescView.setText(ResourceHelper.getMinimiDescResId(minimi.getType()));
        }
    }

    /**
     * Maps a level to its badge drawable by plain lookup: level 7 gives minimi_level_7, while 0 or
     * 11 keep the minimi_level_1 default.
     */
    private int getMinimiLevelResId(int level) {
        int resId = R.drawable.minimi_level_1;
        switch(level) {
            case 1: resId = R.drawable.minimi_level_1; break;
            case 2: resId = R.drawable.minimi_level_2; break;
            case 3: resId = R.drawable.minimi_level_3; break;
            case 4: resId = R.drawable.minimi_level_4; break;
            case 5: resId = R.drawable.minimi_level_5; break;
            case 6: resId = R.drawable.minimi_level_6; break;
            case 7: resId = R.drawable.minimi_level_7; break;
            case 8: resId = R.drawable.minimi_level_8; break;
            case 9: resId = R.drawable.minimi_level_9; break;
            case 10: resId = R.drawable.minimi_level_10; break;
        }
        return resId;
    }


}
