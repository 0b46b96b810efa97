/*
 * A non-cancelable, full-screen dialog that plays the frame animation set as the background of
 * loading_imgview as soon as its view is built.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zennodex.TVgame.spaceflight.R;

/**
 * Full-screen loading animation shown while the stage loads. Back cannot close it.
 */
public class GameLoadingDialogFragment extends DialogFragment {

	public static GameLoadingDialogFragment newInstance() {
		GameLoadingDialogFragment frag = new GameLoadingDialogFragment();
		frag.setCancelable(false);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No frame and a translucent fullscreen theme, so the animation covers the whole screen
		// while what lies beneath stays visible around it.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.popup_game_loading, container);

		ImageView loadingImgView = (ImageView) v.findViewById(R.id.loading_imgview);
		((AnimationDrawable) loadingImgView.getBackground()).start();

		return v;
	}
}
