package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;

/**
 * Background star that scrolls and wraps around. isInScreen is always true for it.
 */
public class Star extends AnimationFlightObject {
	private static final String TAG = "Star";

	/**
	 *
	 * @param x
	 * @param y
	 * @param velocity 속도. pixel/millisec
	 * @param bitmaps
	 */
	public Star(float x, float y, float velocity, Bitmap[] bitmaps) {
		super(x, y, velocity, bitmaps);
	}

	@Override
    public void update(long currentTime, long deltaTime, AbstractList<Drawable> itemList) {
        super.update(currentTime, deltaTime, itemList);

        // wrap around to the right edge once fully off screen
        if (this.getRight() < 0f) {
			// Wraps only once the right edge is past 0. Setting left to screenWidth puts it just
			// beyond the right side.
			this.left = DisplayUtil.screenWidth;
		}

    }

	@Override
	public void draw(Canvas canvas, long currentTime) {
		super.draw(canvas, currentTime);
	}

	@Override
	public boolean isInScreen() {
		return true;
	}
}
