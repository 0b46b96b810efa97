/*
 * Shows a full-screen settings dialog whose control-mode, sound and push toggles and sensitivity
 * seek bar load their start values from PreferenceUtil and write every change straight back. Each
 * toggle listener plays a toggle sound, swaps the matching icon and persists the new state, and
 * the sound toggle also starts or pauses the lobby music. The remaining buttons open a confirm
 * dialog that switches MainActivity into remote-control mode, start the help screen, or log in or
 * out of Facebook and Twitter through SNSHelper. The login buttons are driven by static flags on
 * MainActivity, and the public updateSNSBtn redraws them from whatever those flags hold when it is
 * called.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import zennodex.TVgame.spaceflight.HelpActivity;
import zennodex.TVgame.spaceflight.MainActivity;
import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.sns.SNSHelper;
import zennodex.TVgame.spaceflight.views.SlideButton;

import kr.co.zennodex.util.PreferenceUtil;

import org.brickred.socialauth.android.SocialAuthAdapter;

public class OptionDialogFragment extends DialogFragment {

	private final String TAG = OptionDialogFragment.class
			.getSimpleName();

	ImageButton optionCloseBtn = null;
	SlideButton modeSlideBtn = null;
	ImageButton modeSlide = null;
	SlideButton soundSlideBtn = null;
	ImageButton soundSlide = null;
	SlideButton pushSlideBtn = null;
	ImageButton pushSlide = null;
	ImageButton connectTVBtn = null;
	ImageButton helpBtn = null;
	ImageButton facebookBtn = null;
	ImageButton twitterBtn = null;

	/**
	 * Replaced by a fresh dialog on every TV-connect click, so only the most recently opened
	 * confirm dialog is referenced.
	 */
	ConfirmDialogFragment confirmDialog;

	SeekBar seekBar;

	SocialAuthAdapter socialAuthAdapter;

	public static OptionDialogFragment newInstance() {
		OptionDialogFragment frag = new OptionDialogFragment();
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The style has to be set in onCreate, before the dialog window exists; no frame plus a
		// translucent fullscreen theme lets the inflated layout draw its own panel over the
		// screen.
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment shown as a dialog gets a null container, so this two-argument inflate returns
		// the layout root itself rather than attaching it anywhere.
		View v = inflater.inflate(R.layout.option, container);

		optionCloseBtn = (ImageButton) v
				.findViewById(R.id.option_close_btn);
		optionCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);

				dismiss();

			}
		});

		modeSlideBtn = (SlideButton) v.findViewById(R.id.mode_slide_btn);
		modeSlide = (ImageButton) v.findViewById(R.id.mode_slide);
		modeSlideBtn
				.setOnCheckChangedListner(new SlideButton.OnCheckChangedListner() {
					@Override
					public void onCheckChanged(View v, boolean isChecked) {

						SoundManager.getInstance().play(SoundManager.SOUND_TOGGLE);

						// Both branches use the same background, so only the icon tells the drag
						// mode (true) from the gyro mode (false) that is stored below.
						if (isChecked) {
							modeSlide.setImageResource(R.drawable.drag);
							modeSlide
									.setBackgroundResource(R.drawable.settingbutton_01);
						} else {
							modeSlide.setImageResource(R.drawable.gyro);
							modeSlide
									.setBackgroundResource(R.drawable.settingbutton_01);
						}

						PreferenceUtil.writeMode(getActivity(), isChecked);
					}
				});
		modeSlideBtn.setChecked(PreferenceUtil.readMode(getActivity()));
		modeSlideBtn.onDrawerOpened();

		soundSlideBtn = (SlideButton) v.findViewById(R.id.sound_slide_btn);
		soundSlide = (ImageButton) v.findViewById(R.id.sound_slide);
		soundSlideBtn
				.setOnCheckChangedListner(new SlideButton.OnCheckChangedListner() {
					@Override
					public void onCheckChanged(View v, boolean isChecked) {

						SoundManager.getInstance().play(SoundManager.SOUND_TOGGLE);

						// The sound setting is saved before the music is touched, so the stored
						// value matches the toggle even if starting the music fails.
						PreferenceUtil.writeSound(getActivity(), isChecked);

						if (isChecked) {
							soundSlide.setImageResource(R.drawable.on);
							soundSlide
									.setBackgroundResource(R.drawable.settingbutton_01);

							// Turning sound on resumes the lobby music at once rather than waiting
							// for the next screen.
							SoundManager.getInstance().startLobbyBGM();
						} else {
							soundSlide.setImageResource(R.drawable.off);
							soundSlide
									.setBackgroundResource(R.drawable.settingbutton_02);
							SoundManager.getInstance().pauseLobbyBGM();
						}
					}
				});
		soundSlideBtn.setChecked(PreferenceUtil.readSound(getActivity()));
		soundSlideBtn.onDrawerOpened();

		pushSlideBtn = (SlideButton) v.findViewById(R.id.push_slide_btn);
		pushSlide = (ImageButton) v.findViewById(R.id.push_slide);

		pushSlideBtn
				.setOnCheckChangedListner(new SlideButton.OnCheckChangedListner() {
					@Override
					public void onCheckChanged(View v, boolean isChecked) {

						SoundManager.getInstance().play(SoundManager.SOUND_TOGGLE);

						if (isChecked) {
							pushSlide.setImageResource(R.drawable.on);
							pushSlide
									.setBackgroundResource(R.drawable.settingbutton_01);
						} else {
							pushSlide.setImageResource(R.drawable.off);
							pushSlide
									.setBackgroundResource(R.drawable.settingbutton_02);
						}

						PreferenceUtil.writePush(getActivity(), isChecked);

					}
				});
		pushSlideBtn.setChecked(PreferenceUtil.readPush(getActivity()));
		pushSlideBtn.onDrawerOpened();

		seekBar = (SeekBar) v.findViewById(R.id.seekbar);
		// Progress is restored before the listener is attached, so restoring it does not write the
		// same value straight back.
		seekBar.setProgress(PreferenceUtil.readSensitive(getActivity()));

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				Log.d(TAG, "onProgressChanged progress="+progress);
				// Every progress step is saved, so a single drag writes once per value it passes
				// through.
				PreferenceUtil.writeSensitive(getActivity(), progress); 
			}
		});

		connectTVBtn = (ImageButton) v.findViewById(R.id.connect_tv_btn);
		connectTVBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				
				SoundManager.getInstance().play(SoundManager.SOUND_POPUP_SUCCESS);
				
				confirmDialog = ConfirmDialogFragment.newInstance();
				confirmDialog.setType(ConfirmDialogFragment.TYPE_OKCANCEL);
				confirmDialog.setMessageText(R.string.popup_connect_tv);
				// The listener is attached just after show, which is enough because it only runs
				// once the user answers the popup.
				confirmDialog.show(getFragmentManager(), null);
				confirmDialog.setOnDialogResultListener(new ConfirmDialogFragment.OnDialogResultListener() {
					@Override
					public void onPositiveResult() {
						
						// Control mode is a static on MainActivity shared with the rest of the
						// game; the cast that follows requires this dialog to be hosted by
						// MainActivity.
						MainActivity.controlMode = MainActivity.MODE_REMOTE_CONTROL;
						((MainActivity)getActivity()).updateByControlMode();
						// Inside the listener, dismiss resolves to this options dialog, so
						// confirming closes both popups.
						dismiss();
					}

					@Override
					public void onNegativeResult() {
						
					}
				});
				
			}
		});
		
		helpBtn = (ImageButton) v.findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);

				startHelpActivity();

			}
		});
		
		facebookBtn = (ImageButton) v.findViewById(R.id.facebook_btn);
		facebookBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				// The static login flag picks the action; on the login path the button image is
				// not redrawn here.
				if(!MainActivity.isFacebookLogin) {
					SNSHelper.getInstance(getActivity()).authorize(SocialAuthAdapter.Provider.FACEBOOK);
				}
				else {
					SNSHelper.getInstance(getActivity()).signOutFacebook();
					// Redraws both buttons from the static flags right after the sign-out call.
					updateSNSBtn();
				}
			}
		});
		
		twitterBtn = (ImageButton) v.findViewById(R.id.twitter_btn);
		twitterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
				if(!MainActivity.isTwitterLogin) {
					SNSHelper.getInstance(getActivity()).authorize(SocialAuthAdapter.Provider.TWITTER);
				}
				else {
					SNSHelper.getInstance(getActivity()).signOutTwitter();
					updateSNSBtn();
				}
			}
		});
		
		// Sets the initial login or logout images before the view is returned.
		updateSNSBtn();

		return v;
	}


	private void startHelpActivity() {
		Intent i = new Intent(getActivity(), HelpActivity.class);
		startActivity(i);
	}
	
	/**
	 * Uses the button fields assigned in onCreateView, so it must only be called after the view
	 * has been created. For each service that is not logged in, it also writes false to that
	 * service's stored preference.
	 */
	public void updateSNSBtn() {
		if(MainActivity.isFacebookLogin) {
			facebookBtn.setImageResource(R.drawable.facebooklogout);
		}
		else {
			facebookBtn.setImageResource(R.drawable.facebooklogin);
			PreferenceUtil.writeFacebook(getActivity(), false);
		}
		
		if(MainActivity.isTwitterLogin) {
			twitterBtn.setImageResource(R.drawable.twitterlogout);
		}
		else {
			twitterBtn.setImageResource(R.drawable.twitterlogin);
			PreferenceUtil.writeTwitter(getActivity(), false);
		}
	}

}
