/*
 * Shows the popup chosen by the popup_type extra, answers the caller with the button pressed, and
 * closes.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * A popup screen started for a result. Type 0 asks whether to quit the game: OK answers
 * RESULT_OK, close answers RESULT_CANCELED.
 */
public class PopupActivity extends Activity implements View.OnClickListener {

	public static final int TYPE_QUIT = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra counts as TYPE_QUIT, so a start without any extra shows the quit popup.
		if (getIntent().getIntExtra("popup_type", TYPE_QUIT) == TYPE_QUIT) {
			setContentView(R.layout.popup_quit);
			findViewById(R.id.ok_btn).setOnClickListener(this);
			findViewById(R.id.close_btn).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
		// Any button other than ok_btn, including close_btn, answers RESULT_CANCELED.
		setResult(v.getId() == R.id.ok_btn ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
