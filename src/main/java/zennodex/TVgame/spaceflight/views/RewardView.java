/*
 * Shows a reward entry as a mission image paired with a reward image, both drawable selectors
 * chosen by an index. setIndex picks the pair and redraws at once, and the attribute constructor
 * draws the default pair.
 */
package zennodex.TVgame.spaceflight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zennodex.TVgame.spaceflight.R;

public class RewardView extends RelativeLayout {
    private ViewGroup rewardLayout;
    private ImageView missionImgView;
    private ImageView rewardImgView;

    private int index = 1;
    private boolean checked = false;

    /**
     * Defaults shown before any setIndex call, the same pair that index 0 gives.
     */
    private int missionResId = R.drawable.reward_highscore_text_selector;
    private int rewardResId = R.drawable.reward_5000g_selector;

    public RewardView(Context context) {
        super(context);
    }

    public RewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.reward_layout, this);

        rewardLayout = (ViewGroup) v.findViewById(R.id.reward_layout);
        missionImgView = (ImageView)v.findViewById(R.id.mission_imgview);
        rewardImgView = (ImageView)v.findViewById(R.id.reward_imgview);

        // Runs after the lookups so the default images appear at once.
        update();
    }

    /**
     * Starts from a fallback pair, then overrides it for indices 0 to 5. Any other index, such as
     * 6 or -1, keeps the connect_tv mission with the 5000g reward.
     */
    public void setIndex(int index) {
        this.index = index;
        missionResId = R.drawable.reward_connect_tv_selector;
        rewardResId = R.drawable.reward_5000g_selector;
        switch (index) {
            case 0:
                missionResId = R.drawable.reward_highscore_text_selector;
                rewardResId = R.drawable.reward_5000g_selector;
                break;
            case 1:
                missionResId = R.drawable.reward_7_days_selector;
                rewardResId = R.drawable.reward_20000g_selector;
                break;
            case 2:
                missionResId = R.drawable.reward_14_days_selector;
                rewardResId = R.drawable.reward_10m_selector;
                break;
            // Indices 3, 4 and 5 share the 5m reward image and differ only in the mission image.
            case 3:
                missionResId = R.drawable.reward_review_selector;
                rewardResId = R.drawable.reward_5m_selector;
                break;
            case 4:
                missionResId = R.drawable.reward_facebook_selector;
                rewardResId = R.drawable.reward_5m_selector;
                break;
            case 5:
                missionResId = R.drawable.reward_twitter_selector;
                rewardResId = R.drawable.reward_5m_selector;
                break;
        }

        update();
    }

    /**
     * The null checks cover a view built with the one-argument constructor, whose image views are
     * never looked up; in that case only the stored resource ids change.
     */
    public void update() {
        if (missionImgView != null) {
            missionImgView.setImageResource(missionResId);
        }
        if (rewardImgView != null) {
            rewardImgView.setImageResource(rewardResId);
        }
    }
}
