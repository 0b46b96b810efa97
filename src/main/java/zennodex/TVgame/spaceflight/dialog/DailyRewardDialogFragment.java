/*
 * Shows a daily-reward popup that cannot be cancelled by the back key, with fourteen day views and
 * a description image. The value passed to setDays is the number of days enabled, counting from
 * the first. update applies it to whichever views exist, so setDays works before or after the view
 * is created. onCreateView picks the description image, binds the day views and then calls update.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.views.DayRewardView;

public class DailyRewardDialogFragment extends DialogFragment {
	
	/**
	 * Length of dayViews; it has to match the fourteen day ids bound in onCreateView.
	 */
	public static final int MAX_DAY_VIEW = 14;
	
	private DayRewardView[] dayViews = new DayRewardView[MAX_DAY_VIEW];
	private ImageView descView;
	
	private int days = 0;

	public static DailyRewardDialogFragment newInstance() {
		
		DailyRewardDialogFragment frag = new DailyRewardDialogFragment();
		frag.setCancelable(false);
		
        return frag;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);		
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.popup_daily_reward, container);
		
		descView = (ImageView)v.findViewById( R.id.desc_imgview );
		// Same choice update makes. Example: 7 gives daily_7_reward, 14 gives daily_14_reward, and
		// 8 or 1 gives daily_1_reward.
		if( days == 7 )
			descView.setImageResource(R.drawable.daily_7_reward);
		else if( days == 14 )
			descView.setImageResource(R.drawable.daily_14_reward);
		else
			descView.setImageResource(R.drawable.daily_1_reward);
		
		dayViews[0] = (DayRewardView)v.findViewById( R.id.day_1_view );
		dayViews[1] = (DayRewardView)v.findViewById( R.id.day_2_view );
		dayViews[2] = (DayRewardView)v.findViewById( R.id.day_3_view );
		dayViews[3] = (DayRewardView)v.findViewById( R.id.day_4_view );
		dayViews[4] = (DayRewardView)v.findViewById( R.id.day_5_view );
		dayViews[5] = (DayRewardView)v.findViewById( R.id.day_6_view );
		dayViews[6] = (DayRewardView)v.findViewById( R.id.day_7_view );
		dayViews[7] = (DayRewardView)v.findViewById( R.id.day_8_view );
		dayViews[8] = (DayRewardView)v.findViewById( R.id.day_9_view );
		dayViews[9] = (DayRewardView)v.findViewById( R.id.day_10_view );
		dayViews[10] = (DayRewardView)v.findViewById( R.id.day_11_view );
		dayViews[11] = (DayRewardView)v.findViewById( R.id.day_12_view );
		dayViews[12] = (DayRewardView)v.findViewById( R.id.day_13_view );
		dayViews[13] = (DayRewardView)v.findViewById( R.id.day_14_view );
		
		ImageButton okBtn;
        okBtn = (ImageButton)v.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				
				dismiss();
			}
		});
        
        // Runs after every day view is bound, because update skips entries that are still null.
        update();
        
        return v;
	}
	
	public void setDays(int days) {
		
		this.days = days;
		
		update();
	}
	
	public void update() {
		if( descView != null )
		{
			if( days == 7 )
				descView.setImageResource(R.drawable.daily_7_reward);
			else if( days == 14 )
				descView.setImageResource(R.drawable.daily_14_reward);
			else
				descView.setImageResource(R.drawable.daily_1_reward);
		}
		
		// Example: days = 3 enables indices 0 to 2 (days 1 to 3) and disables 3 to 13. A value of
		// 0 or less disables all of them, and any value above 14 enables all of them.
		for( int i = 0; i < MAX_DAY_VIEW; i++ )
		{
			if( dayViews[i] != null )
			{
				if( i < days )
				{
					dayViews[i].setEnabled(true);
				}
				else
				{
					dayViews[i].setEnabled(false);
				}
			}
		}
	}
	
}
