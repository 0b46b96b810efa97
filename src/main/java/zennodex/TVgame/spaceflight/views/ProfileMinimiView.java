/*
 * Shows one minimi on the profile screen as an icon, a level badge, an experience bar and an up or
 * down arrow. setMinimi stores the minimi and redraws through update(), which hides the icon,
 * badge and bar when there is no minimi or its type is not positive. Icons come from a local
 * type-to-drawable table, in which type 12 is drawn by the selected character and that character's
 * level, both read from the GameData singleton. setTopPos only swaps the arrow image and does not
 * depend on the minimi.
 */
package zennodex.TVgame.spaceflight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.data.GameData;

public class ProfileMinimiView extends RelativeLayout{
    private static final String TAG = "ProfileMinimiView";

    private ImageView minimiImgView;
    private ImageView levelImgView;
    private ProgressBar progBar;
    private ImageView arrowImgView;

    private GameData.Minimi minimi;

    /**
     * Read only when type 12 is drawn, to find the selected character and its level.
     */
    private GameData gameData = GameData.getInstance();

    public ProfileMinimiView(Context context) {
        super(context);
    }

    public ProfileMinimiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout's children attach directly to this view; the one-argument
        // constructor inflates nothing.
        View v = inflater.inflate(R.layout.new_profile_minimi_view, this);

        minimiImgView = (ImageView) v.findViewById(R.id.minimi_imgview);
        levelImgView = (ImageView) v.findViewById(R.id.minimi_level_imgview);
        progBar = (ProgressBar) v.findViewById(R.id.minimi_prog_bar);
        arrowImgView = (ImageView) v.findViewById(R.id.arrow_imgview);
    }

    /**
     * True shows the up arrow and false the down arrow. The arrow keeps its image when the minimi
     * changes, since update() never touches it.
     */
    public void setTopPos(boolean isTop) {
        if (isTop)
            arrowImgView.setImageResource(R.drawable.profile_m_up);
        else
            arrowImgView.setImageResource(R.drawable.profile_m_down);
    }

    public void setMinimi(GameData.Minimi minimi) {
        this.minimi = minimi;
        update();
    }

    public void update() {
        // A type of 0 or below counts as an empty slot, the same as null; the arrow stays as it is
        // either way.
        if (minimi == null || minimi.getType() <= 0) {
            minimiImgView.setVisibility(View.INVISIBLE);
            levelImgView.setVisibility(View.INVISIBLE);
            progBar.setVisibility(View.INVISIBLE);
        } else {
            // Set minimi icon image
            minimiImgView.setVisibility(View.VISIBLE);
            minimiImgView.setImageResource(getMinimiResId(minimi.getType()));

            // Set minimi level image/progress bar
            if (minimi.getType() == 12) {
                // Type 12 shows no level badge or experience bar.
                levelImgView.setVisibility(View.GONE);
                progBar.setVisibility(View.GONE);
            } else {
                levelImgView.setVisibility(View.VISIBLE);
                levelImgView.setImageResource(getMinimiLevelResId(minimi.getLevel()));
                // At the top level the bar is made INVISIBLE and keeps its space rather than being
                // removed. Below it, the bar spans the experience for the next level and shows the
                // remaining experience.
                if (minimi.getLevel() == GameData.MAX_MINIMI_LEVEL) {
                    progBar.setVisibility(View.INVISIBLE);
                } else {
                    progBar.setVisibility(View.VISIBLE);
                    progBar.setMax(minimi.getNextExperience(minimi.getLevel()));
                    progBar.setProgress(minimi.getRemainExperience());
                }
            }
        }
    }

    /**
     * Returns the drawable for a minimi type: types 1 to 11 are fixed entries, and any unlisted
     * type, such as 0 or 13, keeps the minimi_bangsa01 default.
     */
    private int getMinimiResId(int type) {
        int resId = R.drawable.minimi_bangsa01;
        switch (type) {
            case 1: resId = R.drawable.minimi_bangsa01; break;
            case 2: resId = R.drawable.minimi_bangsa02; break;
            case 3: resId = R.drawable.minimi_missile01; break;
            case 4: resId = R.drawable.minimi_missile02; break;
            case 5: resId = R.drawable.minimi_ice_random; break;
            case 6: resId = R.drawable.minimi_icegun01; break;
            case 7: resId = R.drawable.minimi_icegun02; break;
            case 8: resId = R.drawable.minimi_jun01; break;
            case 9: resId = R.drawable.minimi_jun02; break;
            case 10: resId = R.drawable.minimi_long01; break;
            case 11: resId = R.drawable.minimi_long02; break;
            // Type 12 resolves through the selected character; a character type that matches none
            // of the four cases keeps the minimi_bangsa01 default.
            case 12: {
                // Image depends on the selected character and its level
                GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
                // The character is looked up on each call, so once update() runs again the icon
                // follows that character's level changes.
                int level = character.getLevel();
                switch (gameData.getSelectedCharacter()) {
                    case ResourceManager.PLAYER_TYPE_ICE: {
                        // Levels fall into four bands with bounds 5, 10 and 15: level 4 picks
                        // lv01, 5 to 9 pick lv05, 12 picks lv10, and 15 or more pick lv15. The
                        // other three characters use the same bands.
                        if (level < 5) {
                            resId = R.drawable.m_ice_lv01;
                        } else if (level < 10) {
                            resId = R.drawable.m_ice_lv05;
                        } else if (level < 15) {
                            resId = R.drawable.m_ice_lv10;
                        } else {
                            resId = R.drawable.m_ice_lv15;
                        }
                        break;
                    }
                    case ResourceManager.PLAYER_TYPE_ECO: {
                        if (level < 5) {
                            resId = R.drawable.m_echo_lv01;
                        } else if (level < 10) {
                            resId = R.drawable.m_echo_lv05;
                        } else if (level < 15) {
                            resId = R.drawable.m_echo_lv10;
                        } else {
                            resId = R.drawable.m_echo_lv15;
                        }
                        break;
                    }
                    case ResourceManager.PLAYER_TYPE_SMARTY: {
                        if (level < 5) {
                            resId = R.drawable.m_s_lv01;
                        } else if (level < 10) {
                            resId = R.drawable.m_s_lv05;
                        } else if (level < 15) {
                            resId = R.drawable.m_s_lv10;
                        } else {
                            resId = R.drawable.m_s_lv15;
                        }
                        break;
                    }
                    case ResourceManager.PLAYER_TYPE_KAN: {
                        if (level < 5) {
                            resId = R.drawable.m_kan_lv01;
                        } else if (level < 10) {
                            resId = R.drawable.m_kan_lv05;
                        } else if (level < 15) {
                            resId = R.drawable.m_kan_lv10;
                        } else {
                            resId = R.drawable.m_kan_lv15;
                        }
                        break;
                    }
                }
                break;
            }
        }
        return resId;
    }

    /**
     * The same level lookup as in MinimiView: levels 1 to 10 map to their own badge, and any other
     * level maps to the level 1 badge.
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
