/*
 * Shows a flight's image, its name image and, on the profile, a level image, each chosen through
 * ResourceHelper from a stored type and level. The setters only store values, so callers must call
 * update() afterwards for the images to change. The attribute constructor draws once with type 0,
 * level 0 and the level image shown.
 */
package zennodex.TVgame.spaceflight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.helper.ResourceHelper;

public class ProfileFlightView extends RelativeLayout{
    private static final String TAG = "ProfileMinimiView";

    private ImageView levelImgView;
    private ImageView flightImgView;
    private ImageView nameImgView;

    private int type = 0;
    private int level = 0;
    private boolean isProfile = true;

    public ProfileFlightView(Context context) {
        super(context);
    }

    public ProfileFlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.new_profile_flight_view, this);

        levelImgView = (ImageView) v.findViewById(R.id.profile_level_image);
        flightImgView = (ImageView) v.findViewById(R.id.profile_character_image);
        nameImgView = (ImageView) v.findViewById(R.id.character_name_imgview);

        // Runs after the lookups, since update() writes to every child view.
        update();
    }

    public void update() {
        // Set flight level
        if (isProfile) {
            levelImgView.setVisibility(View.VISIBLE);
            // The level image is picked from the level alone. When hidden it is made INVISIBLE, so
            // it keeps its space in the layout.
            levelImgView.setImageResource(ResourceHelper.getProfileFlightLevelImageResId(level));
        } else {
            // Outside the profile, hide the level image
            levelImgView.setVisibility(View.INVISIBLE);
        }

        // Set flight image and name
        flightImgView.setImageResource(ResourceHelper.getProfileFlightImageResId(type, level));
        // The flight image depends on both type and level, while the name image depends on type
        // alone.
        nameImgView.setImageResource(ResourceHelper.getProfileFlightNameImageResId(type));
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIsProfile(boolean isProfile) {
        this.isProfile = isProfile;
    }


}
