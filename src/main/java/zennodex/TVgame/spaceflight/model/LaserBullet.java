package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class LaserBullet extends MinimiBullet{
	private static final String TAG = LaserBullet.class.getSimpleName();	
	private Minimi minimi;
	
	public LaserBullet(float x, float y, float velocity, Bitmap[] bitmaps) {
		super(x, y, velocity, bitmaps);
		setLoop(false);
		setDelay(50);
		start();
		// The hit area is the central 80% of the sprite; a 100x20 sprite gives (10,2)-(90,18).
		hitAreas.add(new RectF(this.width * .1f, this.height * .1f, this.width * .9f, this.height * .9f));
	}
	
	public LaserBullet(LaserBullet bullet){
		super(bullet.left, bullet.top, bullet.velocity, bullet.bitmaps);
		this.damage = bullet.damage;
		this.isLoop = bullet.isLoop;
		this.delay = bullet.delay;
		start();
		// The copy takes its own copies of the source's hit areas in place of the one built by the
		// super constructor.
		this.hitAreas.clear();
		for (RectF hitArea : bullet.hitAreas) {
			this.hitAreas.add(new RectF(hitArea));
		}
	}
	
	/**
	 * A laser stays where it was placed.
	 */
	@Override
	public void move(long playTime, long delta) {
		
	}

	public Minimi getMinimi() {
		return minimi;
	}

	public void setMinimi(Minimi minimi) {
		this.minimi = minimi;
	}	
}
