/*
 * Boss enemy that enters from the right, then sweeps up and down and launches a volley of middle
 * jellyfish. move() is a three-phase state machine: phase 0 slides the boss in until its center
 * passes a bound near the right edge, then raises isShotable and hands off to phases 1 and 2,
 * which alternate downward and upward sweeps. shot() reads that flag, adds five MiddleJellFish to
 * the caller's list with stacked target positions, and clears it. draw() adds an optional marker
 * bitmap centered above the body.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.controller.StageController;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;

public class BigJellFish extends Enemy implements Shotable {
    protected int type = 0;
    protected int movePhase = 0;
    protected float velocityY = FlashFrameUtil.calcVelocity(8);
    /**
     * Set by move() when it leaves phase 0, and cleared by shot() after one volley.
     */
    protected boolean isShotable = false;
    private Bitmap targetBitmap;

    public BigJellFish(float left, float top, float velocity, Bitmap[] bitmaps) {
        super(left, top, velocity, bitmaps);

    }

    @Override
    public void draw(Canvas c, long playTime) {
        super.draw(c, playTime);

        if (targetBitmap != null && !targetBitmap.isRecycled()) {
            // The marker is centered horizontally over the body and rests on its top; for example,
            // width 200 and a 40 px marker at scale 1 give left + 80.
            float left = this.left + (this.width - targetBitmap.getWidth() * DisplayUtil.scaleX) / 2;
            float top = this.top - targetBitmap.getHeight() * DisplayUtil.scaleY;
            Matrix matrix = new Matrix();
            c.save();

            // 이동
            matrix.postTranslate(left, top);

            // 배율 적용
            matrix.postScale(DisplayUtil.scaleX, DisplayUtil.scaleY, left, top);

            // 그리기
            c.drawBitmap(targetBitmap, matrix, paint);

            c.restore();
        }
    }

    @Override
    public void move(long playTime, long delta) {
        switch (movePhase) {
            case 0:
                float centerX = this.left + this.width / 2;
                // Phase 0 ends once the center is at or left of this x, which is the screen width
                // minus the body width plus toPixel(10); until then the boss moves by velocity.
                float boundX = DisplayUtil.screenWidth - this.width + DisplayUtil.toPixel(10);
                if (centerX <= boundX) {
                    isShotable = true;
                    movePhase = 1;
                } else {
                    left += delta * velocity;
                }
                break;
            case 1:
                float boundY = DisplayUtil.screenHeight - this.height / 2;
                // The switch to phase 2 happens before the step, so this call still moves down
                // once more; phase 2 turns back the same way once top reaches half the body
                // height.
                if (this.getBottom() >= boundY)
                    movePhase = 2;
                top += velocityY * delta;
                break;
            case 2:
                if (top <= this.height / 2)
                    movePhase = 1;
                top -= velocityY * delta;
                break;
        }
    }

    /**
     * Builds one minion whose four frames follow type 0 to 3; any other type falls back to the
     * type 0 set.
     */
    private MiddleJellFish makeEnemyMiddleJell(int type, float left, float top, float velocity) {
        ResourceManager rm = ResourceManager.getInstance();
        Bitmap[] bitmaps;

        switch (type) {
            case 0:
                bitmaps = new Bitmap[] {
                        rm.getBitmap(ResourceManager.KEY_JELL_M_0_0), rm.getBitmap(ResourceManager.KEY_JELL_M_0_1),
                        rm.getBitmap(ResourceManager.KEY_JELL_M_0_2), rm.getBitmap(ResourceManager.KEY_JELL_M_0_3),
                };
                break;
            case 1:
                bitmaps = new Bitmap[] {
                        rm.getBitmap(ResourceManager.KEY_JELL_M_1_0), rm.getBitmap(ResourceManager.KEY_JELL_M_1_1),
                        rm.getBitmap(ResourceManager.KEY_JELL_M_1_2), rm.getBitmap(ResourceManager.KEY_JELL_M_1_3)
                };
                break;
            case 2:
                bitmaps = new Bitmap[] {
                        rm.getBitmap(ResourceManager.KEY_JELL_M_2_0), rm.getBitmap(ResourceManager.KEY_JELL_M_2_1),
                        rm.getBitmap(ResourceManager.KEY_JELL_M_2_2), rm.getBitmap(ResourceManager.KEY_JELL_M_2_3)
                };
                break;
            case 3:
                bitmaps = new Bitmap[] {
                        rm.getBitmap(ResourceManager.KEY_JELL_M_3_0), rm.getBitmap(ResourceManager.KEY_JELL_M_3_1),
                        rm.getBitmap(ResourceManager.KEY_JELL_M_3_2), rm.getBitmap(ResourceManager.KEY_JELL_M_3_3)
                };
                break;
            default:
                bitmaps = new Bitmap[] {
                        rm.getBitmap(ResourceManager.KEY_JELL_M_0_0), rm.getBitmap(ResourceManager.KEY_JELL_M_0_1),
                        rm.getBitmap(ResourceManager.KEY_JELL_M_0_2), rm.getBitmap(ResourceManager.KEY_JELL_M_0_3)
                };
                break;
        }

        MiddleJellFish e = new MiddleJellFish(left, top, velocity, bitmaps);
        e.setType(type);
        e.setDestroyType(1);
        // Life scales with the wave: waveCount 2 gives (2 + 1) * 5 + 30 = 45.
        e.setLife((StageController.waveCount + 1) * 5 + 30);
        e.setHasItem(true);

        return e;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetBitmap(Bitmap bmp) {
        targetBitmap = bmp;
    }

    @Override
    public void shot(long playTime, AbstractList<Drawable> array) {
        // Nothing in this class sets movePhase back to 0, so the flag is raised once and at most
        // one volley fires.
        if (isShotable) {
            for (int i = 0; i < 5; i++) {
                MiddleJellFish e = makeEnemyMiddleJell(type, left, 0, MiddleJellFish.VELOCITY);
                // shot() passes top 0 to the factory and sets the real top here, so each minion
                // starts at the boss's left edge, vertically centered on the boss, before heading
                // for its own target.
                e.setTop(top + (this.getHeight() - e.getHeight()) / 2);
                float targetX = left - e.getWidth() - DisplayUtil.toPixel(10);
                float margin = DisplayUtil.calculateMargin(e.getHeight(), 5);
                // Targets form a column left of the boss: with a minion height of 100 and a margin
                // of 20, targetY runs 20, 140, 260, 380, 500.
                float targetY = margin + (e.getHeight() + margin) * i;
                e.setTargetPos(targetX, targetY);
                array.add(e);
            }

            isShotable = false;
        }

    }

    @Override
    public boolean isFreezed() {
        return false;
    }

}
