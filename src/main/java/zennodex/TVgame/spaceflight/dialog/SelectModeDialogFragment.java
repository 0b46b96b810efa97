/*
 * Lets the player choose between two mutually exclusive control options on a frameless,
 * full-screen, translucent dialog that can't be cancelled. Tapping either option plays the button
 * sound, checks it and unchecks the other, so exactly one stays checked. OK then writes the
 * matching mode to the static MainActivity.controlMode, asks the hosting MainActivity to apply it
 * and dismisses.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import zennodex.TVgame.spaceflight.MainActivity;
import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.views.FocusView;

/**
 * 操作モードを選択するダイアログです
 *
 */
public class SelectModeDialogFragment extends DialogFragment {

    public static SelectModeDialogFragment newInstance() {
        SelectModeDialogFragment frag = new SelectModeDialogFragment();
        // Back presses and outside taps won't close the dialog, so the OK handler is the only path
        // that dismisses it.
        frag.setCancelable(false);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;

        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_select_mode, container);

        final FocusView remoteView = (FocusView) view.findViewById(R.id.remote_view);
        final FocusView mobileView = (FocusView) view.findViewById(R.id.mobile_view);

        // Each option handler sets both views, so after any tap exactly one of the two is checked.
        remoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
                remoteView.setChecked(true);
                mobileView.setChecked(false);
            }
        });
        mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
                remoteView.setChecked(false);
                mobileView.setChecked(true);
            }
        });

        // Remote starts checked, so pressing OK without making a choice selects
        // MODE_REMOTE_CONTROL.
        remoteView.setChecked(true);

        ImageButton okBtn = (ImageButton) view.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set first so it already holds the choice when updateByControlMode
                // runs; the cast throws ClassCastException if the host activity is not a
                // MainActivity.
                SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);

                // 1: リモコン操作, 0: モバイル操作
                if (remoteView.getChecked()) MainActivity.controlMode = MainActivity.MODE_REMOTE_CONTROL;
                else                         MainActivity.controlMode = MainActivity.MODE_STAND_ALONE;

                ((MainActivity)getActivity()).updateByControlMode();

                dismiss();
            }
        });

        return view;
    }
}
