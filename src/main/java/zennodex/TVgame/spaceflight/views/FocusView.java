/*
 * Shows a highlight image over a content image while the view is pressed, and keeps the highlight
 * on while it is checked. The attribute constructor reads both image ids and the initial checked
 * state, inflates the layout and applies any non-zero id. The context-only constructor inflates
 * nothing. Touch handling only changes the highlight and then hands the event to the normal
 * dispatch.
 */
package zennodex.TVgame.spaceflight.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zennodex.TVgame.spaceflight.R;

public class FocusView extends RelativeLayout {

	private static final String TAG = "FocusView";

	private int focusResId;

	private ImageView focusView;
	private ImageView imageView;
	
	private int resId;
	
	private boolean checked = false;

	public FocusView(Context context) {
		super(context);
	}

	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attr = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.FocusView, 0, 0);
		try {
			// styleable indices: 0 = focus image, 1 = image, 2 = checked
			focusResId = attr
					.getResourceId(R.styleable.FocusView_focus_src, 0);
			resId = attr
					.getResourceId(R.styleable.FocusView_src, 0);
			checked = attr.getBoolean(R.styleable.FocusView_checked, false);
			
		} finally {
			attr.recycle();
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.focus_view, this);

		focusView = (ImageView) v.findViewById(R.id.focus_imgview);
		imageView = (ImageView) v.findViewById(R.id.imageview);

		// 0 means the attribute was not set, so the layout's own image stays in place.
		if (focusResId != 0) {
			focusView.setImageResource(focusResId);
		}
		
		if (resId != 0) {
			imageView.setImageResource(resId);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d(TAG, "distpatchTouchEvent " + ev.toString());
		// Pressing shows the highlight, and releasing or cancelling hides it unless the view is
		// checked; a checked view therefore stays highlighted after a tap.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			focusView.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (checked == false)
				focusView.setVisibility(View.INVISIBLE);
			break;
		}
		
		// The normal dispatch result is returned, so children and click listeners still receive
		// the event.
		return super.dispatchTouchEvent(ev);
	}

	public int getImageResource() {
		return resId;
	}

	/**
	 * Also stored in resId so that getImageResource reports the image now shown.
	 */
	public void setImageResource(int resId) {
		this.resId = resId;
		imageView.setImageResource(resId);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked) {			
			focusView.setVisibility(View.VISIBLE);
		} else {
			focusView.setVisibility(View.INVISIBLE);
		}
	}

	public boolean getChecked() {
		return checked;
	}


}
