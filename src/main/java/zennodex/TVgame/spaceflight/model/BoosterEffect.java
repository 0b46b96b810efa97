/*
 * Booster variant of the shield effect that draws everything relative to the player passed to
 * draw(): a label above the player, the effect's current frame near the player's right side, and
 * an optional looping body animation whose right edge meets the player's center. update() advances
 * both its own frames and the body's, since the body object is updated nowhere else in this file.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;

public class BoosterEffect extends ShieldEffect {
    private final String TAG = "BoosterItemEffect";
    protected AnimationDrawableObject bodyObject;

    public BoosterEffect(Bitmap textBitmap, Bitmap[] bitmaps) {
        super(textBitmap, bitmaps);
    }
    
    public BoosterEffect(Bitmap textBitmap, Bitmap[] bitmaps, Bitmap[] bodyBitmaps) {
        super(textBitmap, bitmaps);
        
        // The body gets its own looping frame timer; without bodyBitmaps, only the label and the
        // effect's own frames draw.
        if (bodyBitmaps != null) {
            bodyObject = new AnimationDrawableObject(0, 0, bodyBitmaps);
            bodyObject.setLoop(true);
            bodyObject.start();
        }
        
        // The effect's own frames loop too, and the start() call after setting the flag resets
        // them to frame 0.
        this.isLoop = true;
        
        start();
    }

    @Override
    public void update(long playTime, long delta, AbstractList<Drawable> list) {
        super.update(playTime, delta, list);
        
        if (bodyObject != null) {
            bodyObject.update(playTime, delta, list);
        }
    }

    @Override
    public void draw(Canvas c, long playTime, PlayerObject player) {
        float left = 0;
        float top = 0;
        
        if (textObject != null && isTextVisible) {
            left = player.getCenterX() - textObject.getWidth() / 2;
            top = player.getTop() - textObject.getHeight();
            textObject.setLeft(left);
            textObject.setTop(top);
            textObject.draw(c, playTime);
        }

        if (isTextVisible) {
            // The expiry check comes after drawing, so the label still shows on the call where
            // more than 1000 has passed.
            if (creationTime > 0 && (playTime - creationTime) > 1000) {
                isTextVisible = false;
            }
        }
        
        if (currBitmap != null ) {
            // The frame's right edge sits 20% of the player's width past the player's right edge;
            // a player right edge of 300 and width of 100 put it at 320.
            left = player.getRight() + player.getWidth() * 0.2f - currBitmap.getWidth() * DisplayUtil.scaleX;
            top = player.getCenterY() - currBitmap.getHeight() * DisplayUtil.scaleY / 2;
            Matrix matrix = new Matrix();
            c.save();

            // 이동
            matrix.postTranslate(left, top);

            // 배율 적용
            matrix.postScale(DisplayUtil.scaleX, DisplayUtil.scaleY, left, top);

            // 그리기
            if (currBitmap != null && !currBitmap.isRecycled()) {
                c.drawBitmap(currBitmap, matrix, paint);
            }

            c.restore();
        }
        
        if (bodyObject != null) {
            // The body's right edge lines up with the player's center x, and the body is centered
            // vertically on the player.
            left = player.getCenterX() - bodyObject.getWidth();
            top = player.getCenterY() - bodyObject.getHeight() / 2;
            bodyObject.setLeft(left);
            bodyObject.setTop(top);
            bodyObject.draw(c, playTime);
        }
    }
}
