/*
 * Shows an integer as a row of digit images inside the inflated number layout. setNumber stores
 * the value and rebuilds the row through addImgView, adding one ImageView per character of the
 * value's decimal text. Only the attribute constructor inflates the layout; with the other
 * constructor parentView stays null.
 */
package zennodex.TVgame.spaceflight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zennodex.TVgame.spaceflight.R;

public class ImageNumberTextView extends LinearLayout {

	private static final String TAG = "ImageNumberTextView";

	private LinearLayout parentView;

	private int number;

	public ImageNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.number_imgview, this);
		parentView = (LinearLayout) v.findViewById(R.id.number_layout);
	}

	public ImageNumberTextView(Context context) {
		super(context);
	}

	/**
	 * The image view is added before its picture is chosen, and a character outside '0' to '9'
	 * keeps the number_0 image.
	 */
	public void addImgView(Context context, Character ch) {
		Log.d(TAG, "addImageView ch=" + ch);

		ImageView imgView = new ImageView(context);
		parentView.addView(imgView);

		int resId = R.drawable.number_0;

		switch (ch) {
		case '0':
			resId = R.drawable.number_0;
			break;
		case '1':
			resId = R.drawable.number_1;
			break;
		case '2':
			resId = R.drawable.number_2;
			break;
		case '3':
			resId = R.drawable.number_3;
			break;
		case '4':
			resId = R.drawable.number_4;
			break;
		case '5':
			resId = R.drawable.number_5;
			break;
		case '6':
			resId = R.drawable.number_6;
			break;
		case '7':
			resId = R.drawable.number_7;
			break;
		case '8':
			resId = R.drawable.number_8;
			break;
		case '9':
			resId = R.drawable.number_9;
			break;
		}

		imgView.setImageResource(resId);
	}

	public void setNumber(int number) {
		this.number = number;
		updateLayout(number);
	}

	/**
	 * For example, 305 becomes "305", which replaces the shown images with three in order:
	 * number_3, number_0, number_5.
	 */
	private void updateLayout(int number) {
		String s = Integer.toString(number);
		// Clearing first means a shorter number leaves no old digits behind; for example, 1000
		// followed by 7 leaves a single image.
		parentView.removeAllViews();
		for (int i = 0; i < s.length(); i++) {
			Character ch = s.charAt(i);
			addImgView(getContext(), ch);
		}
	}
}
