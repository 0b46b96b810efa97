/*
 * Scrolling backdrop built on the moving sprite: update() keeps left within one image width so the
 * scroll repeats, and getNewLeft() gives where a second copy must sit to fill the gap.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.AbstractList;

public class Background extends AnimationFlightObject {

    private static final String TAG = "Background";

    public Background(float left, float top, float velocity, Bitmap bitmap) {
        super(left, top, velocity, bitmap);
    }

    public Background(Background bg) {
        super(bg.getLeft(), bg.getTop(), bg.getVelocity(), bg.getBitmaps());
    }

    /* Updatable */

    @Override
    public void update(long playTime, long delta, AbstractList<Drawable> list) {
        // After the parent update, left is wrapped with the float remainder, which keeps its sign:
        // with width 1280, left -1300 becomes -20, and getNewLeft() then returns 1260.
        super.update(playTime, delta, list);

        // 배경이 무한대로 이동되도록 값을 재조정한다.
        left %= this.width;
    }

    @Override
    public void draw(Canvas c, long playTime) {
        super.draw(c, playTime);
    }

    @Override
    public boolean isInScreen() {
        if (getRight() < 0)
            return false;

        return true;
    }
    
    public float getNewLeft(){
        return this.width + left; 
    }
}
