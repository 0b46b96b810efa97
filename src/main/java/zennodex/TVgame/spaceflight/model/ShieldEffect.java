/*
 * Draws a one-shot shield animation beside the player and, during its first second, a label
 * centered above the player. The constructor turns looping off and starts playback. Each draw call
 * places the current frame using the player's bounds, so the shield follows the player without
 * storing a position of its own.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import kr.co.zennodex.util.DisplayUtil;

public class ShieldEffect extends AnimationItemEffect {
	private final String TAG = "ShieldEffect";

	public ShieldEffect(Bitmap textBitmap, Bitmap[] bitmaps) {
		super(textBitmap, bitmaps);
		isLoop = false;
		start();
	}


	public void draw(Canvas canvas, long currentTime, PlayerObject playerObj) {
		if (textObject == null || currBitmap == null) return;

		// shield sits to the right of the player, vertically centered
		float drawLeft = playerObj.getRight();
		// Centers the frame on the player's vertical center: with centerY 300 and a height of 80,
		// the top is 260.
		float drawTop = playerObj.getCenterY() - this.height / 2f;

		Matrix matrix = new Matrix();
		canvas.save();

		matrix.postTranslate(drawLeft, drawTop);
		matrix.postScale(DisplayUtil.scaleX, DisplayUtil.scaleY, drawLeft, drawTop);
		if (currBitmap != null && !currBitmap.isRecycled()) {
			canvas.drawBitmap(currBitmap, matrix, paint);
		}
		canvas.restore();

		// text is shown only for the first second
		if (isTextVisible && creationTime > 0 && currentTime - creationTime > 1000) {
			isTextVisible = false;
		}

		if (textObject != null && isTextVisible) {
			float textLeft = playerObj.getCenterX() - this.textObject.getWidth() / 2;
			float textTop = playerObj.getTop() - this.textObject.getHeight();

			textObject.setLeft(textLeft);
			textObject.setTop(textTop);

			textObject.draw(canvas, currentTime);
		}
	}
}
