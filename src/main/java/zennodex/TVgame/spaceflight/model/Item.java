/*
 * A typed pickup that keeps all of GoldItem's flight and magnet behaviour and adds only an integer
 * type, meant to be one of the TYPE_ constants below.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;

public class Item extends GoldItem {	
	private static final String TAG = Item.class.getSimpleName();	
	
	public static final int TYPE_BASIC_CLOCK = 0;
	public static final int TYPE_BOMB = 1;
	public static final int TYPE_BOOSTER = 2;
	public static final int TYPE_DOUBLESHOT = 3;
	public static final int TYPE_GIANT = 4;
	public static final int TYPE_GOLD_CLOCK = 5;
	public static final int TYPE_ICE = 6;
	public static final int TYPE_MAGNET = 7;
	public static final int TYPE_SHIELD = 8;
	public static final int TYPE_JEWEL = 9;
	/**
	 * These hold the same values as GoldItem's constants of the same name.
	 */
	public static final float VELOCITY = 10;
	public static final float GRAVITY_ACC = 10.f;
	
	/**
	 * Defaults to TYPE_BASIC_CLOCK; setType does not check that the value is one of the constants.
	 */
	protected int type = TYPE_BASIC_CLOCK;

	public Item(float x, float y, float velocity, Bitmap[] bitmaps) {
		super(x, y, velocity, bitmaps);
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


}
