/*
 * A SlidingDrawer that acts as its own open and close listener and turns both events into one
 * onCheckChanged call carrying isOpened().
 */
package zennodex.TVgame.spaceflight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A two-state slide switch: its handle slides open (checked) or closed (unchecked). Each slide
 * (or tap on the handle) reports the new state; setChecked reports nothing, and onDrawerOpened()
 * reports the current state again, so that its caller can paint the handle after setChecked.
 */
@SuppressWarnings("deprecation")
public class SlideButton extends SlidingDrawer implements SlidingDrawer.OnDrawerOpenListener,
		SlidingDrawer.OnDrawerCloseListener {

	public interface OnCheckChangedListner {
		public void onCheckChanged(View v, boolean isChecked);
	}

	private OnCheckChangedListner listener;

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnDrawerOpenListener(this);
		setOnDrawerCloseListener(this);
	}

	public void setOnCheckChangedListner(OnCheckChangedListner listener) {
		this.listener = listener;
	}

	/** Only stores the state: the listener hears of it when onDrawerOpened() is called. */
	public void setChecked(boolean checked) {
		// The listener is taken away while open() or close() runs, so the drawer events they raise
		// report nothing, and it is put back afterwards.
		OnCheckChangedListner l = listener;
		listener = null;
		if (checked) {
			open();
		} else {
			close();
		}
		listener = l;
	}

	@Override
	public void onDrawerOpened() {
		if (listener != null) {
			listener.onCheckChanged(this, isOpened());
		}
	}

	@Override
	public void onDrawerClosed() {
		// Closing reuses the open handler, which reports isOpened(), false at this point.
		onDrawerOpened();
	}
}
