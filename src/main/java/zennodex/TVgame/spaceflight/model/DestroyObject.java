/*
 * A three-layer explosion effect in which update() steps a master frame index every delay ms,
 * starts layer3 at index 2 and layer2 at index 3, and then updates all three layers. draw() shows
 * layer1, and shows layer2 and layer3 once their start indexes are reached, until each layer
 * finishes. The layers are set after construction through setLayer1 to setLayer3, and all three
 * must be set before update, draw or setDelay is called, since those use every layer. The effect
 * counts as complete when it is not looping and layer2 has finished.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Canvas;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;

public class DestroyObject implements AnimationDrawable, Updatable {
	private static final String TAG = DestroyObject.class.getSimpleName();

	/**
	 * Layer1 and layer2 positions are offsets added to this object's left and top.
	 */
	protected AnimationDrawableObject layer1, layer2, layer3;
	protected int animationIndex;
	protected long delay = 100, prevDisplayTime = 0;
	protected boolean isLoop = false, isStop;
	/**
	 * The default of 1 pins the index at 0; it must be at least 4 for both extra layers to start.
	 */
	protected int frameLength = 1;
	protected float left, top, width, height;

	public DestroyObject(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	@Override
	public void draw(Canvas c, long playTime) {
		float x = 0, y = 0;

		if (!layer1.isAnimationComplete()) {
			x = left + layer1.getLeft();
			y = top + layer1.getTop();

			layer1.draw(c, x, y);
		}

		if (animationIndex >= 3 && !layer2.isAnimationComplete()) {
			x = left + layer2.getLeft();
			y = top + layer2.getTop();

			layer2.draw(c, x, y);
		}

		if (animationIndex >= 2 && !layer3.isAnimationComplete()) {
			layer3.draw(c, x, y);
		}
	}

	@Override
	public void update(long playTime, long delta, AbstractList<Drawable> list) {
		if (!isStop) {
			// A prevDisplayTime of 0 marks the first update after start(), which only records the
			// time; with delay 100 and updates at 1000, 1050 and 1100, the index rises once, at
			// 1100.
			if (prevDisplayTime != 0) {
				long elapsedTime = playTime - prevDisplayTime;
				if (elapsedTime >= delay) {
					animationIndex++;
					prevDisplayTime = playTime;
				}
			} else {
				prevDisplayTime = playTime;
			}

			if (isLoop) {
				animationIndex %= getFrameLength();
			} else {
				// Without looping, the index stops on the last frame instead of wrapping.
				if (animationIndex >= getFrameLength()) {
					animationIndex = getFrameLength() - 1;
				}
			}

			// Start layer2, 3
			if (animationIndex == 2) {
				// This is called on every update while the index stays at 2, not only when the
				// index first reaches 2.
				layer3.start();
			}
			if (animationIndex == 3) {
				layer2.start();
			}

			layer1.update(playTime, delta, list);
			layer2.update(playTime, delta, list);
			layer3.update(playTime, delta, list);
		}
	}

	@Override
	public float getLeft() {
		return left;
	}

	@Override
	public float getRight() {
		return left + width;
	}

	@Override
	public float getTop() {
		return top;
	}

	@Override
	public float getBottom() {
		return top + height;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public void setLeft(float left) {
		this.left = left;
	}

	@Override
	public void setTop(float top) {
		this.top = top;
	}

	@Override
	public void setPosition(float left, float top) {
		setLeft(left);
		setTop(top);
	}

	@Override
	public int getCurrIndex() {
		return animationIndex;
	}

	@Override
	public void setCurrIndex(int index) {
		this.animationIndex = index;
	}

	@Override
	public long getDelay() {
		return delay;
	}

	@Override
	public void setDelay(long delay) {
		this.delay = delay;

		layer1.setDelay(delay);
		layer2.setDelay(delay);
		layer3.setDelay(delay);
	}

	@Override
	public void start() {
		animationIndex = 0;
		prevDisplayTime = 0;

		isStop = false;
	}

	@Override
	public void stop() {
		isStop = true;
	}

	@Override
	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	@Override
	public boolean isInScreen() {
		// The object is off screen only when it lies entirely past one edge; any overlap counts as
		// on screen.
		if (getRight() < 0) {
			return false;
		}
		if (left > DisplayUtil.screenWidth) {
			return false;
		}
		if (getBottom() < 0) {
			return false;
		}
		if (getTop() > DisplayUtil.screenHeight) {
			return false;
		}

		return true;
	}

	@Override
	public boolean isAnimationComplete() {
		if (!isLoop && layer2.isAnimationComplete()) {
			return true;
		}

		return false;
	}

	public void setLayer1(Drawable d) {
		// The cast requires each layer to be an AnimationDrawableObject.
		layer1 = (AnimationDrawableObject) d;
	}

	public void setLayer2(Drawable d) {
		layer2 = (AnimationDrawableObject) d;
	}

	public void setLayer3(Drawable d) {
		layer3 = (AnimationDrawableObject) d;
	}

	@Override
	public int getFrameLength() {
		return frameLength;
	}

	@Override
	public void setFrameLength(int length) {
		frameLength = length;
	}

	@Override
	public float getCenterX() {
		return left + width / 2;
	}

	@Override
	public float getCenterY() {
		return top + height / 2;
	}
}
