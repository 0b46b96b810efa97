/*
 * Shows one day's reward tile as a background layer under a foreground image, with both taken from
 * XML attributes. The attribute constructor reads the resource ids first, then inflates the layout
 * and applies the ids to its two children. The context-only constructor inflates nothing.
 */
package zennodex.TVgame.spaceflight.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zennodex.TVgame.spaceflight.R;

public class DayRewardView extends RelativeLayout {

	private int day = 1;

	/**
	 * These starting values are always replaced by the attribute read, which yields 0 for an
	 * attribute that is not set.
	 */
	private int backgroundResId = R.drawable.daily_bg_selector;
	private int imageResId = R.drawable.day_1_selector;

	private ViewGroup dayLayout;
	private ImageView dayImgView;


	public DayRewardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attr = context
				.getTheme()
				.obtainStyledAttributes(attrs, R.styleable.DayRewardView, 0, 0);

		try {
			// styleable indices: 0 = background, 1 = image
			backgroundResId = attr.getResourceId(R.styleable.DayRewardView_bg_src, 0);
			imageResId = attr.getResourceId(R.styleable.DayRewardView_fore_src, 0);
		} finally {
			// recycle in finally releases the TypedArray even if a read throws, and the array must
			// not be used after this.
			attr.recycle();
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.reward_day_layout, this);
		dayLayout = (ViewGroup) v.findViewById(R.id.day_layout);
		dayLayout.setBackgroundResource(backgroundResId);

		dayImgView = (ImageView) v.findViewById(R.id.day_imgview);
		dayImgView.setImageResource(imageResId);

	}

	public DayRewardView(Context context) {
		super(context);
	}
}
