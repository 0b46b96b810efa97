/*
 * The contract every sprite on the game screen follows: its bounds and size, position setters,
 * centre point, screen test, and a draw call that receives the play time.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * A sprite on the game screen, in screen pixels: right = left + width, bottom = top + height.
 * It counts as in screen while any part of it overlaps the screen.
 */
public interface Drawable {
	/** Tint of an object that was hit. */
	public static final ColorFilter RED_FILTER = new PorterDuffColorFilter(0x80FF0000, PorterDuff.Mode.SRC_ATOP);
	/** Tint of a frozen object. */
	public static final ColorFilter BLUE_FILTER = new PorterDuffColorFilter(0x800080FF, PorterDuff.Mode.SRC_ATOP);

	public void draw(Canvas c, long playTime);
	public float getLeft();
	public float getRight();
	public float getTop();
	public float getBottom();
	public float getWidth();
	public float getHeight();
	public void setLeft(float left);
	public void setTop(float top);
	public void setPosition(float left, float top);
	public boolean isInScreen();
	public float getCenterX();
	public float getCenterY();
}
