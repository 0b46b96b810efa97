/*
 * Lists the game's rewards in a non-cancelable full-screen popup: a connect-TV counter and six
 * RewardView slots for best score, 7- and 14-day attendance, review, Facebook and Twitter. Each
 * slot is enabled while its reward is still open, judged from PreferenceUtil or GameData, and a
 * click opens RewardDescDialogFragment for that type. For review, Facebook and Twitter, that
 * popup's button opens the store page or an SNSHelper login. A return from the store grants 5
 * stones, marks the review as done and shows a timed message, after which MainActivity's server
 * write is started.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import zennodex.TVgame.spaceflight.MainActivity;
import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.sns.SNSHelper;
import zennodex.TVgame.spaceflight.views.RewardView;

import kr.co.zennodex.util.PreferenceUtil;

import org.brickred.socialauth.android.SocialAuthAdapter;

public class RewardDialogFragment extends DialogFragment {

	private final String TAG = RewardDialogFragment.class.getSimpleName();
	
	/**
	 * Sizes rewardViews and bounds the setIndex loop, so it must equal the six reward_view ids
	 * looked up in onCreateView.
	 */
	public static final int MAX_VIEW = 6;	

	ViewGroup conTVLayout;
	ImageView conTVImgView;
	ImageView conTVGoldImgView;
	TextView conTVTextView;

	RewardView[] rewardViews = new RewardView[MAX_VIEW];

	GameData gameData = GameData.getInstance();

	ConfirmDialogFragment dialog;
	/**
	 * The request code passed to the store intent and matched in onActivityResult.
	 */
	public static int REQ_REVIEW = 0;

	public static RewardDialogFragment newInstance() {
		RewardDialogFragment frag = new RewardDialogFragment();
		frag.setCancelable(false);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.popup_reward, container);

		conTVLayout = (ViewGroup) v.findViewById(R.id.con_tv_layout);
		conTVLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				showDescriptionPopup(RewardDescDialogFragment.TYPE_CONNECT_TV);
			}
		});
		conTVTextView = (TextView) v.findViewById(R.id.connect_textview);

		/* 1. best score */
		rewardViews[0] = (RewardView) v.findViewById(R.id.reward_view1);

		/* 2. 7-days attendance */
		rewardViews[1] = (RewardView) v.findViewById(R.id.reward_view2);

		/* 3. 14-days attendance */
		rewardViews[2] = (RewardView) v.findViewById(R.id.reward_view3);

		/* 4. review */
		rewardViews[3] = (RewardView) v.findViewById(R.id.reward_view4);

		/* 5. facebook */
		rewardViews[4] = (RewardView) v.findViewById(R.id.reward_view5);

		/* 6. twitter */
		rewardViews[5] = (RewardView) v.findViewById(R.id.reward_view6);


		for (int i = 0; i < MAX_VIEW; i++) {
			// Each slot learns its array position, from 0 for best score to 5 for Twitter.
			rewardViews[i].setIndex(i);
		}

		/*
		 * Init for 1. connect-tv
		 */
		int connectCount = PreferenceUtil.readNumOfConnectTV(this.getActivity());
		// Shows the stored count against a fixed target of 5; for example, 3 connections reads
		// "(3/5)" and leaves the layout enabled, while 5 or more disables it.
		conTVTextView.setText(String.format("(%d/%d)", connectCount,
				5));
		
		if (connectCount < 5) {

			conTVLayout.setEnabled(true);

		} else {

			conTVLayout.setEnabled(false);
		}

		/*
		 * Init for 2. bestscore
		 */
		rewardViews[0].setEnabled(!PreferenceUtil.readHighScore(getActivity()));
		rewardViews[0].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				
				showDescriptionPopup(RewardDescDialogFragment.TYPE_RENEW_BESTSCORE);
			}
		});
		
		/*
		 * Init for 3. 7-days attendance
		 */
		if (PreferenceUtil.readDays(getActivity()) < 7) {
			// 접속중 7일이 되지 않었을 경우
			
			rewardViews[1].setEnabled(true);

		} else {
			rewardViews[1].setEnabled(false);
		}
		
		// The slot stays enabled while fewer than 7 days are recorded, so 6 days leaves it enabled
		// and 7 disables it; the click listener is set in either case.
		rewardViews[1].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				
				showDescriptionPopup(RewardDescDialogFragment.TYPE_ATTEND_7_DAYS);
			}
		});

		
		/*
		 * Init for 4. 14-days attendance
		 */
		if (PreferenceUtil.readDays(getActivity()) < 14) {
			// 접속중 14일이 되지 않었을 경우
			
			rewardViews[2].setEnabled(true);

		} else {
			rewardViews[2].setEnabled(false);
		}
		
		// Same rule with a limit of 14: a count of 13 keeps the slot enabled.
		rewardViews[2].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				
				showDescriptionPopup(RewardDescDialogFragment.TYPE_ATTEND_14_DAYS);
			}
		});
	
		/*
		 * Init for 5. review
		 */
		if (gameData.getReview() == 1) {
			// A stored review value of 1 means the review reward was already given.
			rewardViews[3].setEnabled(false);
		} else {

			rewardViews[3].setEnabled(true);
		}
		
		rewardViews[3].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				
				showDescriptionPopup(RewardDescDialogFragment.TYPE_REVIEW);
			}
		});		
		
		
		/*
		 * Init for 6. facebook
		 */
		if (gameData.getFacebook() == 1) {
			rewardViews[4].setEnabled(false);
		} else {

			rewardViews[4].setEnabled(true);
		}
		
		rewardViews[4].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				
				showDescriptionPopup(RewardDescDialogFragment.TYPE_FACEBOOK);
			}
		});
		
		/*
		 * Init for 7. twitter
		 */
		if (gameData.getTwitter() == 1) {
			rewardViews[5].setEnabled(false);
		} else {

			rewardViews[5].setEnabled(true);
		}
		
		rewardViews[5].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				
				showDescriptionPopup(RewardDescDialogFragment.TYPE_TWITTER);
			}
		});

		/*
		 * init for close button
		 */
		ImageButton closeBtn = (ImageButton) v.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				dismiss();
			}
		});

		
		return v;
	}
	
	/**
	 * Re-reads the stored Facebook and Twitter flags rather than GameData, so it can refresh slots
	 * 4 and 5 while the popup stays open.
	 */
	public void updateSNS() {
		
		rewardViews[4].setEnabled(!PreferenceUtil.readFacebook(getActivity()));
		rewardViews[5].setEnabled(!PreferenceUtil.readTwitter(getActivity()));
	}
	
	private void startReviewActivity() {
		
		// The market: scheme needs an app that handles it. Without one nothing starts and no
		// reward is given.
		String url = "market://details?id="+getActivity().getPackageName();
		
		// The store URL is built from this app's own package name.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri
				.parse(url));
		
		try {
			// Started from the fragment, so the result comes back to this fragment's
			// onActivityResult with REQ_REVIEW.
			startActivityForResult(i, REQ_REVIEW);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(TAG, "requestCode="+requestCode+", resultCode="+resultCode);

		// Only the request code is checked, so any resultCode, including simply backing out of the
		// store, grants the reward.
		if (requestCode == REQ_REVIEW) {
			GameData gameData = GameData.getInstance();
			GameData.save();
			// Adds 5 stones to the current count, for example 12 becomes 17.
			gameData.setStone(gameData.getStone() + 5);
			
			gameData.setReview(1);
			// Disables the review slot at once, so the reward cannot be claimed again while the
			// popup is still open.
			rewardViews[3].setEnabled(false);
			
			showMessagePopup(R.string.mineral_5_provided);
			
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showDescriptionPopup(final int type) {
		
		SoundManager.getInstance().play(SoundManager.SOUND_POPUP_SUCCESS);

		// The type is final so the listener below can switch on it; types without a case get no
		// action, and their button is hidden anyway.
		RewardDescDialogFragment rewardDescDlg = RewardDescDialogFragment.newInstance(type);
		rewardDescDlg.setOnDialogResultListener(new RewardDescDialogFragment.OnDialogResultListener() {

			@Override
			public void onPositiveResult() {
				switch (type) {
				case RewardDescDialogFragment.TYPE_REVIEW:
					startReviewActivity();
					
					break;
				case RewardDescDialogFragment.TYPE_FACEBOOK:
					SNSHelper.getInstance(getActivity()).authorize(SocialAuthAdapter.Provider.FACEBOOK);
					break;
				case RewardDescDialogFragment.TYPE_TWITTER:
					SNSHelper.getInstance(getActivity()).authorize(SocialAuthAdapter.Provider.TWITTER);
					break;
				}
			}

			@Override
			public void onNegativeResult() {
				
			}
			
		});
		rewardDescDlg.show(getFragmentManager(), null);
		
	}

	public void showMessagePopup(int resId) {

		SoundManager.getInstance().play(SoundManager.SOUND_REWARD);

		final MessageDialogFragment messageDialog = MessageDialogFragment.newInstance();
		messageDialog.setMessageText(resId);
		messageDialog.show(getFragmentManager(), null);

		// The Handler is bound to the calling thread's looper and runs the task 2000 ms later.
		Handler handler = new Handler();
		// The activity is captured now, so the delayed task does not call getActivity after this
		// fragment may have been detached.
		final MainActivity activity = (MainActivity) getActivity();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// isAdded skips a message dialog that is already gone, and
				// dismissAllowingStateLoss avoids failing if the activity state was saved during
				// the delay.
				if (messageDialog.isAdded()) messageDialog.dismissAllowingStateLoss();
				
				// The server write starts only after the message has been shown for two seconds.
				activity.startWriteServerTask();
			}
		}, 2000);
	}

}
