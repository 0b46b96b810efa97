/*
 * Builds ready-to-use enemies for a given level. Each static method loads that level's frames
 * through ResourceHelper, constructs an Enemy or one of its subclasses with the caller's screen
 * size and vertical velocity, and sets its destroy type and item flag. For bug, fly and frog it
 * also attaches collision rectangles. These are computed from getWidth and getHeight, so they are
 * built only after the enemy exists and its size is known from the frames.
 */
package zennodex.TVgame.spaceflight.controller;

import android.graphics.Bitmap;
import android.graphics.RectF;

import zennodex.TVgame.spaceflight.helper.ResourceHelper;
import zennodex.TVgame.spaceflight.model.BigJellFish;
import zennodex.TVgame.spaceflight.model.Enemy;
import zennodex.TVgame.spaceflight.model.Frog;

import java.util.ArrayList;

public class EnemyFactory {

	/**
	 * createEnemyBug
	 */
	public static Enemy createEnemyBug(int level, float screen_width, float screen_height, float velocityY) {
		Bitmap[] bitmaps = ResourceHelper.getBugBitmaps(level);
		Enemy bug = new Enemy(screen_width, screen_height, velocityY, bitmaps);
		bug.setBitmaps(bitmaps);
		bug.setDestroyType(0);
		bug.setUnique(true);
		bug.setHasItem(true);
		// Hit areas are rectangles in the sprite's own coordinates, set as fractions of its size
		// so they scale with whatever frames the level supplies; for a 100x80 bug the box is left
		// 20, top 8, right 95, bottom 64.
		ArrayList<RectF> hitareas = new ArrayList<RectF>();
		float left = bug.getWidth() * 0.2f;
		float right = bug.getWidth() - bug.getWidth() * 0.05f;
		float top = bug.getHeight() * 0.1f;
		float bottom = bug.getHeight() - bug.getHeight() * 0.2f;
		hitareas.add(new RectF(left, top, right, bottom));
		
		bug.setHitAreas(hitareas);

		return bug;
	}

	/**
	 * createEnemyFly
	 */
	public static Enemy createEnemyFly(int level, float screen_width, float screen_height, float velocityY) {
		Bitmap[] bitmaps = ResourceHelper.getFlyBitmaps(level);
		Enemy fly = new Enemy(screen_width, screen_height, velocityY, bitmaps);
		// Bug uses destroy type 0, fly 1, while jelly and frog share 2; only the bug is marked
		// unique.
		fly.setDestroyType(1);
		fly.setHasItem(true);

		// The fly gets two overlapping boxes instead of one; for a 100x100 sprite they are
		// (15,25)-(40,55) and (40,40)-(75,95).
		ArrayList<RectF> hitareas = new ArrayList<RectF>();

        float left = fly.getWidth() * 0.15f;
        float right = fly.getWidth() - fly.getWidth() * 0.6f;
        float top = fly.getHeight() * 0.25f;
        float bottom = fly.getHeight() - fly.getHeight() * 0.45f;
        hitareas.add(new RectF(left, top, right, bottom));

		left = fly.getWidth() * 0.4f;
        right =  fly.getWidth() - fly.getWidth() * 0.25f;
		top = fly.getHeight() * 0.4f;
		bottom = fly.getHeight() - fly.getHeight() * 0.05f;
		hitareas.add(new RectF(left, top, right, bottom));

		fly.setHitAreas(hitareas);

		return fly;
	}

	/**
	 * createEnemyLargeJell
	 */
	public static Enemy createEnemyLargeJell(int level, float screen_width, float screen_height, float velocityY) {
		ResourceManager rm = ResourceManager.getInstance();
		Bitmap[] bitmaps = ResourceHelper.getBigJellyBitmaps(level);
		BigJellFish fish = new BigJellFish(screen_width, screen_height, velocityY, bitmaps);
		// The level is also passed on as the jelly's type, and no hit areas are set here, unlike
		// the other three enemies.
		fish.setType(level);
		fish.setDestroyType(2);
		fish.setTargetBitmap(rm.getBitmap(ResourceManager.KEY_TARGET));
		fish.setHasItem(true);
		return fish;
	}

	/**
	 * createEnemyFrog
	 */
	public static Enemy createEnemyFrog(int level, float screen_width, float screen_height, float velocityY) {
		ResourceManager rm = ResourceManager.getInstance();
		Bitmap[] bitmaps = ResourceHelper.getFrogBitmaps(level);
		Bitmap[] shotBitmaps = ResourceHelper.getFrogShotBitmaps(level);
		// Bullet frames come from four fixed resource keys that are the same at every level, while
		// body and shot frames vary with the level.
		Bitmap[] bulletBitmaps = new Bitmap[] { rm.getBitmap(ResourceManager.KEY_FROG_BULLET_0), rm.getBitmap(ResourceManager.KEY_FROG_BULLET_1), rm.getBitmap(ResourceManager.KEY_FROG_BULLET_2), rm.getBitmap(ResourceManager.KEY_FROG_BULLET_3), };

		Frog frog = new Frog(screen_width, screen_height, velocityY, bitmaps);
		frog.setDestroyType(2);
		frog.setShotBitmaps(shotBitmaps);
		frog.setBulletBitmaps(bulletBitmaps);
		frog.setHasItem(true);

		ArrayList<RectF> hitareas = new ArrayList<RectF>();
		// For a 100x100 frog the single box runs from (10,20) to (70,90).
		float left = frog.getWidth() * 0.1f;
		float right = frog.getWidth() - frog.getWidth() * 0.3f;
		float top = frog.getHeight() * 0.2f;
		float bottom = frog.getHeight() - frog.getHeight() * 0.1f;
		hitareas.add(new RectF(left, top, right, bottom));
		frog.setHitAreas(hitareas);

		return frog;
	}
}
