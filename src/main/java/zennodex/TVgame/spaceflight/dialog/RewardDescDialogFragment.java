/*
 * Shows a single reward's description in a non-cancelable full-screen popup, choosing the text and
 * image from an int type passed in the fragment arguments. The types 0 to 3 hide the action
 * button, so only the close button applies. The review, Facebook and Twitter types relabel that
 * button, and a tap on it dismisses the popup and then calls the listener's onPositiveResult so
 * the caller can start the matching action.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.SoundManager;

public class RewardDescDialogFragment extends DialogFragment {

	private static final String TAG = "RewardDescDialogFragment";
	
	public static final int TYPE_CONNECT_TV = 0;
	public static final int TYPE_RENEW_BESTSCORE = 1;
	public static final int TYPE_ATTEND_7_DAYS = 2;
	public static final int TYPE_ATTEND_14_DAYS = 3;
	public static final int TYPE_REVIEW = 4;
	public static final int TYPE_FACEBOOK = 5;
	public static final int TYPE_TWITTER = 6;

	TextView msgTextView;
	ImageView imgView;
	ImageButton btn;

	int type = 0;
	int msgResId = 0;

	public static RewardDescDialogFragment newInstance(int index) {
		
		RewardDescDialogFragment frag = new RewardDescDialogFragment();
		frag.setCancelable(false);
		Bundle args = new Bundle();
		// The type is kept in the arguments Bundle and read back in onCreate, so it is still
		// available if the fragment is re-created.
		args.putInt("type", index);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		type = getArguments().getInt("type");
		
		Log.d(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.d(TAG, "onCreateView");

		View v = inflater.inflate(R.layout.popup_reward_desc, container);

		msgTextView = (TextView) v.findViewById(R.id.textview);
		// Any text set here is replaced by update for each of the seven known types.
		if(msgResId > 0) msgTextView.setText(msgResId);

		imgView = (ImageView) v.findViewById(R.id.imgview);
		
		btn = (ImageButton) v.findViewById(R.id.btn);
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				// The popup is dismissed before the listener runs, so it is already closing when
				// the caller opens the store or a login screen.
				dismiss();
				
				if(resultListener != null) {
					resultListener.onPositiveResult();
				}
			}
		});

		ImageView closeBtn = (ImageView) v.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				dismiss();
			}
		});
		
		update();
		
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift for
		// these types.
		if(type == TYPE_CONNECT_TV
				|| type == TYPE_RENEW_BESTSCORE
				|| type == TYPE_ATTEND_7_DAYS
				|| type == TYPE_ATTEND_14_DAYS) {
			btn.setVisibility(View.INVISIBLE);
		}

		return v;
	}
	
	public void update() {
		
		// A type outside 0 to 6 matches no case, which leaves the layout's default text and image
		// and keeps the button visible.
		switch (type) {
		case TYPE_CONNECT_TV:
			msgTextView.setText(R.string.reward_connect_tv);
			imgView.setImageResource(R.drawable.reward_1000g_01);
			break;
		case TYPE_RENEW_BESTSCORE:
			msgTextView.setText(R.string.reward_new_record);
			imgView.setImageResource(R.drawable.reward_5000g_01);
			break;
		case TYPE_ATTEND_7_DAYS:
			msgTextView.setText(R.string.reward_7_day_attendance);
			imgView.setImageResource(R.drawable.reward_20000g_01);
			break;
		case TYPE_ATTEND_14_DAYS:
			msgTextView.setText(R.string.reward_14_day_attendance);
			imgView.setImageResource(R.drawable.reward_10m_01);
			break;
		case TYPE_REVIEW:
			msgTextView.setText(R.string.reward_review);
			imgView.setImageResource(R.drawable.reward_5m_01);
			btn.setImageResource(R.drawable.button_review);
			break;
		case TYPE_FACEBOOK:
			msgTextView.setText(R.string.reward_facebook);
			imgView.setImageResource(R.drawable.reward_5m_01);
			btn.setImageResource(R.drawable.button_facebook);
			break;
		case TYPE_TWITTER:
			msgTextView.setText(R.string.reward_twitter);
			imgView.setImageResource(R.drawable.reward_5m_01);
			btn.setImageResource(R.drawable.button_twitter);
			break;
		}
	}

	/**
	 * May be null; the button click checks for that before calling it.
	 */
	OnDialogResultListener resultListener;

	public void setOnDialogResultListener(
			OnDialogResultListener onDialogResultListener) {
		this.resultListener = onDialogResultListener;
	}

	public interface OnDialogResultListener {
		public void onPositiveResult();

		public void onNegativeResult();
	}

}
