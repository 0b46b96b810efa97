/*
 * Shows a full-screen score popup with firecracker animations; the value given to setDifference
 * picks two, four or five of them. setScore and setDifference must come before the view is
 * created, because onCreateView reads them once. Each firecracker starts after its own delay
 * through startAnimation. When a run ends, the view is hidden and a message carrying its view id
 * goes to the shared AnimationHandler, which shows it and starts it again. The OK button drops
 * those pending messages and dismisses the dialog.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.views.ImageNumberTextView;

import kr.co.zennodex.util.DisplayUtil;

public class CongratulationDialogFragment extends DialogFragment {
	
	private final String TAG = "CongratulationDialogFragment";
	
	/**
	 * Kept so that AnimationHandler can find a firecracker view from the id carried in a message.
	 */
	private View rootView;
	private TextView scoreTextView;
	
	/**
	 * Chooses the firecracker set, and is shown through ImageNumberTextView as a number that
	 * slides upward.
	 */
	private int difference = 0;
	private int score = 0;
	
	/**
	 * Built with the fragment, so it handles messages on the thread that constructed the fragment;
	 * message code 1 is the only one it handles.
	 */
	private AnimationHandler handler = new AnimationHandler();

	public static CongratulationDialogFragment newInstance() {
		
		CongratulationDialogFragment frag = new CongratulationDialogFragment();
		
        return frag;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);		
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.popup_congratulation, container);
		
		rootView = v;
		scoreTextView = (TextView)v.findViewById(R.id.score_textview);
		
		scoreTextView.setText(Integer.toString(score));
		
		ImageButton okBtn;
        okBtn = (ImageButton)v.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				
				// Drops any queued restart so that no firecracker is started again after the
				// dialog is closed.
				handler.removeMessages(1);
				dismiss();
			}
		});
		
		DisplayUtil.getDensity(getActivity());
		
		ImageView imgView;
		
		// Example: a difference of 3500 fails this test and passes the next, which gives four
		// firecrackers. 2000 itself also falls into the four-firecracker branch, and 5000 or more
		// gives five.
		if( difference < 2000 )
		{
			//fire cracker - 2
			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_01);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_01);
			startAnimation(imgView, 0);
			
			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_02);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_02);
			startAnimation(imgView, 800);
		}
		else if( difference < 5000 )
		{
			//fire cracker - 4
			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_01);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_01);
			// Margins are given in dp, converted with DisplayUtil.toPixel and cast to int, which
			// drops any fraction.
			setImagePos(imgView, (int)DisplayUtil.toPixel(10), (int)DisplayUtil.toPixel(10));
			startAnimation(imgView, 0);
			
			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_02);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_02);
			setImagePos(imgView, (int)DisplayUtil.toPixel(350), (int)DisplayUtil.toPixel(50));
			startAnimation(imgView, 200);
			
			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_03);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_03);
			setImagePos(imgView, (int)DisplayUtil.toPixel(40), (int)DisplayUtil.toPixel(60));
			startAnimation(imgView, 500);
			
			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_04);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_04);
			setImagePos(imgView, (int)DisplayUtil.toPixel(380), (int)DisplayUtil.toPixel(15));
			startAnimation(imgView, 800);
		}
		else
		{
			//fire cracker - 6
			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_01);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_01);
			setImagePos(imgView, (int)DisplayUtil.toPixel(65), (int)DisplayUtil.toPixel(40));
			startAnimation(imgView, 0);
			
			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_02);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_02);
			setImagePos(imgView, (int)DisplayUtil.toPixel(330), (int)DisplayUtil.toPixel(5));
			startAnimation(imgView, 200);
			
			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_03);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_03);
			setImagePos(imgView, (int)DisplayUtil.toPixel(30), (int)DisplayUtil.toPixel(80));
			startAnimation(imgView, 400);
			
			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_05);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_05);
			setImagePos(imgView, (int)DisplayUtil.toPixel(0), (int)DisplayUtil.toPixel(0));
			startAnimation(imgView, 600);

			imgView = (ImageView)v.findViewById(R.id.firecracker_imgview_06);
			imgView.setBackgroundResource(R.drawable.anim_firecracker_06);
			setImagePos(imgView, (int)DisplayUtil.toPixel(330), (int)DisplayUtil.toPixel(50));
			startAnimation(imgView, 750);
		}
		
		ImageNumberTextView view = (ImageNumberTextView)v.findViewById(R.id.differ_view);
		view.setNumber(difference);
		
		// Moves the difference number up by its own height (-1 relative to self) over 1000 ms.
		// setFillAfter keeps it at the end position.
		TranslateAnimation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		ani.setFillAfter(true);
		ani.setDuration(1000);
		
		view.startAnimation(ani);
		
		Log.d(TAG, "onCreateView socre=" + score + ", differ=" + difference);
        
        return v;
	}
	
	public void setScore(int score)
	{
		this.score = score;
	}
	
	public void setDifference(int difference) {
		this.difference = difference;
	}
	
	/**
	 * The cast requires the view to sit in a RelativeLayout; the right and bottom margins are set
	 * to 0.
	 */
	private void setImagePos(ImageView view, int left, int top) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
		Log.d(TAG, "left=" + params.leftMargin + ", top=" + params.topMargin + ", right=" + params.rightMargin + ", bottom=" + params.bottomMargin);
		params.setMargins(left, top, 0, 0);
		
		view.setLayoutParams(params);
	}
	
    /**
     * The background must already be an AnimationDrawable, set through setBackgroundResource, or
     * the cast throws. When onAnimationFinish runs, the view is hidden and message 1 is queued for
     * 1000 ms later, so each firecracker keeps replaying until the dialog closes.
     */
    public void startAnimation(ImageView imgView, long delayMillis)
    {
    	final ImageView view = imgView;
    	final AnimationDrawable anim = (AnimationDrawable)view.getBackground();
    	// Each call wraps the current background in a new CustomAnimationDrawable, so every replay
    	// builds a fresh wrapper.
    	final CustomAnimationDrawable customDrawable = new CustomAnimationDrawable(anim) {
			@Override
			void onAnimationFinish() {
				view.setVisibility(View.INVISIBLE);
				
				// replay this firecracker a second later
				Message msg = handler.obtainMessage();
	        	msg.what = 1;
	        	msg.arg1 = view.getId();
				
				handler.sendMessageDelayed(msg, 1000);
			}
        };
		
		// The start is posted even for a delay of 0, so the drawable starts on a later turn of the
		// calling thread's message loop, not inside this call.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				customDrawable.start();
			}
		}, delayMillis);
    }
    
    /**
     * Turns a message into a restart of the firecracker whose view id is in arg1.
     */
    class AnimationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case 1:
            	// Looks the id up in the view from the latest onCreateView.
            	ImageView v = (ImageView)rootView.findViewById(msg.arg1);
            	// An id not found in rootView is ignored, and so is every id once the dialog is gone.
            	if( v != null && isAdded() )
            	{
            		v.setVisibility(View.VISIBLE);
            		startAnimation(v, 0);
            	}
            	break;
            }
        };
    };
}
