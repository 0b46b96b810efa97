/*
 * Draws a looping frame animation centred on centerX/centerY and scaled by the display factors,
 * with an optional text object drawn just above it. The text stops showing once more than 1400 ms
 * have passed since creationTime. The array constructor sets the height, shows frame 0 and starts
 * the loop, while update leaves frame stepping to the superclass and only logs the current index
 * and loop flag.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;

public class GiantEffect extends AnimationItemEffect{
	private final String TAG = GiantEffect.class.getSimpleName();
	
	public GiantEffect(){}
	
	public GiantEffect(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap);
	}
	
	public GiantEffect(Bitmap textBitmap, Bitmap[] bitmaps) {
		super(textBitmap, bitmaps);
		this.bitmaps = bitmaps;
		if (bitmaps != null) {
			// Total height is the unscaled text height plus the first frame's height times scaleY,
			// so the array must not be empty and textObject must already be set by the superclass.
			this.height = (textObject.getHeight() + bitmaps[0].getHeight() * DisplayUtil.scaleY);
			currBitmap = bitmaps[0];
			isLoop = true;
			start();
		}
	}
	
	@Override
	public void draw(Canvas c, long playTime) {
		float left = 0, top = 0;
		if (currBitmap != null && !currBitmap.isRecycled()) {		
			left = centerX - (currBitmap.getWidth() * DisplayUtil.scaleX / 2);
			top = centerY - (currBitmap.getHeight() * DisplayUtil.scaleY / 2);
			Matrix matrix = new Matrix();
			c.save();
			// Translating first and then scaling about (left, top) keeps the bitmap's top-left
			// corner at (left, top) while its size is multiplied by the scale factors.
			matrix.postTranslate(left, top);
			matrix.postScale(DisplayUtil.scaleX, DisplayUtil.scaleY, left, top);
			if (currBitmap != null && !currBitmap.isRecycled()) {
				c.drawBitmap(currBitmap, matrix, paint);
			}
			c.restore();
		}
		// For example, creationTime 1000 and playTime 2401 give 1401 > 1400, so the text is hidden
		// for good; a creationTime of 0 keeps it visible.
		if(this.isTextVisible && this.creationTime > 0 && (playTime - this.creationTime) > 1400){
			this.isTextVisible = false;
		}
		if(textObject != null && this.isTextVisible){
			left = centerX - (textObject.getWidth() / 2);
			// top is the frame's top edge here, or 0 when no usable frame was drawn, so the text
			// sits directly above the frame.
			top -= textObject.getHeight();
			textObject.setLeft(left);
			textObject.setTop(top);
			textObject.draw(c, playTime);
		}
	}

	@Override
	public void update(long playTime, long delta, AbstractList<Drawable> displayList) {
		super.update(playTime, delta, displayList);
		Log.d(TAG, "update index=" + animationIndex + ", isLoop=" + isLoop);
	}
}
