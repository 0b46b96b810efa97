/*
 * A frameless dialog that shows popup_progress in the TransparentProgressDialog style.
 * setCancelable(false) blocks back and outside taps, so only code that dismisses it can close it.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zennodex.TVgame.spaceflight.R;

/**
 * Busy indicator shown while a server task runs. Back cannot close it.
 */
public class ProgressDialogFragment extends DialogFragment {

	public static ProgressDialogFragment newInstance() {
		ProgressDialogFragment frag = new ProgressDialogFragment();
		frag.setCancelable(false);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentProgressDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.popup_progress, container);
	}
}
