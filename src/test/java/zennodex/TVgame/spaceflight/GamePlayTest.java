/*
 * Runs boss and bullet models through the same per-frame update, move and shot calls a stage
 * makes, gathering every fired bullet into one shared list and checking stream angles, volley
 * counts, wind-ups and movement. setUp loads resources through ResourceManager, and frames() reads
 * runs of consecutive bitmap keys from it. A boss must go through place() before frame(), so that
 * it has its bitmaps and starting position. playTime is shared by every frame() call in a test and
 * only grows.
 */
package zennodex.TVgame.spaceflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.co.zennodex.util.DisplayUtil;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.model.Boss;
import zennodex.TVgame.spaceflight.model.Boss4;
import zennodex.TVgame.spaceflight.model.Boss4_2;
import zennodex.TVgame.spaceflight.model.Drawable;
import zennodex.TVgame.spaceflight.model.Enemy;
import zennodex.TVgame.spaceflight.model.MinimiBullet;
import zennodex.TVgame.spaceflight.model.SpecialBulletBoss1;

/** Bosses and bullets built as the stage builds them, run frame by frame as the stage runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GamePlayTest {

	private ResourceManager rm;
	/**
	 * Every shot() call appends to this list, and the first boss test never clears it, so new
	 * bullets are found by comparing the size before and after a frame.
	 */
	private final LinkedList<Drawable> bullets = new LinkedList<Drawable>();
	/**
	 * Game clock given to the boss. Each frame() adds its delta before calling the boss, so the
	 * first 25 ms frame runs at 1025.
	 */
	private long playTime = 1000;

	@Before
	public void setUp() {
		Context ctx = Phone.prepareOffline();
		DisplayUtil.getDensity(ctx);
		rm = ResourceManager.createInstance(ctx);
		rm.init(ctx);
		rm.load(0, 1, 0, 0);
	}

	/**
	 * Collects n bitmaps with consecutive keys from firstKey; for example, frames(414, 2) reads
	 * keys 414 and 415.
	 */
	private Bitmap[] frames(int firstKey, int n) {
		Bitmap[] b = new Bitmap[n];
		for (int i = 0; i < n; i++) {
			b[i] = rm.getBitmap(firstKey + i);
		}
		return b;
	}

	/** Places a new boss as the stage does, with its wind-up and attack frames. */
	private <B extends Boss> B place(B boss, Bitmap[] windUp, Bitmap[] attack) {
		boss.setPrepareBitmaps(windUp);
		boss.setShotBitmaps(attack);
		// The boss starts just past the right edge, centred vertically: top = screenHeight / 2 -
		// height / 2.
		boss.setLeft(DisplayUtil.screenWidth);
		boss.setTop(DisplayUtil.screenHeight / 2 - boss.getHeight() / 2);
		return boss;
	}

	/** One frame of the stage for a boss: update, move, shot. */
	private void frame(Boss boss, long delta) {
		// The clock advances first, so all three calls of one frame see the same time. They run in
		// the stage's order: update, then move, then shot.
		playTime += delta;
		boss.update(playTime, delta, null);
		boss.move(playTime, delta);
		boss.shot(playTime, bullets);
	}

	private static RectF inner(float w, float h) {
		// Returns the central 80% of a w by h box; a 100 by 50 box gives 10,5 to 90,45.
		return new RectF(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
	}

	/**
	 * A bullet whose frames are set after it is made (the random minimi's way), its copies, and an
	 * enemy made the same way: each hits with its own area at the size it is drawn.
	 */
	@Test
	@Config(qualifiers = "+xhdpi")
	public void shotsAndEnemiesHitWithTheirOwnAreaAtScreenSize() {
		Bitmap shot = rm.getBitmap(655);
		Bitmap special = rm.getBitmap(656);
		// The expected drawn size is the bitmap's pixels times DisplayUtil's scale, which the next
		// assertion pins at 2 for xhdpi.
		float w = shot.getWidth() * DisplayUtil.scaleX;
		float h = shot.getHeight() * DisplayUtil.scaleY;

		MinimiBullet b = new MinimiBullet(0, 0, MinimiBullet.VELOCITY, null);
		b.setBitmaps(new Bitmap[] { shot });
		assertEquals(2f, DisplayUtil.scaleX, 0f);
		assertEquals(w, b.getWidth(), 0f);
		assertEquals(List.of(inner(w, h)), b.getHitAreas());

		MinimiBullet copy = new MinimiBullet(b);
		copy.setBitmaps(new Bitmap[] { special });
		// Giving the copy another bitmap must leave the original's hit area unchanged.
		assertEquals(List.of(inner(w, h)), b.getHitAreas());

		SpecialBulletBoss1 s = new SpecialBulletBoss1(0, 0, -1f, new Bitmap[] { special });
		// The copy gets new frames before the original is reset, and the original's area must then
		// follow only its own bitmap.
		new SpecialBulletBoss1(s).setBitmaps(new Bitmap[] { shot });
		s.setBitmaps(new Bitmap[] { special });
		assertEquals(List.of(inner(special.getWidth() * 2f, special.getHeight() * 2f)), s.getHitAreas());

		Enemy jelly = new Enemy("SmallJell");
		jelly.setBitmaps(new Bitmap[] { special });
		// An Enemy's hit area is its whole drawn box, not the inner 80% that bullets use.
		assertEquals(List.of(new RectF(0, 0, special.getWidth() * 2f, special.getHeight() * 2f)), jelly.getHitAreas());
	}

	/**
	 * Stage 1 boss at 40 frames a second: the stream sweeps down and back up, 35 shots a stream, and
	 * it winds up before every special attack.
	 */
	@Test
	public void bossSweepsBackAndForthAndWindsUpEveryTime() {
		Bitmap[] windUp = frames(414, 2);
		Boss boss = place(new Boss(0, 0, -1f, frames(410, 4)), windUp, frames(416, 2));
		List<Float> angles = new ArrayList<Float>();
		List<Integer> streams = new ArrayList<Integer>();
		int shots = 0, windUpFrames = 0;
		// 600 frames of 25 ms make 15 seconds of play.
		for (int i = 0; i < 600; i++) {
			int before = bullets.size();
			frame(boss, 25);
			// Only the bullets added in this frame are looked at. A bullet that is not a
			// MinimiBullet, arriving after at least one that is, ends the current stream and
			// records its length.
			for (Drawable d : bullets.subList(before, bullets.size())) {
				if (d instanceof MinimiBullet) {
					angles.add(((MinimiBullet) d).getAngle());
					shots++;
				} else if (shots > 0) {
					streams.add(shots);
					shots = 0;
				}
			}
			// This compares references, so it counts only the frames that show the exact array
			// passed to place() as the wind-up frames.
			windUpFrames += boss.getBitmaps() == windUp ? 1 : 0;
		}
		for (int i = 0; i < 9; i++) {
			// The first 18 angles must mirror each other (angle i equals angle 17 - i), so the
			// sweep down retraces the sweep back up.
			assertEquals(angles.get(i), angles.get(17 - i));
		}
		assertEquals(List.of(35, 35), streams);
		// two wind-ups of about half a second each
		assertTrue("wind-up frames " + windUpFrames, windUpFrames > 30);
	}

	/** Stage 4 bosses fire six volleys before each power shot; Boss4_2 keeps bobbing while it fires. */
	@Test
	public void stage4BossesFireSixVolleysAndKeepMoving() {
		// Both stage 4 bosses run in turn, each with its own bitmap key ranges.
		Boss[] bosses = { new Boss4(0, 0, -1f, frames(580, 4)), new Boss4_2(0, 0, -1f, frames(620, 4)) };
		for (Boss boss : bosses) {
			place(boss, frames(boss instanceof Boss4 ? 584 : 624, 4), frames(boss instanceof Boss4 ? 588 : 628, 4));
			// The list is cleared for each boss so that sizes count only that boss's bullets.
			// playTime keeps running across both bosses.
			bullets.clear();
			int volleys = 0;
			long lastVolley = 0;
			float lastY = 0;
			for (int i = 0; i < 2000; i++) {
				int before = bullets.size();
				frame(boss, 16);
				// When a power shot appears, the volleys counted since the last one must number
				// exactly six, and the count restarts.
				if (boss.getPowerShot() != null && volleys > 0) {
					assertEquals(6, volleys);
					volleys = 0;
				}
				if (bullets.size() > before) {
					// For Boss4_2 only: when a volley follows the previous one within 600 ms and
					// there is no power shot, the boss must have moved vertically since that
					// previous volley.
					if (boss.getPowerShot() == null && playTime - lastVolley < 600 && boss instanceof Boss4_2) {
						assertNotEquals("still at " + playTime, lastY, boss.getY(), 0f);
					}
					// A volley less than 600 ms after the previous one continues the run; a longer
					// gap starts a new count at 1. For example, volleys at 1100 and 1500 count 2,
					// and one at 2200 starts again at 1.
					volleys = playTime - lastVolley < 600 ? volleys + 1 : 1;
					lastVolley = playTime;
					lastY = boss.getY();
				}
			}
		}
	}
}
