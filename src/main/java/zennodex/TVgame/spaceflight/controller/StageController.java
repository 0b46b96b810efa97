/*
 * Runs one play session of a side-scrolling shooter. It resets the shared static score and timer
 * fields, loads bitmaps through ResourceManager, and builds the scrolling background and the
 * player ship with its optional top and bottom companions. Each frame, doRun spawns backgrounds,
 * meteors and enemy waves, moves every object, fires shots, resolves collisions and prunes
 * finished objects, and drawObject paints the lists in a fixed layer order. Objects live in
 * separate linked lists for tiles, enemies, enemy bullets, explosions and pickups. The
 * remaining-time counter acts as the life bar: hits subtract time, clocks add it, and isGameOver
 * reports when it reaches zero. Display changes are posted as messages to a Handler supplied
 * through setHandler, and generateStage must run first because it assigns the resource manager
 * that every factory method reads.
 */
package zennodex.TVgame.spaceflight.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import zennodex.TVgame.spaceflight.GameActivity;
import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.model.AnimationDrawable;
import zennodex.TVgame.spaceflight.model.AnimationDrawableObject;
import zennodex.TVgame.spaceflight.model.AnimationItemEffect;
import zennodex.TVgame.spaceflight.model.Background;
import zennodex.TVgame.spaceflight.model.BigJellFish;
import zennodex.TVgame.spaceflight.model.BoosterEffect;
import zennodex.TVgame.spaceflight.model.Boss;
import zennodex.TVgame.spaceflight.model.Boss1_1;
import zennodex.TVgame.spaceflight.model.Boss1_2;
import zennodex.TVgame.spaceflight.model.Boss2;
import zennodex.TVgame.spaceflight.model.Boss2_1;
import zennodex.TVgame.spaceflight.model.Boss2_2;
import zennodex.TVgame.spaceflight.model.Boss3;
import zennodex.TVgame.spaceflight.model.Boss3_1;
import zennodex.TVgame.spaceflight.model.Boss3_2;
import zennodex.TVgame.spaceflight.model.Boss4;
import zennodex.TVgame.spaceflight.model.Boss4_1;
import zennodex.TVgame.spaceflight.model.Boss4_2;
import zennodex.TVgame.spaceflight.model.DestroyObject;
import zennodex.TVgame.spaceflight.model.Drawable;
import zennodex.TVgame.spaceflight.model.Enemy;
import zennodex.TVgame.spaceflight.model.GiantEffect;
import zennodex.TVgame.spaceflight.model.GoldItem;
import zennodex.TVgame.spaceflight.model.Hittable;
import zennodex.TVgame.spaceflight.model.Item;
import zennodex.TVgame.spaceflight.model.ItemEffect;
import zennodex.TVgame.spaceflight.model.Meteor;
import zennodex.TVgame.spaceflight.model.Minimi;
import zennodex.TVgame.spaceflight.model.Movable;
import zennodex.TVgame.spaceflight.model.PlayerObject;
import zennodex.TVgame.spaceflight.model.PowerShot;
import zennodex.TVgame.spaceflight.model.ShieldEffect;
import zennodex.TVgame.spaceflight.model.Shotable;
import zennodex.TVgame.spaceflight.model.Updatable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import kr.co.zennodex.util.CollisionUtil;
import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;
import kr.co.zennodex.util.MathUtil;

/**
 * The object lists are plain LinkedLists with no locking, and drawObject iterates them while doRun
 * adds and removes entries. A draw on one thread overlapping a frame step on another can raise
 * ConcurrentModificationException, so both calls belong on one thread or behind one outside lock.
 */
public class StageController {
	private static final String TAG="StageController";	
	/**
	 * Base scroll speed for every background tile, taken from FlashFrameUtil for an input of -10.
	 * update adds -BG_VELOCITY*delta to distance, so a negative, leftward velocity is what makes
	 * distance grow.
	 */
	private static final float BG_VELOCITY = FlashFrameUtil.calcVelocity(-10);
	/**
	 * Factor applied to the tile velocity while the booster is active. The distance step in update
	 * uses a factor of 3 instead, so during a boost the background scrolls much faster than the
	 * scored distance grows.
	 */
	private static final float BG_BOOSTER_SCALE = 20;	
	/**
	 * Start value of remainTime in milliseconds, 100,000 ms or 100 s; a gold clock also tops
	 * remainTime back up to this value.
	 */
	public static final long INIT_PLAY_TIME = 100*1000;
	private Handler handler;
	private ResourceManager resourceManager;
	private PlayerObject player;
	private long meteorCreationTime=0;
	/**
	 * Set by every fly wave and cleared by the first destroyed enemy that reports isUnique, so
	 * each fly wave can give at most one basic clock drop through this path.
	 */
	private boolean isPossibleWatchItem=false;	
	/**
	 * playTime in ms at which the field was found empty during a booster, or zero when no pause is
	 * pending. With zero, the spawn test playTime - 0 > 1000 always passes once the 2000 ms start
	 * guard is cleared, so the one-second gap only applies after a boost.
	 */
	private long waveEndTime=0;

	// data
	public static String userId = "";
	/**
	 * Gold collected this stage; the pickup handlers add to it and post MSG_UPDATE_GOLD. Like the
	 * other score statics it is shared through static getters, so only one stage can be tracked at
	 * a time.
	 */
	public static int gold=0;
	/**
	 * Raw distance, summed once per frame in update from the tile speed and delta;
	 * getDistanceScore halves it.
	 */
	public static float distance=0.0f;
	/**
	 * Elapsed time in whole seconds, refreshed by doRun from its millisecond argument. Methods
	 * whose parameter is also called playTime mean milliseconds, which is why doRun writes this
	 * one as StageController.playTime.
	 */
	public static int playTime = 0;
	public static int distanceScore = 0;
	public static int huntingScore = 0;
	public static int score = 0;
	/**
	 * Remaining time in ms, the session's life counter. setRemainTime clamps it at zero, but the
	 * collision handlers subtract directly, so between calls it can briefly be negative.
	 * isGameOver only sees the end once the next setRemainTime has clamped it.
	 */
	public static long remainTime=INIT_PLAY_TIME;
	public static int powerShotCount = 0;
	/**
	 * When true, each basic clock pickup gives double time: 40 s instead of 20 s, or 80 s instead
	 * of 40 s for the SMARTY type.
	 */
	public static boolean hasTimeItem = false;
	/**
	 * One-shot requests read and cleared by doRun, which then starts a booster of the matching
	 * duration if none is running.
	 */
	public static boolean has1500BoosterItem = false;
	public static boolean has3000BoosterItem = false;
	/**
	 * Selections handed to ResourceManager.load in generateStage, so they must be set before it
	 * runs. playerType also picks the ship's hit box and doubles some rewards for the KAN and ECO
	 * types, and playerLevel feeds getPlayerBulletDamage.
	 */
	public static int playerLevel = 0;
	public static int playerType = 0;
	public static int minimiType=0;
	public static int botMinimiType=0;
	/**
	 * Number of waves spawned so far. createEnemy reads it before addEnemyToScreen increments it,
	 * so waveCount % 5 names the wave being built: 0 bugs, 1 flies, 2 frogs, 3 one large
	 * jellyfish, 4 a boss.
	 */
	public static int waveCount=0;
	
	private GameData gameData=GameData.getInstance();
	private SoundManager soundManager=SoundManager.getInstance();
	
	// drawables
	private LinkedList<Background> bgList=new LinkedList<Background>();
	/**
	 * Index into bgList of the tile most recently appended after the first minute. addBackground
	 * uses it as a small state machine so each transition tile is appended at most once.
	 */
	private int bgIndex=0;
	/**
	 * Holds only Background tiles: update casts every entry to Background and addBackground reads
	 * getLast as one. getLast throws NoSuchElementException on an empty list, so at least one tile
	 * has to remain when addBackground runs.
	 */
	private LinkedList<Drawable> displayList=new LinkedList<Drawable>();
	/**
	 * Every entry is cast to Enemy in update, so only Enemy subclasses go here: wave enemies,
	 * their shot-spawned children, meteors and bosses.
	 */
	private LinkedList<Drawable> enemyList=new LinkedList<Drawable>();
	/**
	 * Filled only by bosses in doShot; entries are removed when they leave the screen or touch the
	 * player.
	 */
	private LinkedList<Drawable> enemyBulletList=new LinkedList<Drawable>();
	/**
	 * Explosion animations, each started when it is added and dropped once isAnimationComplete
	 * reports true.
	 */
	private LinkedList<Drawable> destroyList=new LinkedList<Drawable>();
	/**
	 * Pickups dropped by destroyed enemies: Item entries with a type, and GoldItem coins.
	 */
	private LinkedList<Drawable> itemList=new LinkedList<Drawable>();
		
	/**
	 * Resets the session and builds the opening scene. The static selections (playerType,
	 * playerLevel, minimiType, botMinimiType) must already be set. resourceManager is assigned
	 * before createBackground and createPlayer because both read bitmaps through it.
	 */
	public void generateStage(ResourceManager resManager) {
		meteorCreationTime=0;
		gold=0;
		playTime = 0;
		distanceScore = 0;
		huntingScore = 0;
		score = 0;
		waveCount=0;		
		
		// The given manager is unloaded before load, so calling generateStage again with the same
		// manager releases the previous stage's bitmaps before the new set is loaded.
		resManager.unLoad();
		bgList.clear();
		displayList.clear();
		enemyList.clear();
		enemyBulletList.clear();
		destroyList.clear();
		itemList.clear();
		
		resourceManager = resManager;
		resManager.load( playerType, playerLevel, minimiType, botMinimiType );
		remainTime = INIT_PLAY_TIME;		
	
		// The background goes first because displayList must hold the first tile before
		// addBackground calls getLast on the next frame.
		createBackground();
		createPlayer();	
		
		// Posts MSG_UPDATE_SCORE so the display shows the zeroed scores; if no handler is set yet
		// it only logs an error.
		updateScore();
	}
			
	/**
	 * Paints back to front in a fixed order: background tiles, the ship, enemies, enemy bullets,
	 * explosions and finally pickups. Pickups are therefore drawn over everything, and enemies
	 * cover the ship where they overlap.
	 */
	public void drawObject( Canvas c, long playTime ) {
		Iterator<Drawable> iter = null;
		Drawable obj = null;
		
		iter = displayList.iterator();
		while ( iter.hasNext() ) {
			obj = iter.next();
			obj.draw( c, playTime );
		}

		// player is null after release, and this check keeps drawing possible then.
		if ( player != null ) {
			player.draw( c, playTime );
		}

		iter = enemyList.iterator();
		while ( iter.hasNext() ) {
			obj = iter.next();			
			obj.draw( c, playTime);				
		}

		iter = enemyBulletList.iterator();
		while ( iter.hasNext() ) {
			obj = iter.next();			
			obj.draw(c, playTime);				
		}

		// destroy object
		iter = destroyList.iterator();
		while ( iter.hasNext() ) {
			obj = iter.next();			
			obj.draw( c, playTime);
		}
		
		// item		
		iter = itemList.iterator();
		while ( iter.hasNext() ) {
			obj = iter.next();			
			obj.draw( c, playTime );
		}		
	}

	/**
	 * Delegates straight to drawObject; the running state draws nothing of its own.
	 */
	public void drawRunning( Canvas c, long playTime ) {
		drawObject( c, playTime );
	}

	/**
	 * Advances every object by one frame without spawning or removing any. Updatable entries in
	 * the background, enemy and explosion lists receive their own list as the third argument,
	 * while pickups and bullets receive null. The player is updated last, after everything else
	 * has moved.
	 */
	public void update( long playTime, long delta ) {
		Iterator<Drawable> iter = null;
		Drawable d=null;
		Enemy e=null;
	
		// Distance counts once per frame, however many background tiles are on screen.
		distance += -BG_VELOCITY*delta * ( player.hasBooster() ? 3 : 1 );
		iter=displayList.iterator();
		while(iter.hasNext()){
			d=iter.next();
			
			// Velocity is reassigned on every tile every frame, so when the booster ends the next
			// frame restores normal speed with no separate reset step.
			if ( player.hasBooster() ) {
				( (Background) d ).setVelocity( BG_VELOCITY*BG_BOOSTER_SCALE );
				Log.d("StageController", "update delta=" + (-BG_VELOCITY*delta*BG_BOOSTER_SCALE));
				Log.d("StageController", "distance=" + distance);
			}else{
				( (Background) d ).setVelocity( BG_VELOCITY );
				Log.d("StageController", "update delta=" + (-BG_VELOCITY*delta));
			}
			
			Log.d("StageController", "distance=" + distance+", delta="+delta);
			if(d instanceof Updatable){
				( (Updatable) d ).update( playTime, delta, displayList );
			}
			
			if(d instanceof Movable){
				( (Movable) d ).move( playTime, delta );
			}
		}
				
		// item update		
		iter=itemList.iterator();
		while(iter.hasNext()){
			d=iter.next();			
			// The ship reference is handed to each pickup before its update, every frame.
			if(d instanceof Updatable){
				( (GoldItem) d ).setPlayer( player );
				( (Updatable) d ).update( playTime, delta, null );
			}
			
			if(d instanceof Movable){
				( (Movable) d ).move( playTime, delta );
			}
		}
		
		// enemy update
		iter=enemyList.iterator();
		while(iter.hasNext()){
			e=(Enemy)iter.next();
			
			// While boosting, bosses get setInitMovingTime(50) and all other enemies get ten times
			// their original velocity, so ordinary enemies race past the ship. Without a booster
			// the original velocity is restored, except for enemies whose original velocity is
			// zero; those keep whatever velocity they currently have.
			if ( player.hasBooster() ) {
				if ( e instanceof Boss ) {
					( (Boss) e ).setInitMovingTime( 50 );
				} else {
					e.setVelocity( e.getOrgVelocity() * 10 );
				}
			} else {
				if ( e.getOrgVelocity() != 0 ) {
					e.setVelocity( e.getOrgVelocity() );
				}					
			}
						
			e.update( playTime, delta, enemyList );
			// Frozen enemies have still been updated above, so their timers and animation run, but
			// they do not move.
			if ( !e.isFreezed() ) {
				e.move( playTime, delta );					
			}
		}
		
		// enemy bullet update
		iter=enemyBulletList.iterator();
		while(iter.hasNext()){
			d=iter.next();
			
			if(d instanceof Updatable){
				( (Updatable) d ).update( playTime, delta, null );
			}
			
			if(d instanceof Movable){
				( (Movable) d ).move( playTime, delta );
			}
		}		
		
		// destroy object update		
		iter=destroyList.iterator();
		while(iter.hasNext()){
			d=iter.next();			
			if(d instanceof Updatable){
				( (Updatable) d ).update( playTime, delta, destroyList );
			}			
		}
		
		if(player!=null){
			player.update( playTime, delta, null );
		}
	}
	
	/**
	 * Loads the seven background bitmaps into bgList at indices 0 to 6, the order addBackground
	 * walks them in. Only tile 0 goes on screen here; the others are templates that addBackground
	 * copies through the Background copy constructor.
	 */
	private void createBackground(){		
		Bitmap bgBmp=resourceManager.getBitmap(ResourceManager.KEY_BG_01);
		Background bg0= new Background( 0, 0, BG_VELOCITY, bgBmp );
		bgList.add(bg0);
		displayList.add(bg0);
		
		bgBmp=resourceManager.getBitmap(ResourceManager.KEY_BG_01_02);
		Background bg1= new Background( 0, 0, BG_VELOCITY, bgBmp );
		bgList.add(bg1);
		
		bgBmp=resourceManager.getBitmap(ResourceManager.KEY_BG_02);
		Background bg2= new Background( 0, 0, BG_VELOCITY, bgBmp );
		bgList.add(bg2);		
		
		bgBmp=resourceManager.getBitmap(ResourceManager.KEY_BG_02_03);
		Background bg3= new Background( 0, 0, BG_VELOCITY, bgBmp );
		bgList.add(bg3);
		
		bgBmp=resourceManager.getBitmap(ResourceManager.KEY_BG_03);
		Background bg4= new Background( 0, 0, BG_VELOCITY, bgBmp );
		bgList.add(bg4);
		
		bgBmp=resourceManager.getBitmap(ResourceManager.KEY_BG_03_04);
		Background bg5= new Background( 0, 0, BG_VELOCITY, bgBmp );
		bgList.add(bg5);
		
		bgBmp=resourceManager.getBitmap(ResourceManager.KEY_BG_04);
		Background bg6= new Background( 0, 0, BG_VELOCITY, bgBmp );
		bgList.add(bg6);		
	}
	
	/**
	 * Builds the ship at x 0 with its top edge at half the screen height. It then wires in the
	 * bullet bitmap, a hit flash, a hit box, optional top and bottom companions and the ship's
	 * explosion. The hit flash and companions are placed with offsets from the ship's own origin,
	 * while the explosion is placed in screen coordinates from the ship's current position.
	 */
	public void createPlayer() {
		Bitmap[] bitmaps=new Bitmap[6];
		bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_0);
		bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_1);
		bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_2);
		bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_3);
		bitmaps[4] = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_4);
		bitmaps[5] = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_5);

		player = new PlayerObject( 0, DisplayUtil.screenHeight/2, bitmaps );
		Bitmap bulletBitmap = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_BULLET);
		player.setBulletBmp( bulletBitmap );
		// Type 0 gives a single non-looping flash centred inside the ship's bounds.
		player.setHittedAnimation( (AnimationDrawableObject)createUserDestroyObject(0) );
		
		ArrayList<RectF> areas = new ArrayList<RectF>();
		float l=0, t=0, r=0, b=0;

		// Each case insets the hit box by fractions of the ship's size. Example for ICE on a 100
		// by 60 ship: left 30, right 95, top 6, bottom 54. A playerType matching no case leaves
		// all four at zero, a box with no area.
		switch(playerType) {
		case ResourceManager.PLAYER_TYPE_ICE:
			l = player.getWidth()*0.3f;
			r = player.getWidth()-player.getWidth()*0.05f;
			t = player.getHeight()*0.1f;
			b = player.getHeight()-player.getHeight()*0.1f;
			break;
		case ResourceManager.PLAYER_TYPE_ECO:
			l = player.getWidth()*0.2f;
			r = player.getWidth()-player.getWidth()*0.05f;
			t = player.getHeight()*0.1f;
			b = player.getHeight()-player.getHeight()*0.1f;		
			break;
		case ResourceManager.PLAYER_TYPE_SMARTY:
			l = player.getWidth()*0.25f;
			r = player.getWidth()-player.getWidth()*0.05f;
			t = player.getHeight()*0.05f;
			b = player.getHeight()-player.getHeight()*0.05f;
			break;
		case ResourceManager.PLAYER_TYPE_KAN:
			l = player.getWidth()*0.2f;
			r = player.getWidth()-player.getWidth()*0.05f;
			t = player.getHeight()*0.1f;
			b = player.getHeight()-player.getHeight()*0.3f;
			break;
		}		
		areas.add( new RectF(l, t, r, b) );
		player.setHitAreas(areas);

		Minimi m=null;
		// A missing top or bottom companion in GameData is allowed; the ship then has none on that
		// side.
		GameData.Minimi minimi = gameData.getCurrTopMinimi();
		if(minimi != null) {
			m = createMinimi( minimi, false );
			// Centred horizontally over the ship and raised by its own height, so its bottom edge
			// touches the ship's top.
			m.setLeft( ( player.getWidth() - m.getWidth() ) / 2 );
			m.setTop( -m.getHeight() );
			m.setPlayer(player);
			player.setMinimi( m );
		}
		
		minimi = gameData.getCurrBotMinimi();
		if(minimi != null) {
			m = createMinimi( minimi, true );
			// The bottom companion uses the same centring with its top at the ship's height, just
			// under the ship.
			m.setLeft( ( player.getWidth() - m.getWidth() ) / 2 );
			m.setTop( player.getHeight() );
			m.setPlayer(player);			
			player.setBotMinimi( m );
		}
		
		// Created last, from the ship's starting screen position; type 1 returns a DestroyObject,
		// so the cast holds.
		player.setDestroyObject( (DestroyObject)createUserDestroyObject(1) );
	}
	
	/**
	 * Four shield frames looping every 250 ms, placed at 0, 0.
	 */
	private AnimationDrawableObject createShieldObject(){
		Bitmap[] bitmaps=new Bitmap[4];
		bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_SHIELD_01);
		bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_SHIELD_02);
		bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_SHIELD_03);
		bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_SHIELD_04);
		AnimationDrawableObject obj=new AnimationDrawableObject(0, 0, bitmaps);
		obj.setDelay(250);
		obj.setLoop(true);
		return obj;		
	}
	
	/**
	 * Picks the top or bottom bitmap pair and bullet set for a companion. The data type is stored
	 * minus one, so GameData numbers companion types one higher than the MINIMI_TYPE constants
	 * compared in loadMinimiBullet. updateShotInterval runs only after type and level are both
	 * set.
	 */
	private Minimi createMinimi( GameData.Minimi minimiData, boolean isBot ) {
		Bitmap[] bitmaps=null;
		if(!isBot){			
			bitmaps=new Bitmap[2];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_0);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_1);
		}else{
			bitmaps=new Bitmap[2];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_0);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_1);
		}

		Minimi m = new Minimi( 0, 0, bitmaps );
		m.setType( minimiData.getType()-1 );
		m.setLevel( minimiData.getLevel() );				
		m.updateShotInterval();
		
		Bitmap[] bulletBmps = loadMinimiBullet(m, isBot);
		m.setBulletBmps( bulletBmps );
		return m;
	}
	
	/**
	 * Returns the bullet frames for the companion's type, drawing from the top or bottom key set.
	 * The count varies by type: 1 for shotgun, ice and self, 2 for missile and long, 3 for
	 * lightning, and 10 for random. A type with no case returns null.
	 */
	public Bitmap[] loadMinimiBullet(Minimi m, boolean isBot) {
		Bitmap[] bulletBmps=null;
		if(!isBot) {
			switch( m.getType() ) {
			case ResourceManager.MINIMI_TYPE_ICE_SHOTGUN:
			case ResourceManager.MINIMI_TYPE_ECO_SHOTGUN:
				bulletBmps=new Bitmap[1];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_0);
				break;
							
			case ResourceManager.MINIMI_TYPE_KAN_MISSILE:
			case ResourceManager.MINIMI_TYPE_SMARTY_MISSILE:
				bulletBmps=new Bitmap[2];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_0);
				bulletBmps[1] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_1);
				break;
			case ResourceManager.MINIMI_TYPE_ICE_RANDOM:
				bulletBmps=new Bitmap[10];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_0);
				bulletBmps[1] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_1);
				bulletBmps[2] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_2);
				bulletBmps[3] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_3);
				bulletBmps[4] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_4);
				bulletBmps[5] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_5);
				bulletBmps[6] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_6);
				bulletBmps[7] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_7);
				bulletBmps[8] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_8);				
				// The random type's tenth frame is the ship's own bullet, in both key sets.
				bulletBmps[9] = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_BULLET);
				break;
			case ResourceManager.MINIMI_TYPE_ICE_ICE:
			case ResourceManager.MINIMI_TYPE_ECO_ICE:
				bulletBmps=new Bitmap[1];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_0);
				break;
			case ResourceManager.MINIMI_TYPE_KAN_LIGHTNING:
			case ResourceManager.MINIMI_TYPE_SMARTY_LIGHTNING:
				bulletBmps=new Bitmap[3];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_0);
				bulletBmps[1] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_1);
				bulletBmps[2] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_2);
				break;
			case ResourceManager.MINIMI_TYPE_ECO_LONG:
			case ResourceManager.MINIMI_TYPE_KAN_LONG:
				bulletBmps=new Bitmap[2];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_0);
				bulletBmps[1] = resourceManager.getBitmap(ResourceManager.KEY_MINIMI_BULLET_1);
				break;
			// The self type uses the ship's bullet bitmap in both the top and bottom sets.
			case ResourceManager.MINIMI_TYPE_SELF:
				bulletBmps=new Bitmap[1];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_BULLET);
				break;			
			}			
		} else {
			switch( m.getType() ) {
			case ResourceManager.MINIMI_TYPE_ICE_SHOTGUN:
			case ResourceManager.MINIMI_TYPE_ECO_SHOTGUN:
				bulletBmps=new Bitmap[1];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_0);
				break;
							
			case ResourceManager.MINIMI_TYPE_KAN_MISSILE:
			case ResourceManager.MINIMI_TYPE_SMARTY_MISSILE:
				bulletBmps=new Bitmap[2];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_0);
				bulletBmps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_1);
				break;
			case ResourceManager.MINIMI_TYPE_ICE_RANDOM:
				bulletBmps=new Bitmap[10];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_0);
				bulletBmps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_1);
				bulletBmps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_2);
				bulletBmps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_3);
				bulletBmps[4] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_4);
				bulletBmps[5] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_5);
				bulletBmps[6] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_6);
				bulletBmps[7] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_7);
				bulletBmps[8] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_8);				
				bulletBmps[9] = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_BULLET);
				break;
			case ResourceManager.MINIMI_TYPE_ICE_ICE:
			case ResourceManager.MINIMI_TYPE_ECO_ICE:
				bulletBmps=new Bitmap[1];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_0);
				break;
			case ResourceManager.MINIMI_TYPE_KAN_LIGHTNING:
			case ResourceManager.MINIMI_TYPE_SMARTY_LIGHTNING:
				bulletBmps=new Bitmap[3];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_0);
				bulletBmps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_1);
				bulletBmps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_2);
				break;
			case ResourceManager.MINIMI_TYPE_ECO_LONG:
			case ResourceManager.MINIMI_TYPE_KAN_LONG:
				bulletBmps=new Bitmap[2];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_0);
				bulletBmps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOT_MINIMI_BULLET_1);
				break;
			case ResourceManager.MINIMI_TYPE_SELF:
				bulletBmps=new Bitmap[1];
				bulletBmps[0] = resourceManager.getBitmap(ResourceManager.KEY_PLAYER_BULLET);
				break;			
			}			
		}		
		
		return bulletBmps;
	}

	/**
	 * Guards the ten-second warning so it plays once per entry into the 9 to 10 second window.
	 */
	private boolean isTenSoundPlayed = false;
	
	/**
	 * Counts the session timer down by delta ms each call and drives the warning sound. Example:
	 * from 10,010 with a delta of 20 the value becomes 9,990, inside the window, so the sound
	 * plays once, and later calls inside the window skip it. If one call jumps straight from above
	 * 10,000 to below 9,000, the window is missed and no sound plays.
	 */
	public void setRemainTime( long delta ) {
		remainTime = remainTime-delta;
		// ten seconds left warning, played once per crossing
		if(remainTime<10000 && remainTime>9000) {
			if(!isTenSoundPlayed) {
				soundManager.play( SoundManager.SOUND_TEN );
				isTenSoundPlayed=true;
			}
		}
		// Re-arms the warning when time climbs back above 10 s, for instance after a clock pickup,
		// so a later drop replays it.
		if(remainTime > 10000) {
			isTenSoundPlayed=false;
		}
		
		if(remainTime < 0) {
			remainTime=0;
		}
		// Posts MSG_UPDATE_TIME on every call, so the timer display follows each call.
		updateTime();
	}
		
	/**
	 * Tests for exactly zero, which setRemainTime produces by clamping; touching a boss also sets
	 * zero directly.
	 */
	public boolean isGameOver(){
		return remainTime==0;
	}
	
	/**
	 * Runs one firing step. The ship fires unless it is boosted or giant. Bosses are told the
	 * ship's centre and put their bullets into enemyBulletList. Other Shotable enemies put what
	 * they create into a local list that is merged into enemyList after the loop, because adding
	 * to enemyList while its iterator is open would raise ConcurrentModificationException. Those
	 * children become enemies, so they collide, take damage and pay rewards like any other.
	 */
	private void doShot( long playTime ) {
		Drawable d=null;
		Shotable shotable=null;
		LinkedList<Drawable> childList=new LinkedList<Drawable>();
				
		if(!player.hasBooster() && !player.isGiantState() ) {
			player.shot(playTime, null);			
		}
		
		Iterator<Drawable> iter = enemyList.iterator();
		while(iter.hasNext()) {
			d = iter.next();
			if ( d instanceof Boss ) {
				float tx = player.getLeft() + player.getWidth()/2f;
				float ty = player.getTop() + player.getHeight()/2f;
				( (Boss)d ).setPlayerPos( tx, ty );
				shotable = (Shotable)d;
				shotable.shot(playTime, enemyBulletList);							
			} else {
				if(d instanceof Shotable) {
					shotable = (Shotable)d;
					shotable.shot(playTime, childList);								
				}				
			}
		}

		if(childList.size()>0) {
			enemyList.addAll(childList);
		}
	}
	
	/**
	 * Moves the ship by a relative offset and clamps it so its centre stays on screen, which lets
	 * up to half the ship leave an edge. Example: with width 100, screen width 1280, left 1200 and
	 * x 50, newX is 1250 and the centre 1300. newX therefore becomes 1230, putting the centre at
	 * 1280.
	 */
	public void setPlayerPos(float x, float y){
		float newX = player.getLeft() + x;
		float newY = player.getTop() + y;
		
		if(player.getWidth()/2 + newX < 0){
			newX = -player.getWidth()/2;
		} else if(player.getWidth()/2 + newX > DisplayUtil.screenWidth) {
			newX = DisplayUtil.screenWidth - player.getWidth()/2;
		}
		
		if(player.getHeight()/2 + newY < 0){
			newY = -player.getHeight()/2;
		} else if(player.getHeight()/2 + newY > DisplayUtil.screenHeight) {
			newY = DisplayUtil.screenHeight - player.getHeight()/2;
		}
		
		player.setLeft(newX);
		player.setTop(newY);
	}
		
	/**
	 * Spawns the wave for the current waveCount just past the right edge. The wave kind comes from
	 * waveCount % 5 and the art variant from (waveCount / 5) % 4; for example, waveCount 7 gives
	 * kind 2, frogs, with variant 1. Enemy life grows with waveCount, so later rounds of the same
	 * kind take more hits.
	 */
	private void createEnemy(long playTime) {
		Enemy e=null;
		float vx = DisplayUtil.screenWidth;
		float vy = 0;
		float height = 0;
		float margin = 0;
		float vel = 0;
		int m = waveCount % 5;
		int rotation = ( waveCount / 5 ) % 4;
		
		switch( m ) {
		case 0:
			vel = FlashFrameUtil.calcVelocity(-20);
			// Eight bugs are stacked top to bottom, and the first one's height sets the shared
			// spacing. Example: if the height is 80 and calculateMargin returns 10, the tops fall
			// at 10, 100, 190 and so on.
			for ( int i=0; i<8; i++ ) {
				e = EnemyFactory.createEnemyBug( rotation, vx, vy, vel );
				// The original velocity is stored so update can restore it after a booster.
				e.setOrgVelocity( vel );					
				if ( i == 0 ) {
					height = e.getBottom() - e.getTop();	
					margin = DisplayUtil.calculateMargin( height, 8 );
				}
				vy = margin + ( height + margin ) * i;
				e.setTop( vy );
				enemyList.add( e );
			}
			break;

		// fly
		case 1:
			// Arms the single clock drop for this fly wave, read in createItem.
			isPossibleWatchItem = true;
			vel = FlashFrameUtil.calcVelocity(-15);
			for ( int i=0; i<6; i++ ) {
				e = EnemyFactory.createEnemyFly( rotation, vx, vy, vel );
				e.setOrgVelocity( vel );
				// Life is 3 * (waveCount + 1) + 20, so the first fly wave, at waveCount 1, gets
				// 26.
				e.setLife( 3*( waveCount+1 ) + 20);
				
				if ( i == 0 ) {
					height = e.getBottom() - e.getTop();	
					margin = DisplayUtil.calculateMargin( height, 6 );				
				}
				vy = margin + ( height + margin ) * i;
				e.setTop( vy );
				enemyList.add( e );					
			}
			break;					

		// frog
		case 2:
			vel = FlashFrameUtil.calcVelocity(-10);
			for ( int i=0; i<4; i++ ) {
				e = EnemyFactory.createEnemyFrog( rotation, vx, vy, vel );
				e.setOrgVelocity( vel );
				// Life is 4 * (waveCount + 1) + 30, so the first frog wave, at waveCount 2, gets
				// 42.
				e.setLife(4*((waveCount)+1)+30);
					
				if ( i == 0 ) {
					height = e.getBottom() - e.getTop();
					margin = DisplayUtil.calculateMargin( height, 4 );
				}
				vy = margin + ( height + margin ) * i;
				e.setTop( vy );
				enemyList.add( e );
			}			
			break;

		// jell fish
		case 3:
			vel = FlashFrameUtil.calcVelocity(-8);		
			e = EnemyFactory.createEnemyLargeJell( rotation, vx, vy, vel );
			e.setOrgVelocity( vel );
			// Life is 6 * (waveCount + 1) + 50, so the first jellyfish, at waveCount 3, gets 74;
			// it is centred vertically. When it is destroyed, removeObject also destroys every
			// other non-meteor enemy.
			e.setLife( 6*((waveCount)+1)+50);
			
			vy = ( DisplayUtil.screenHeight - e.getHeight() )/2;
			e.setTop( vy );
			enemyList.add( e );
			break;

		// boss
		case 4:
			// The boss kind cycles every five waves and the art variant every twenty. Example:
			// waveCount 4, 9, 14 and 19 give kinds 0 to 3 with variant 0, and waveCount 24 gives
			// kind 0 again with variant 1.
			int bossType = ( ( waveCount-4 ) / 5 ) % 4;
			
			int bossRotation = ( waveCount / 20 ) % 4;
			Log.d("Boss", "create boss waveCount="+waveCount+", bossType="+bossType+", rotation="+bossRotation );
			Enemy b=null;
			// The warning sound plays as the boss is created.
			soundManager.play( SoundManager.SOUND_BOSS_WARNNING );
			switch( bossType ) {
			case 0:
				// The boss tier depends on elapsed playTime, not on waveCount; see createBoss1.
				b = createBoss1(bossRotation, 0, 0, 
						FlashFrameUtil.calcVelocity(-10), playTime);
				break;
			case 1:
				b=createBoss2(bossRotation, 0, 0, 
						FlashFrameUtil.calcVelocity(-10), playTime);
				break;
			case 2:
				b=createBoss3(bossRotation, 0, 0, 
						FlashFrameUtil.calcVelocity(-10), playTime);
				break;
			case 3:
				b=createBoss4(bossRotation, 0, 0, 
						FlashFrameUtil.calcVelocity(-10), playTime);
				break;
			}						
			// requestBossUpdate dereferences the handler with no null check, so setHandler has to
			// have run before the first boss wave.
			if(b!=null){
				enemyList.add(b);
				requestBossUpdate( b.getLife(), ((Boss)b).getMaxLife() );
			}				
			break;
		}				
	}
					
	/**
	 * Builds the ship's explosion pieces. Type 0 is a single non-looping four-frame animation
	 * centred in ship-relative coordinates, used as the hit flash. Any other type builds a
	 * DestroyObject box of toPixel(75) by toPixel(85), centred on the ship in screen coordinates.
	 * Its three non-looping layers are the first set centred, the second set at the top right and
	 * the first set again at the bottom left.
	 */
	private AnimationDrawable createUserDestroyObject(int type) {
		Bitmap[] bitmaps = new Bitmap[4];
		bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_USER_DESTROY_0_0);
		bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_USER_DESTROY_0_1);
		bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_USER_DESTROY_0_2);
		bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_USER_DESTROY_0_3);
		
		Bitmap[] bitmaps1 = new Bitmap[4];
		bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_USER_DESTROY_1_0);
		bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_USER_DESTROY_1_1);
		bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_USER_DESTROY_1_2);
		bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_USER_DESTROY_1_3);

		float w, h;
		float l, t;
		AnimationDrawable obj=null;
		if ( type == 0 ) {		
			obj = new AnimationDrawableObject( 0, 0, bitmaps );
			l = ( player.getWidth() - obj.getWidth() ) / 2;
			t = ( player.getHeight() - obj.getHeight() ) / 2;
			obj.setLeft(l);
			obj.setTop(t);
			obj.setLoop( false );
		} else {
			w = DisplayUtil.toPixel(75);
			h = DisplayUtil.toPixel(85);
			l = player.getLeft() + ( player.getWidth() - w ) / 2;
			t = player.getTop() + ( player.getHeight() - h ) / 2;
			obj = new DestroyObject( l, t, w, h );
						
			AnimationDrawableObject layer1, layer2, layer3;
			layer1 = new AnimationDrawableObject( 0, 0, bitmaps );
			layer1.setLeft( ( w - layer1.getWidth() ) / 2 );
			layer1.setTop( ( h - layer1.getHeight() ) / 2 );
			layer1.setLoop( false );
			Log.d(TAG, layer1.getLeft()+", "+layer1.getTop());

			layer2 = new AnimationDrawableObject( 0, 0, bitmaps1 );
			layer2.setLeft( w - layer2.getWidth() );			
			layer2.setLoop( false );
			Log.d(TAG, layer2.getLeft()+", "+layer2.getTop());
			
			layer3 = new AnimationDrawableObject( 0, 0, bitmaps );
			layer3.setTop( h - layer3.getHeight() );
			layer3.setLoop( false );
			Log.d(TAG, layer3.getLeft()+", "+layer3.getTop());
			
			( (DestroyObject)obj ).setLayer1( layer1 );
			( (DestroyObject)obj ).setLayer2( layer2 );
			( (DestroyObject)obj ).setLayer3( layer3 );
			( (DestroyObject)obj ).setFrameLength( 7 );
			( (DestroyObject)obj ).setDelay( 200 );
		}		
		
		return obj;
	}
		
	/**
	 * Picks an explosion for a destroyed enemy by its destroy type; the argument must be an Enemy
	 * because of the cast. Type 2, used by bosses and the type-0 meteor, builds the same
	 * three-layer composite as the ship's explosion in a toPixel(112) by toPixel(128) box. Types
	 * 0, 1 and 3 choose a four-frame set, with type 3 taking the DESTROY_2 keys, and any other
	 * value falls back to two bug frames. Each result is centred on the enemy.
	 */
	private AnimationDrawable createDestroyObject(Drawable d) {
		Enemy e = (Enemy)d;
		Bitmap[] bitmaps=null;		
		
		int type = e.getDestroyType();
		AnimationDrawable obj=null;
		float l, t;
		float w, h;
		
		if(type==2){
			DestroyObject dObj;
			Bitmap[] bitmaps1 = new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_0_0);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_0_1);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_0_2);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_0_3);
			
			Bitmap[] bitmaps2 = new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_1_0);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_1_1);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_1_2);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_1_3);
			
			w = DisplayUtil.toPixel(112);
			h = DisplayUtil.toPixel(128);
			l = e.getLeft() + ( e.getWidth() - w ) / 2;
			t = e.getTop() + ( e.getHeight() - h ) / 2;
			dObj = new DestroyObject( l, t, w, h );
			obj = dObj;
			
			AnimationDrawableObject layer1, layer2, layer3;
			layer1 = new AnimationDrawableObject( 0, 0, bitmaps1 );
			layer1.setLeft( ( w - layer1.getWidth() ) / 2 );
			layer1.setTop( ( h - layer1.getHeight() ) / 2 );
			layer1.setLoop( false );			

			layer2 = new AnimationDrawableObject( 0, 0, bitmaps2 );
			layer2.setLeft( w - layer2.getWidth() );			
			layer2.setLoop( false );						
			
			layer3 = new AnimationDrawableObject( 0, 0, bitmaps1 );
			layer3.setTop( h - layer3.getHeight() );
			layer3.setLoop( false );
			
			dObj.setLayer1( layer1 );
			dObj.setLayer2( layer2 );
			dObj.setLayer3( layer3 );
			// Unlike the ship's composite, no setDelay is applied here, so the DestroyObject keeps
			// its own default frame delay.
			dObj.setFrameLength( 7 );
		} else {
			switch(type){
			case 0:
				bitmaps = new Bitmap[4];
				bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_0_0);
				bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_0_1);
				bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_0_2);
				bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_0_3);
				break;
			
			case 1:
				bitmaps = new Bitmap[4];
				bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_1_0);
				bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_1_1);
				bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_1_2);
				bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_1_3);
				break;
			
			case 3:
				bitmaps = new Bitmap[4];
				bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_2_0);
				bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_2_1);
				bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_2_2);
				bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_DESTROY_2_3);
				break;
			
			default:
				bitmaps = new Bitmap[2];
				bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BUG_0_0);
				bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BUG_0_1);
				break;
			}	
			obj = new AnimationDrawableObject( 0, 0, bitmaps );
			l = e.getLeft()+( e.getWidth()-obj.getWidth() )/2;
			t = e.getTop()+( e.getHeight()-obj.getHeight() )/2;
			obj.setLeft(l);
			obj.setTop(t);			
		}
		
		return obj;		
	}
	
	/**
	 * Places the two-frame warning marker at the right screen edge, vertically centred on the
	 * meteor, and stamps it with the given creation time.
	 */
	private AnimationDrawableObject createMeteorWarnning( Meteor m, long playTime ) {
		Bitmap[] bitmaps = new Bitmap[2];
		bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_WARN_0);
		bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_WARN_1);
		
		float l=DisplayUtil.screenWidth-bitmaps[0].getWidth();
		float t=m.getCenterY()-(bitmaps[0].getHeight()/2);		
		AnimationDrawableObject obj=new AnimationDrawableObject( l, t, bitmaps );
		obj.setCreationTime( playTime );
		return obj;
	}
	
	/**
	 * Creates a meteor of the given type and adds it to enemyList. The Meteor is built with no
	 * bitmaps, so its width and height, and with them the hit box, can only be read after
	 * setBitmaps. Type 0 is immortal and fastest, is placed at the ship's current height, and
	 * brings a warning marker and two sounds. Type 1 is slower and gets a hit box; type 2 is
	 * slowest and gets no hit areas.
	 */
	private void createEnemyMeteor( int type, float l, float t ) {
		Bitmap[] bitmaps = null;
		ArrayList<RectF> areas = new ArrayList<RectF>();
		float vel=1;
		float aL=0, aT=0, aR=0, aB=0;		
		Meteor m = new Meteor( l, t, 0, null );
		
		switch(type) {
		case 0:
			m.setImmortal(true);
			vel = FlashFrameUtil.calcVelocity(-25);
			bitmaps = new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_0_0);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_0_1);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_0_2);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_0_3);
			m.setBitmaps(bitmaps);						
			
			// The hit box spans 10% to 35% of the width and 10% to 90% of the height. Example for
			// a 200 by 100 meteor: left 20, right 70, top 10, bottom 90.
			aL = (m.getWidth() *.1f);
			aR = m.getWidth() - (m.getWidth() *.65f);
			aT = m.getHeight()*.1f;
			aB = m.getHeight() - (m.getHeight() *.1f);
			areas.add( new RectF(aL, aT, aR, aB) );
			m.setHitAreas(areas);
			
			// It is aimed at the ship rather than the random y, and starts at 1.4 screen widths,
			// further out than the other types, which start at the given x.
			if ( player != null ) {
				m.setTop( player.getCenterY() - (m.getHeight()/2.0f) );
				m.setLeft( DisplayUtil.screenWidth*1.4f );
			}
			m.setDestroyType(2);
			// addMeteorToScreen has just set meteorCreationTime to the current playTime, so the
			// marker is stamped with the spawn time.
			m.setWarnningObj( createMeteorWarnning( m, meteorCreationTime ) );
			soundManager.play( SoundManager.SOUND_STONE_WARNNING );
			soundManager.play( SoundManager.SOUND_STONE );
			break;
		
		case 1:
			vel = FlashFrameUtil.calcVelocity(-18);
			bitmaps = new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_1_0);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_1_1);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_1_2);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_1_3);
			m.setBitmaps(bitmaps);
			
			aL = (m.getWidth() *.1f);
			aR = m.getWidth() - (m.getWidth() *.65f);
			aT = m.getHeight()*.1f;
			aB = m.getHeight() - (m.getHeight() *.1f);
			areas.add( new RectF( aL, aT, aR, aB ) );
			m.setHitAreas(areas);
			m.setDestroyType(3);
			soundManager.play( SoundManager.SOUND_SMALL_STONE );
			break;
				
		case 2:
			vel = FlashFrameUtil.calcVelocity(-10);
			bitmaps=new Bitmap[1];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_METEOR_2_0);
			m.setBitmaps(bitmaps);
			m.setDestroyType(3);
			soundManager.play( SoundManager.SOUND_SMALL_STONE );
			break;
		}
		
		// Both velocities are set so update restores this speed after a booster.
		m.setOrgVelocity(vel);
		m.setVelocity(vel);
		enemyList.add(m);		
	}
	
	/**
	 * Rolls pickups for a destroyed enemy. Only enemies with hasItem roll, and
	 * (int)(Math.random()*100) < 5 passes for 0 to 4, a 5% chance. A second roll over 0 to 8 picks
	 * the type: double shot and magnet have two values each (2 in 9), while booster, giant,
	 * shield, ice and bomb have one each (1 in 9). While the ship is boosted or giant, the drop is
	 * always a jewel.
	 */
	private void createItem(Enemy e){		
		if(e.hasItem()){			
			if((int)(Math.random()*100)<5){
				int type=Item.TYPE_DOUBLESHOT;
				if(!player.hasBooster() && !player.isGiantState() ) {
					int rndNum=(int)(Math.random()*9);					
					switch(rndNum){
					case 0:
					case 7:						
						type=Item.TYPE_DOUBLESHOT;
						break;
					
					case 1:
						type=Item.TYPE_BOOSTER;
						break;					
						
					case 2:
					case 8:						
						type=Item.TYPE_MAGNET;
						break;

					case 3:
						type=Item.TYPE_GIANT;
						break;						
					case 4:
						type=Item.TYPE_SHIELD;
						break;						
					case 5:
						type=Item.TYPE_ICE;
						break;
										
					case 6:
						type=Item.TYPE_BOMB;							
						break;
					}
				} else {
					type = Item.TYPE_JEWEL;
				}
				itemList.add(createItem(e, type));
			}			
		}
		
		// Independent of the roll above, the first unique enemy after a fly wave also drops a
		// basic clock.
		if(e.isUnique() && isPossibleWatchItem){
			itemList.add(createItem(e, Item.TYPE_BASIC_CLOCK));
			isPossibleWatchItem=false;
		}
	}
	
	/**
	 * Drops boss rewards chosen by tag. The base tags drop a basic clock and 10 coins, and the
	 * tags ending in _1 add one createItem roll and drop 15 coins. Any other tag gets a basic
	 * clock, a gold clock, a roll and 20 coins. Bosses are created with setHasItem(true), so each
	 * roll has the usual 5% chance.
	 */
	private void createBossItem(Boss b) {		
		if(	b.getTag().equals( "Boss" ) ||
			b.getTag().equals( "Boss2" ) ||
			b.getTag().equals( "Boss3" ) ||
			b.getTag().equals( "Boss4" ) ) {			
			itemList.add(createItem(b, Item.TYPE_BASIC_CLOCK));
			for(int i=0; i<10; i++) {
				itemList.add(createGoldItem(b));
			}
		}else if( b.getTag().equals("Boss1_1") ||
				b.getTag().equals("Boss2_1") ||
				b.getTag().equals("Boss3_1") ||
				b.getTag().equals("Boss4_1") ){
			itemList.add(createItem(b, Item.TYPE_BASIC_CLOCK));
			createItem(b);
			for(int i=0; i<15; i++) {
				itemList.add(createGoldItem(b));
			}	
		} else {
			itemList.add(createItem(b, Item.TYPE_BASIC_CLOCK));
			itemList.add(createItem(b, Item.TYPE_GOLD_CLOCK));
			createItem(b);
			for(int i=0; i<20; i++) {
				itemList.add(createGoldItem(b));
			}	
		}
	}
	
	/**
	 * A coin centred on the enemy, with a random speed from MathUtil.createRandom(5, 15).
	 */
	private GoldItem createGoldItem(Enemy e) {	
		Bitmap[] bitmaps = new Bitmap[4];
		bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_MONEY_ANIM_0);
		bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_MONEY_ANIM_1);
		bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_MONEY_ANIM_2);
		bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_MONEY_ANIM_3);
		
		float v = MathUtil.createRandom( 5, 15 ); 
		GoldItem obj = new GoldItem( 0, 0, v, bitmaps ); 
		float tx = e.getLeft() + (e.getWidth() - obj.getWidth() ) / 2;
		float ty = e.getTop() + (e.getHeight() - obj.getHeight() ) / 2;
		obj.setLeft(tx);
		obj.setTop(ty);
					
		return obj;	
	}
	
	/**
	 * Builds a pickup of the given type, centred on the enemy, with a random speed between 5 and
	 * 15. A type with no case leaves the bitmap array null and passes that to Item.
	 */
	private Item createItem( Enemy e, int type ) {
		Bitmap[] bitmaps=null;
		
		switch(type) {
		case Item.TYPE_BASIC_CLOCK:
			bitmaps=new Bitmap[1];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_CLOCK);
			break;
			
		case Item.TYPE_BOMB:
			bitmaps=new Bitmap[2];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_BOMB_0);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_BOMB_1);
			break;
			
		case Item.TYPE_BOOSTER:
			bitmaps=new Bitmap[2];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_BOOSTER_0);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_BOOSTER_1);
			break;
			
		case Item.TYPE_DOUBLESHOT:
			bitmaps=new Bitmap[1];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_DOUBLESHOT);
			break;
			
		case Item.TYPE_GIANT:
			bitmaps=new Bitmap[1];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_GIANT);
			break;
			
		case Item.TYPE_GOLD_CLOCK:
			bitmaps=new Bitmap[1];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_GOLD_CLOCK);
			break;
			
		case Item.TYPE_ICE:
			bitmaps=new Bitmap[1];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_ICE);
			break;
			
		case Item.TYPE_MAGNET:
			bitmaps=new Bitmap[1];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_MAGNET);
			break;
			
		case Item.TYPE_SHIELD:
			bitmaps=new Bitmap[1];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_SHIELD);
			break;
			
		case Item.TYPE_JEWEL:
			bitmaps=new Bitmap[1];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_ITEM_JEWEL);
			break;
		}
				
		float v = MathUtil.createRandom( 5, 15 ); 
		Item obj = new Item( 0, 0, v, bitmaps );		
		obj.setType(type);
		float tx = e.getLeft() + (e.getWidth() - obj.getWidth() ) / 2;
		float ty = e.getTop() + (e.getHeight() - obj.getHeight() ) / 2;		
		obj.setLeft(tx);
		obj.setTop(ty);
					
		return obj;
	}
	
	/**
	 * Builds the first boss kind. type selects one of four art sets, each with body, prepare and
	 * shot frames. A playTime below 60 s gives Boss, below 120 s gives Boss1_1, and anything later
	 * gives Boss1_2. The boss starts just off the right edge, vertically centred, with life
	 * (waveCount + 1) * 20 + 900 and the controller's handler.
	 */
	private Enemy createBoss1( int type, float l, float t, float vel, long playTime ) {
		Boss e=null; 
		Bitmap[] bitmaps=null;
		Bitmap[] bitmaps1=null;
		Bitmap[] bitmaps2=null;
		
		switch( type ) {
		case 0:
			bitmaps = new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_01_01_01 );
			bitmaps[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_01_01_02 );
			bitmaps[2] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_01_01_03 );
			bitmaps[3] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_01_01_04 );
			
			bitmaps1 = new Bitmap[2];
			bitmaps1[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_01_02_01 );
			bitmaps1[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_01_02_02 );
			
			bitmaps2 = new Bitmap[2];
			bitmaps2[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_01_02_03 );
			bitmaps2[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_01_02_04 );
			break;
		case 1:
			bitmaps = new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_02_01_01 );
			bitmaps[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_02_01_02 );
			bitmaps[2] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_02_01_03 );
			bitmaps[3] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_02_01_04 );
			
			bitmaps1 = new Bitmap[2];
			bitmaps1[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_02_02_01 );
			bitmaps1[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_02_02_02 );
			
			bitmaps2 = new Bitmap[2];				
			bitmaps2[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_02_02_03 );
			bitmaps2[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_02_02_04 );
			break;
		case 2:
			bitmaps = new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_03_01_01 );
			bitmaps[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_03_01_02 );
			bitmaps[2] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_03_01_03 );
			bitmaps[3] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_03_01_04 );
			
			bitmaps1 = new Bitmap[2];
			bitmaps1[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_03_02_01 );
			bitmaps1[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_03_02_02 );
			
			bitmaps2 = new Bitmap[2];
			bitmaps2[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_03_02_03 );
			bitmaps2[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_03_02_04 );
			break;
		case 3:
			bitmaps = new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_04_01_01 );
			bitmaps[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_04_01_02 );
			bitmaps[2] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_04_01_03 );
			bitmaps[3] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_04_01_04 );
			
			bitmaps1 = new Bitmap[2];
			bitmaps1[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_04_02_01 );
			bitmaps1[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_04_02_02 );
			
			bitmaps2 = new Bitmap[2];
			bitmaps2[0] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_04_02_03 );
			bitmaps2[1] = resourceManager.getBitmap( ResourceManager.KEY_BOSS_1_04_02_04 );
			break;
		}
		
		if( playTime < 60000 ) {			
			e = new Boss( l, t, vel, bitmaps );			
		} else if( playTime < 120000 ) {
			e = new Boss1_1( l, t, vel, bitmaps );		
		} else {
			e = new Boss1_2( l, t, vel, bitmaps );
		}
		
		e.setPrepareBitmaps( bitmaps1 );
		e.setShotBitmaps( bitmaps2 );
		e.setLeft( DisplayUtil.screenWidth );
		e.setTop( DisplayUtil.screenHeight/2 - e.getHeight()/2 );		
		e.setDestroyType(2);
		// Example: the first boss, at waveCount 4, gets 5 * 20 + 900 = 1000 life, and the next, at
		// waveCount 9, gets 1100.
		int life = (((waveCount)+1)*20)+900;
		e.setMaxLife(life);
		e.setLife(life);		
		e.setHasItem(true);
		// The handler is passed on here, so it should be set before any boss is created.
		e.setHandler(handler);
		
		ArrayList<RectF> areas=new ArrayList<RectF>();
		// One hit box from 20% to 43% of the width and 20% to 98% of the height. Example for a 300
		// by 200 boss: left 60, right 129, top 40, bottom 196.
		float aL = (e.getWidth()*.2f);
		float aR = e.getWidth()-(e.getWidth()*.57f);
		float aT = e.getHeight()*.2f;
		float aB = e.getHeight()-(e.getHeight()*.02f);
		areas.add(new RectF(aL, aT, aR, aB));
		e.setHitAreas(areas);
		
		return e;	
	}
	
	/**
	 * The second boss kind, built the same way as createBoss1 but with four-frame prepare and shot
	 * sets and a two-part hit box.
	 */
	private Enemy createBoss2(int type, float l, float t, float vel, long playTime){
		Bitmap[] bitmaps=null;
		Bitmap[] bitmaps1=null;
		Bitmap[] bitmaps2=null;
		
		switch(type){
		case 0:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_01_04);
			
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_02_04);
			
			bitmaps2=new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_01_03_04);
			break;
		case 1:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_01_04);
			
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_02_04);
			
			bitmaps2=new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_02_03_04);
			break;
		case 2:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_01_04);
			
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_02_04);
			
			bitmaps2=new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_03_03_04);
			break;
			
		case 3:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_01_04);
		
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_02_04);
			
			bitmaps2=new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_04_03_04);
			break;
		}
		
		Boss e;
		if( playTime<60000 ) {
			e=new Boss2(l, t, vel, bitmaps);
		} else if( playTime<120000 ) {
			e=new Boss2_1(l, t, vel, bitmaps);
		} else {
			e=new Boss2_2(l, t, vel, bitmaps);					
		}
		
		e.setPrepareBitmaps(bitmaps1);
		e.setShotBitmaps(bitmaps2);
		e.setLeft(DisplayUtil.screenWidth);
		e.setTop(DisplayUtil.screenHeight/2-e.getHeight()/2);
		e.setDestroyType(2);
		int life = (((waveCount)+1)*20)+900;
		e.setMaxLife(life);
		e.setLife(life);
		e.setHasItem(true);
		e.setHandler(handler);
		
		ArrayList<RectF> areas=new ArrayList<RectF>();
		// The body box runs from 17% to 80% of the width and 30% to 95% of the height.
		float aL = (e.getWidth()*.17f);
		float aR = (e.getWidth()*.8f);
		float aT = e.getHeight()*.3f;
		float aB = e.getHeight()-(e.getHeight()*.05f);
		areas.add(new RectF(aL, aT, aR, aB));
		// The second box covers 60% to 80% of the width across the top 30%, meeting the body box
		// at its upper edge.
		aL = (e.getWidth()*.6f);
		aR = (e.getWidth()*.8f);
		aT = 0;
		aB = e.getHeight()*.3f;
		areas.add(new RectF(aL, aT, aR, aB));
		e.setHitAreas(areas);
		
		return e;
	}
	
	/**
	 * The third boss kind, built like createBoss1 with the Boss3 tiers.
	 */
	private Enemy createBoss3(int type, float l, float t, float vel, long playTime){
		Boss e=null; 
		Bitmap[] bitmaps=null;
		Bitmap[] bitmaps1=null;
		Bitmap[] bitmaps2=null;
		
		switch(type){
		case 0:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_01_04);
		
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_02_04);
			
			bitmaps2=new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_01_03_04);
			break;
			
		case 1:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_01_04);
			
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_02_04);
			
			bitmaps2=new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_02_03_04);
			break;
		case 2:		
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_01_04);
		
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_02_04);
			
			bitmaps2=new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_03_03_04);
			break;
		case 3:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_01_04);
		
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_02_04);
			
			bitmaps2=new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_3_04_03_04);
			break;
		}
				
		if( playTime<60000 ) {			
			e = new Boss3(l, t, vel, bitmaps);			
		} else if( playTime<120000 ) {
			e=new Boss3_1(l, t, vel, bitmaps);				
		} else {
			e=new Boss3_2(l, t, vel, bitmaps);					
		}
		
		e.setPrepareBitmaps(bitmaps1);
		e.setShotBitmaps(bitmaps2);
		e.setLeft(DisplayUtil.screenWidth);
		e.setTop(DisplayUtil.screenHeight/2-e.getHeight()/2);
		e.setDestroyType(2);
		int life = (((waveCount)+1)*20)+900;
		e.setMaxLife(life);
		e.setLife(life);
		e.setHasItem(true);
		e.setHandler(handler);
		
		ArrayList<RectF> areas=new ArrayList<RectF>();
		// A single box from 17% to 92% of the width over the full height.
		float aL = (e.getWidth()*.17f);
		float aR = (e.getWidth()*.92f);
		float aT = 0;
		float aB = e.getHeight();
		areas.add(new RectF(aL, aT, aR, aB));
		e.setHitAreas(areas);
		
		return e;
	}
	
	/**
	 * The fourth boss kind, built like createBoss1 with the Boss4 tiers.
	 */
	private Enemy createBoss4(int type, float l, float t, float vel, long playTime){
		Boss e; 
		Bitmap[] bitmaps=null;
		Bitmap[] bitmaps1=null;
		Bitmap[] bitmaps2=null;
		
		switch(type){
		case 0:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_01_04);
		
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_02_04);
			
			bitmaps2=new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_01_03_04);
			break;
			
		case 1:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_01_04);
			
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_02_04);
			
			bitmaps2 = new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_02_03_04);
			break;
			
		case 2:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_01_04);
		
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_02_04);
			
			bitmaps2 = new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_03_03_04);
			break;
			
		case 3:
			bitmaps=new Bitmap[4];
			bitmaps[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_01_01);
			bitmaps[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_01_02);
			bitmaps[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_01_03);
			bitmaps[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_01_04);
		
			bitmaps1=new Bitmap[4];
			bitmaps1[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_02_01);
			bitmaps1[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_02_02);
			bitmaps1[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_02_03);
			bitmaps1[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_02_04);
			
			bitmaps2 = new Bitmap[4];
			bitmaps2[0] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_03_01);
			bitmaps2[1] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_03_02);
			bitmaps2[2] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_03_03);
			bitmaps2[3] = resourceManager.getBitmap(ResourceManager.KEY_BOSS_4_04_03_04);
			break;
		}
		
		if( playTime<60000 ) {			
			e = new Boss4(l, t, vel, bitmaps);			
		} else if( playTime<120000 ) {
			e=new Boss4_1(l, t, vel, bitmaps);				
		} else {
			e=new Boss4_2(l, t, vel, bitmaps);
		}
		
		e.setPrepareBitmaps(bitmaps1);
		e.setShotBitmaps(bitmaps2);
		e.setLeft(DisplayUtil.screenWidth);
		e.setTop(DisplayUtil.screenHeight/2-e.getHeight()/2);
		e.setDestroyType(2);
		int life=(((waveCount)+1)*20)+900;
		e.setMaxLife(life);
		e.setLife(life);
		e.setHasItem(true);
		e.setHandler(handler);
		
		ArrayList<RectF> areas=new ArrayList<RectF>();		
		// A single box from 20% to 95% of the width and 10% to 80% of the height.
		float aL = e.getWidth()*.2f;
		float aR = e.getWidth() - (e.getWidth()*.05f);
		float aT = e.getHeight()*.1f;
		float aB = e.getHeight() - (e.getHeight() *.2f);		
		areas.add(new RectF(aL, aT, aR, aB));		
		e.setHitAreas(areas);
		
		return e;
	}
	
	/**
	 * Builds a floating time label: type 0 shows plus 20, 1 plus 40, 2 minus 20 and 3 plus 80,
	 * matching the time changes the callers make. Any other type leaves the bitmap null. The label
	 * is centred horizontally on the ship.
	 */
	public ItemEffect createTimeEffect(int type, long playTime, PlayerObject player) {
		Bitmap bitmap=null;
		
		switch(type) {
		case 0:
			bitmap = resourceManager.getBitmap(ResourceManager.KEY_TIME_PLUS_20);
			break;
		case 1:
			bitmap = resourceManager.getBitmap(ResourceManager.KEY_TIME_PLUS_40);
			break;
		case 2:
			bitmap = resourceManager.getBitmap(ResourceManager.KEY_TIME_MINUS_20);
			break;
	
		case 3:
			bitmap = resourceManager.getBitmap(ResourceManager.KEY_TIME_PLUS_80);
			break;
		}
		
		ItemEffect effect = new ItemEffect(0, 0, bitmap);
		effect.setCreationTime(playTime);
		effect.setLeft(player.getCenterX()-(effect.getWidth()/2));	
		// Setting top to centreY minus the height puts the label's bottom edge on the ship's
		// centre line.
		effect.setTop(player.getCenterY()-(effect.getHeight()));
		
		return effect;
	}
	
	/**
	 * Builds the on-screen effect for a picked-up item and plays its sound. Shield, booster and
	 * giant get their own effect classes. Every other type gets a plain AnimationItemEffect with
	 * SOUND_ITEM, or SOUND_MAGNET for the magnet. Frames advance every 100 ms unless the case sets
	 * 200, and a type with no case, such as a clock, yields null bitmaps but still plays
	 * SOUND_ITEM.
	 */
	public AnimationItemEffect createEffect( int itemType ) {
		Bitmap textBmp=null;
		Bitmap[] bitmaps=null, bitmaps1=null;
		AnimationItemEffect effect;
		boolean isLoop=false;
		long delay = 100;
		
		switch(itemType){
		case Item.TYPE_BOMB:
			textBmp=resourceManager.getBitmap(ResourceManager.KEY_BLAST_EFFECT_TEXT);			
			bitmaps=new Bitmap[4];
			bitmaps[0]=resourceManager.getBitmap(ResourceManager.KEY_BLAST_EFFECT_1);
			bitmaps[1]=resourceManager.getBitmap(ResourceManager.KEY_BLAST_EFFECT_2);
			bitmaps[2]=resourceManager.getBitmap(ResourceManager.KEY_BLAST_EFFECT_3);
			bitmaps[3]=resourceManager.getBitmap(ResourceManager.KEY_BLAST_EFFECT_4);
			delay = 200;						
			break;
		
		case Item.TYPE_BOOSTER:
			textBmp=resourceManager.getBitmap(ResourceManager.KEY_BOOSTER_EFFECT_TEXT);
			bitmaps=new Bitmap[2];
			bitmaps[0]=resourceManager.getBitmap(ResourceManager.KEY_BOOSTER_EFFECT_3);
			bitmaps[1]=resourceManager.getBitmap(ResourceManager.KEY_BOOSTER_EFFECT_4);			
			bitmaps1=new Bitmap[2];
			bitmaps1[0]=resourceManager.getBitmap(ResourceManager.KEY_BOOSTER_EFFECT_1);
			bitmaps1[1]=resourceManager.getBitmap(ResourceManager.KEY_BOOSTER_EFFECT_2);			
			isLoop=true;
			break;
		
		case Item.TYPE_DOUBLESHOT:
			textBmp=resourceManager.getBitmap(ResourceManager.KEY_DOUBLESHOT_EFFECT_TEXT);
			bitmaps=new Bitmap[4];
			bitmaps[0]=resourceManager.getBitmap(ResourceManager.KEY_DOUBLESHOT_EFFECT_1);
			bitmaps[1]=resourceManager.getBitmap(ResourceManager.KEY_DOUBLESHOT_EFFECT_2);
			bitmaps[2]=resourceManager.getBitmap(ResourceManager.KEY_DOUBLESHOT_EFFECT_3);
			bitmaps[3]=resourceManager.getBitmap(ResourceManager.KEY_DOUBLESHOT_EFFECT_4);
			delay = 200;
			break;
		
		case Item.TYPE_GIANT:	
			textBmp=resourceManager.getBitmap(ResourceManager.KEY_GIANT_EFFECT_TEXT);
			bitmaps=new Bitmap[2];
			bitmaps[0]=resourceManager.getBitmap(ResourceManager.KEY_GIANT_EFFECT_1);
			bitmaps[1]=resourceManager.getBitmap(ResourceManager.KEY_GIANT_EFFECT_2);
			isLoop=true;
			break;
		
		case Item.TYPE_ICE:
			textBmp=resourceManager.getBitmap(ResourceManager.KEY_ICE_EFFECT_TEXT);
			bitmaps=new Bitmap[4];
			bitmaps[0]=resourceManager.getBitmap(ResourceManager.KEY_ICE_EFFECT_1);
			bitmaps[1]=resourceManager.getBitmap(ResourceManager.KEY_ICE_EFFECT_2);
			bitmaps[2]=resourceManager.getBitmap(ResourceManager.KEY_ICE_EFFECT_3);
			bitmaps[3]=resourceManager.getBitmap(ResourceManager.KEY_ICE_EFFECT_4);
			delay = 200;
			break;
			
		case Item.TYPE_MAGNET:			
			textBmp=resourceManager.getBitmap(ResourceManager.KEY_MAGNET_EFFECT_TEXT);			
			bitmaps=new Bitmap[4];
			bitmaps[0]=resourceManager.getBitmap(ResourceManager.KEY_MAGNET_EFFECT_1);
			bitmaps[1]=resourceManager.getBitmap(ResourceManager.KEY_MAGNET_EFFECT_2);
			bitmaps[2]=resourceManager.getBitmap(ResourceManager.KEY_MAGNET_EFFECT_3);
			bitmaps[3]=resourceManager.getBitmap(ResourceManager.KEY_MAGNET_EFFECT_4);
			isLoop=true;
			break;
		
		case Item.TYPE_SHIELD:			
			textBmp=resourceManager.getBitmap(ResourceManager.KEY_SHIELD_TEXT);
			bitmaps=new Bitmap[3];
			bitmaps[0]=resourceManager.getBitmap(ResourceManager.KEY_SHIELD_01);
			bitmaps[1]=resourceManager.getBitmap(ResourceManager.KEY_SHIELD_02);
			bitmaps[2]=resourceManager.getBitmap(ResourceManager.KEY_SHIELD_03);
			break;
		}
		
		// The shield effect is silent here; the pickup handler plays SOUND_SHILED itself.
		if(itemType == Item.TYPE_SHIELD) {
			effect = new ShieldEffect(textBmp, bitmaps);
		}else if(itemType == Item.TYPE_BOOSTER) {			
			effect = new BoosterEffect(textBmp, bitmaps, bitmaps1);
			soundManager.play( SoundManager.SOUND_BOOSTER );			
		}else if(itemType == Item.TYPE_GIANT) {			
			effect = new GiantEffect(textBmp, bitmaps);
			soundManager.play( SoundManager.SOUND_GIANT );			
		}else {
			if(itemType == Item.TYPE_MAGNET) {
				soundManager.play( SoundManager.SOUND_MAGNET );
			}else {
				soundManager.play( SoundManager.SOUND_ITEM );
			}
			effect = new AnimationItemEffect(textBmp, bitmaps);
		}
		
		effect.setLoop(isLoop);
		effect.setDelay(delay);
		
		return effect;
	}
	
	/**
	 * Rolls for a meteor at most once per 500 ms. The roll picks 0 to 29: values 4 to 9 make type
	 * 2, 14 to 19 type 1 and 24 to 29 type 0. Within each group only the first value works from
	 * the start, and one more unlocks every 30 s. Example: at 45 s, six of the 30 values spawn, a
	 * 20% chance; from 150 s on, eighteen do, a 60% chance.
	 */
	public void addMeteorToScreen(long playTime) {
		long playSec=playTime/1000;
		long delta=playTime / 500;
		// delta > 0 only means playTime is at least 500 ms.
		if(delta>0 && playTime-meteorCreationTime>=500) {
			meteorCreationTime=playTime;
			int rand = (int)(Math.random()*30);
			// Types 1 and 2 use the random y; type 0 replaces it with the ship's height.
			float x=DisplayUtil.screenWidth, y = (float)Math.random()*DisplayUtil.screenHeight;
			
			switch(rand) {
			case 24:
				createEnemyMeteor(0, x, y);
				break;
			case 25:
				if(playSec >= 30) {
					createEnemyMeteor(0, x, y);
				}
				break;
			case 26:
				if(playSec >= 60) {
					createEnemyMeteor(0, x, y);
				}
				break;
			case 27:
				if(playSec >= 90) {
					createEnemyMeteor(0, x, y);
				}
				break;
			case 28:
				if(playSec >= 120) {
					createEnemyMeteor(0, x, y);
				}
				break;
			case 29:
				if(playSec >= 150) {
					createEnemyMeteor(0, x, y);
				}		
				 
				break;
			case 14:
				createEnemyMeteor(1, x, y);
				break;
			case 15:
				if(playSec >= 30) {
					createEnemyMeteor(1, x, y);
				}
				break;
			case 16:
				if(playSec >= 60) {
					createEnemyMeteor(1, x, y);
				}
				break;
			case 17:
				if(playSec >= 90) {
					createEnemyMeteor(1, x, y);
				}
				break;
			case 18:
				if(playSec >= 120) {
					createEnemyMeteor(1, x, y);
				}
				break;
			case 19:
				if(playSec >= 150) {
					createEnemyMeteor(1, x, y);	
				}		 
				break;
			case 4:
				createEnemyMeteor(2, x, y);
				break;
			case 5:
				if(playSec >= 30) {
					createEnemyMeteor(2, x, y);
				}
				break;
			case 6:
				if(playSec >= 60) {
					createEnemyMeteor(2, x, y);
				}
				break;
			case 7:
				if(playSec >= 90) {
					createEnemyMeteor(2, x, y);
				}
				break;
			case 8:
				if(playSec >= 120) {
					createEnemyMeteor(2, x, y);
				}
				break;
			case 9:
				if(playSec >= 150) {
					createEnemyMeteor(2, x, y);
				}		
				 
				break;
			}
		}	
	}
	
	/**
	 * A test spawner. After the first 2 s, whenever no non-meteor enemy is left, it adds one Boss1
	 * with art variant 3, and the fixed playTime of 66,000 ms selects the Boss1_1 tier. It
	 * bypasses createEnemy, so no warning sound or boss bar message is sent.
	 */
	public void addEnemyForTest( long playTime ) {
		if(playTime < 2*1000) return;
		
		float x = DisplayUtil.screenWidth;
		float y = DisplayUtil.screenHeight/2;
		int count = 0;
		// The loop only tests whether any non-meteor enemy exists; break stops count at 1.
		Iterator<Drawable> iter = enemyList.iterator();
		while( iter.hasNext() ) {
			Drawable d = iter.next();
			if( d instanceof Meteor ) continue;
			count++;
			break;
		}
		
		// boss 1
		if( count == 0 ) {
			Enemy e = createBoss1(3, 0, 0, FlashFrameUtil.calcVelocity(-10), 60000+(6*1000));
			enemyList.add( e );
			waveCount++;
		}
	}
	
	/**
	 * Spawns the next wave once no non-meteor enemy remains, so meteors never hold up a wave.
	 * Nothing spawns in the first 2 s.
	 */
	public void addEnemyToScreen( long playTime ) {
		if ( playTime < 2000 ) return;
		
		Iterator<Drawable> iter = null;
		int count = 0;
		
		iter = enemyList.iterator();
		while( iter.hasNext() ) {
			Drawable d = iter.next();
			if( d instanceof Meteor ) continue;
			count++;
			break;
		}
		
		// While boosting, the moment the field empties is recorded once, so the next wave waits
		// more than a second. Example: if the field empties at 30,000 ms, the wave spawns on the
		// first frame after 31,000 ms.
		if ( player.hasBooster() && count == 0 && waveEndTime == 0 ) {
			waveEndTime = playTime;
		}

		if( count == 0 && ( playTime-waveEndTime > 1000 ) ) {
			createEnemy(playTime);
			// Incremented after createEnemy so that createEnemy sees the index of the wave it
			// builds; waveEndTime is cleared for the next gap.
			waveCount++;
			waveEndTime = 0;
		}				
	}
	
	/**
	 * Starts a power shot only if none is active, then posts MSG_UPDATE_POWERSHOT and plays its
	 * sound; calls made while one exists do nothing.
	 */
	public void addPowerShot(long playTime) {
		if ( player.getPowerShot() == null ) {
			Bitmap[] bitmaps = new Bitmap[2];
			bitmaps[0] = resourceManager.getBitmap( ResourceManager.KEY_POWER_SHOT_0 );
			bitmaps[1] = resourceManager.getBitmap( ResourceManager.KEY_POWER_SHOT_1 );
			player.createPowerShot( playTime, bitmaps );
			updatePowerShot();
			soundManager.play( SoundManager.SOUND_POWERSHOT );
		}
	}
	
	/**
	 * Prunes all lists once per frame, after collisions. Off-screen objects are dropped with no
	 * reward. Enemies in the destroy state are replaced by a started explosion and pay out: a boss
	 * drops boss rewards and 200 hunting points, and any other enemy drops one coin, rolls for an
	 * item and gives 50 points if tagged exactly Enemy. The KAN type doubles both point values,
	 * and explosions leave once their animation ends.
	 */
	private void removeObject(long playTime){
		Iterator<Drawable> iter = null;
		Drawable d=null;
		Enemy e=null;
		
		boolean bigJellFishCheck = false;
			
		// remove display object
		iter=displayList.iterator();
		while(iter.hasNext()){
			d=iter.next();
			if(!d.isInScreen()){
				iter.remove();
			}
		}
		
		// remove enemy object
		iter=enemyList.iterator();
		while(iter.hasNext()){
			d=iter.next();			
			
			// Leaving the screen removes an enemy with no explosion or reward, whatever its state.
			if(!d.isInScreen()){
				iter.remove();				
			}else{
				if(d instanceof Enemy) {
					e=(Enemy)d;
					if(e.getState()==Enemy.STATE_DESTROY){
						iter.remove();						
						Drawable destroy=createDestroyObject(d);
						if(destroy!=null) {							
							((AnimationDrawable)destroy).start();
							destroyList.add(destroy);
							
							if(d instanceof Boss){
								Boss b=(Boss)d;
								createBossItem(b);
								
								if(playerType == ResourceManager.PLAYER_TYPE_KAN) {
									huntingScore += 400;
								} else {
									huntingScore += 200;
								}
								updateScore();
								
								soundManager.play( SoundManager.SOUND_BOSS_DIE );
							}else{
								e=(Enemy)d;
								itemList.add(createGoldItem(e));
								createItem(e);								
								// Only the exact tag Enemy scores; enemies with any other tag
								// still drop a coin and roll for items but add no points.
								if(e.getTag().compareTo( "Enemy" )==0) {
									if(playerType == ResourceManager.PLAYER_TYPE_KAN) {
										huntingScore += 100;
									} else {
										huntingScore += 50;
									}
									updateScore();
								}
							}
						}
						
						// Set when a large jellyfish dies, and handled after the loop.
						if(d instanceof BigJellFish) {
							bigJellFishCheck = true;
						}
					}
				}
			}
		}

		// The rest are marked destroyed after the loop, so they become explosions and rewards on
		// the next removeObject pass, one frame later.
		if(bigJellFishCheck) {
			destroyChildJellFish(playTime);
		}
		
		// remove destroy object
		iter=destroyList.iterator();
		while(iter.hasNext()){
			d=iter.next();
			// Every entry is cast to AnimationDrawable, so only animations may go into
			// destroyList.
			if(((AnimationDrawable)d).isAnimationComplete()){
				iter.remove();
			}
		}
		
		// remove item
		iter=itemList.iterator();
		while(iter.hasNext()){
			d=iter.next();
			if(!d.isInScreen()){
				iter.remove();
			}
		}
		
		// remove enemy bullet
		iter=enemyBulletList.iterator();
		while(iter.hasNext()){
			d=iter.next();
			if(!d.isInScreen()){
				iter.remove();
			}
		}
	}
	
	/**
	 * Marks every non-meteor enemy as destroyed; removeObject calls it after a large jellyfish
	 * dies, so the whole field except meteors goes with it.
	 */
	private void destroyChildJellFish(long playTime) {
		Iterator<Drawable> iter=enemyList.iterator();
		Drawable d=null;
		
		while(iter.hasNext()){
			d=iter.next();
			// Every entry other than a meteor is cast to Enemy.
			if(d instanceof Meteor)continue;
			((Enemy)d).setState(playTime, Enemy.STATE_DESTROY);
		}
	}
	
	/**
	 * Puts every non-meteor enemy into the freeze state; update then skips their movement while
	 * isFreezed is true.
	 */
	private void freezeAllEnemy(long playTime) {
		Iterator<Drawable> iter=enemyList.iterator();
		Drawable d=null;
		
		while(iter.hasNext()) {
			d=iter.next();
			if(d instanceof Enemy && !(d instanceof Meteor)) { 
				((Enemy)d).setState(playTime, Enemy.STATE_FREEZE);
			}
		}					
	}
	
	/**
	 * The bomb effect marks every non-meteor enemy destroyed, zeroes the boss bar for any boss and
	 * plays one sound per enemy. Rewards follow in the same frame's removeObject pass, which doRun
	 * runs after collisions.
	 */
	private void destroyAllEnemy(long playTime) {			
			Iterator<Drawable> iter = enemyList.iterator();
			Drawable d=null;
			
			while(iter.hasNext()){
				d=iter.next();
				if(d instanceof Meteor)continue;
				((Enemy)d).setState(playTime, Enemy.STATE_DESTROY);
				if(d instanceof Boss) {
					Boss b=(Boss)d;
					requestBossUpdate(0, b.getMaxLife());
					soundManager.play( SoundManager.SOUND_BOSS_DIE );
				} else {
					soundManager.play( SoundManager.SOUND_ENEMY );
				}
			}
	}
	
	/**
	 * The booster sweep, run after update on each boosted frame, destroys any enemy, meteors
	 * included, whose right edge is already on screen. Enemies still entering from the right
	 * survive until they cross in, and bosses also get their bar zeroed.
	 */
	private void destroyAllByBooster(long playTime) {
		Iterator<Drawable> iter = enemyList.iterator();
		Drawable d=null;
		
		while(iter.hasNext()){
			d = iter.next();
			if( d instanceof Boss ) {
				if( d.getRight() <= DisplayUtil.screenWidth ) {
					( (Enemy)d ).setState( playTime, Enemy.STATE_DESTROY );
					soundManager.play( SoundManager.SOUND_ENEMY );
					if( d instanceof Boss ) {
						Boss b = (Boss)d;
						requestBossUpdate( 0, b.getMaxLife() );
					}
				}
				
				continue;
			}
			
			if(d.getRight() <= DisplayUtil.screenWidth){
				((Enemy)d).setState(playTime, Enemy.STATE_DESTROY);
				soundManager.play( SoundManager.SOUND_ENEMY );
			}
		}
	}
	
	/**
	 * Damage per player bullet; level 3 gives 12.
	 */
	public static int getPlayerBulletDamage() {
		return 9 + playerLevel;
	}
	
	/**
	 * Collisions run in this order. Pickups come first, so a shield or giant state picked up this
	 * frame already protects against the hits checked next. Then come the ship's shots against
	 * each Hittable enemy, then body contact, then enemy bullets.
	 */
	private void checkCollision(long playTime, long delta) {
		checkCollisionWithItem(playTime);
		
		Drawable d=null;
		Iterator<Drawable> iter = enemyList.iterator();
		while(iter.hasNext()) {
			d = iter.next();
			if(d instanceof Hittable)
			{
				int damage = getPlayerBulletDamage();
				// PlayerObject does the per-enemy test with this damage.
				player.checkCollision( playTime, delta, d, damage );
			}
		}

		checkCollisionWithEnemy(playTime);
		checkCollisionWithEnemyBullet(playTime);
	}
	
	/**
	 * Resolves boss power shots and body contact between the ship and enemies.
	 */
	private void checkCollisionWithEnemy(long playTime) {
		Drawable d=null;
		Iterator<Drawable> iter = enemyList.iterator();
		while(iter.hasNext()) {
			d=iter.next();
			
			// 보스 파워샷과 충돌 검사
			if ( d instanceof Boss ) {
				Boss boss = (Boss)d;
				if ( boss.getPowerShot() != null ) {
					PowerShot powerShot = boss.getPowerShot();					
					ArrayList<RectF> hitAreas = powerShot.getHitAreas();
					for ( RectF rect : hitAreas ) {
						// The power shot's hit rectangles are rewritten in place each frame from
						// the boss's position, ending a third of the way into the boss. Example:
						// with boss left 800, width 300 and shot width 200, the rectangle runs
						// from 700 to 900.
						rect.left = boss.getLeft() + boss.getWidth()/3f - powerShot.getWidth();
						rect.right = rect.left + powerShot.getWidth();
						rect.top = boss.getTop() + (boss.getHeight()/2f -powerShot.getHeight()/2f);
						rect.bottom = rect.top + powerShot.getHeight();
					}
					// Giant and booster states ignore the shot. Otherwise a shield absorbs the hit
					// and is removed; without one the penalty is 1 s, much lighter than the 20 s
					// for a bullet or body contact.
					if ( CollisionUtil.checkCollision( hitAreas, player ) && 
							!player.isGiantState() && !player.hasBooster() ) {
						if ( player.hasShield() ) {
							player.setShieldEffect(null);							
						} else {
							player.hit( playTime, 1 );
							remainTime=remainTime-(1000);
							requestVibrate();
							updateTimeEffect();
							updateTime();	
						}						
					}					
				}
			}			
			
			// 우주선과 충돌 검사
			if(	( d instanceof Hittable ) && 
					CollisionUtil.checkCollision( player, (Hittable)d ) ) {
				( (Enemy)d ).setState( playTime, Enemy.STATE_DESTROY );
				
				// The touched enemy is always set to destroy. Giant and booster take no penalty,
				// and a shield is used up. With none of these, touching a boss sets remainTime to
				// zero, ending the session, and any other enemy costs 20 s and shows a minus-20
				// label.
				if( player.isGiantState() ) {
					if( d instanceof Boss ) {
						soundManager.play( SoundManager.SOUND_BOSS_DIE );
						Boss b=(Boss)d;
						requestBossUpdate(0, b.getMaxLife());
					} else if( d instanceof Meteor ) {
						soundManager.play( SoundManager.SOUND_SHOT_STONE );
					} else if( d instanceof Enemy ) {
						soundManager.play( SoundManager.SOUND_ENEMY );											
					}
				} else if( player.hasBooster() ) {
					if( d instanceof Boss ) {
						Boss b=(Boss)d;
						requestBossUpdate(0, b.getMaxLife());
					}
				} else {
					if( player.hasShield() ) {
						player.setShieldEffect(null);
						
						if( d instanceof Boss ) {
							Boss b=(Boss)d;
							requestBossUpdate(0, b.getMaxLife());
						}
						
					} else {
						if( d instanceof Boss ) {
							soundManager.play( SoundManager.SOUND_BOSS_DIE );
							remainTime = 0;
						} else {						
							if( d instanceof Meteor ) {
								soundManager.play( SoundManager.SOUND_SHOT_STONE );
							} else if( d instanceof Enemy ) {
								soundManager.play( SoundManager.SOUND_ENEMY );								
							}
							player.hit( playTime, 1 );
							player.addItemEffect( createTimeEffect(2, playTime, player) );
							remainTime = remainTime-(20*1000);
						}
						requestVibrate();
						updateTimeEffect();							
						updateTime();												
					}
				} 
			}
		}		
	}
	
	/**
	 * A touching bullet is always removed, even in giant or booster state where it does no harm.
	 * Otherwise a shield absorbs it, or the ship loses 20 s.
	 */
	private void checkCollisionWithEnemyBullet(long playTime) {
		Drawable d=null;
		Iterator<Drawable> iter;
		
		iter=enemyBulletList.iterator();
		while(iter.hasNext()) {
			d=iter.next();
			if(	( d instanceof Hittable ) && 
					CollisionUtil.checkCollision( player, (Hittable)d ) ) {
				iter.remove();
				
				if(!player.isGiantState() && !player.hasBooster()) {
					if(player.hasShield()) {
						player.setShieldEffect(null);
					} else {
						soundManager.play( SoundManager.SOUND_HIT4 );
						player.hit(playTime, 1);
						player.addItemEffect( createTimeEffect(2, playTime, player) );
						remainTime=remainTime-(20*1000);
						requestVibrate();
						updateTimeEffect();	
						updateTime();
					}
				}
			}
		}
	}
	
	/**
	 * Applies each pickup the ship touches and removes it, whether or not its type has a case.
	 */
	private void checkCollisionWithItem(long playTime) {
		Iterator<Drawable> iter =itemList.iterator();
		Drawable d=null;
		int itemType=0;
		
		while(iter.hasNext()){
			d = iter.next();
			if(CollisionUtil.checkCollision(player, d)) {
				if(d instanceof Item) {
					itemType=((Item)d).getType();					
					ItemEffect timeEffect;
					AnimationItemEffect effect;
										
					switch(itemType){
					case Item.TYPE_BASIC_CLOCK:						
						// SMARTY gets 40 s, or 80 s with hasTimeItem; the other types get 20 s, or
						// 40 s.
						if(playerType == ResourceManager.PLAYER_TYPE_SMARTY) {
							if(hasTimeItem) {
								remainTime+=80000;
								timeEffect = createTimeEffect(3, playTime, player);							
							}else {							
								remainTime+=40000;							
								timeEffect = createTimeEffect(1, playTime, player);							
							}
						} else {
							if(hasTimeItem) {
								remainTime += 40000;
								timeEffect = createTimeEffect(1, playTime, player);
							} else {
								remainTime += 20000;
								timeEffect = createTimeEffect(0, playTime, player);
							}
						}
						
						player.addItemEffect(timeEffect);						
						updateTimeEffect();
						updateTime();
						soundManager.play( SoundManager.SOUND_TIME );						
						break;
					
					case Item.TYPE_BOMB:
						// A bomb shows its effect and then destroys every non-meteor enemy through
						// destroyAllEnemy.
						createEffect(itemType);
						effect=createEffect(itemType);
						player.addItemEffect(effect);								
						destroyAllEnemy(playTime);						
						break;
					
					case Item.TYPE_BOOSTER:
						// A booster pickup cancels the shield and double shot even when the giant
						// state then blocks the booster itself.
						if ( player.hasShield() ) {
							player.setShieldEffect( null );
						}
						
						if ( player.isDoubleShotState() ) {
							// A start time of zero ends the double-shot state.
							player.setDoubleShotStartTime( 0 );	
						}
						
						// While giant, the pickup is spent without starting a booster, after
						// shield and double shot have already been cancelled.
						if ( !player.isGiantState() ) {
							effect = createEffect(itemType);
							player.setBoosterEffect( (BoosterEffect)effect );
							player.setBoosterStartTime( playTime );
							player.setBoosterDuration( PlayerObject.BOOSTER_DURATION_1500 );
						}						
						break;
						
					case Item.TYPE_DOUBLESHOT:		
						effect=createEffect(itemType);
						player.addItemEffect(effect);
						// Double shot is timed from this start time; booster and giant pickups
						// reset it to zero.
						player.setDoubleShotStartTime(playTime);
						break;
						
					case Item.TYPE_GIANT:
						if ( player.hasShield() ) {
							player.setShieldEffect( null );
						}
						
						if ( player.isDoubleShotState() ) {
							player.setDoubleShotStartTime( 0 );	
						}
						
						// The same rule applies to giant while boosting.
						if ( !player.hasBooster() ) {
							effect = createEffect(itemType);
							player.setGiantEffect( (GiantEffect)effect );
							player.setGiantStartTime( playTime );							
						}						
						break;		
						
					case Item.TYPE_GOLD_CLOCK:
						// Raises time to 100 s but never lowers a higher value; no time message is
						// posted here.
						if(remainTime < INIT_PLAY_TIME) {
							remainTime = INIT_PLAY_TIME;
						}						
						soundManager.play( SoundManager.SOUND_TIME );
						break;
						
					case Item.TYPE_ICE:
						effect=createEffect(itemType);
						player.addItemEffect(effect);						
						// The effect is added before the freeze, and meteors are not frozen.
						freezeAllEnemy(playTime);
						soundManager.play( SoundManager.SOUND_ICE );
						break;
						
					case Item.TYPE_MAGNET:
						effect = createEffect(itemType);
						// The magnet gets its own effect slot and start time on the ship instead
						// of the general effect list.
						player.setMagnetEffect(effect);							
						player.setMagnetStartTime(playTime);						
						break;
					
					case Item.TYPE_SHIELD:
						// During giant or booster a shield pays gold instead: 1000 for ECO, 500
						// otherwise.
						if(player.isGiantState()) {
							if(playerType == ResourceManager.PLAYER_TYPE_ECO) {
								gold += 1000;
							} else {
								gold += 500;
							}
							
							updateGold();
							break;
						}
						
						if(player.hasBooster()) {
							if(playerType == ResourceManager.PLAYER_TYPE_ECO) {
								gold += 1000;
							} else { 
								gold += 500;
							}
							
							updateGold();
							break;
						}
						effect = createEffect(itemType);
						player.setShieldEffect((ShieldEffect)effect);						
						soundManager.play( SoundManager.SOUND_SHILED );
						break;
						
					case Item.TYPE_JEWEL:						
						// Jewels pay 1000 gold for ECO and 500 otherwise.
						if(playerType == ResourceManager.PLAYER_TYPE_ECO) {
							gold += 1000;
						} else {
							gold += 500;
						}
						updateGold();
						break;
					}
				}else if(d instanceof GoldItem){
					// Coins pay 60 gold for ECO and 30 otherwise.
					if(playerType == ResourceManager.PLAYER_TYPE_ECO) {
						gold += 60;
					} else {
						gold += 30;
					}
					
					soundManager.play( SoundManager.SOUND_COIN );
					updateGold();
				}
				
				// Removal goes through the iterator, the only way to drop an entry mid-loop
				// without ConcurrentModificationException.
				iter.remove();				
			}
		}
	}
	
	/**
	 * Meant to be called repeatedly. The first call switches the ship to the destroy state, starts
	 * its explosion and plays a hit sound. Later calls keep updating the ship until the explosion
	 * finishes, then play the warning sound and return true; until then the method returns false.
	 */
	public boolean destroyPlayer(long playTime, long delta) {
		if ( player != null && player.getState()!=PlayerObject.STATE_DESTROY ) {
			player.setState(playTime, PlayerObject.STATE_DESTROY);
			player.getDestroyObject().start();
			soundManager.play( SoundManager.SOUND_ENEMY_HIT );
		} else {		
			if ( player.getDestroyObject().isAnimationComplete() ) {
				soundManager.play( SoundManager.SOUND_WARNNING );
				return true;
			} 
			
			player.update( playTime, delta, null );
		}

		return false;
	}
		
	/**
	 * Runs one frame of play, in order: per-second score refresh, pending booster requests,
	 * background, meteors, next wave, movement, booster sweep, shooting, collisions and removal.
	 * Positions are updated before shooting and collisions, so hits use this frame's positions.
	 * Removal comes last, so this frame's kills become explosions and rewards at once.
	 */
	public void doRun( long playTime, long delta ) {
		int newPlayTime = (int)( playTime/1000 );
		// The score message goes out only when the whole-second value changes, once per second.
		if ( StageController.playTime != newPlayTime ) {
			StageController.playTime = newPlayTime;
			Log.d( "StageController", "playTime="+StageController.playTime );			
			updateScore();
		}
		
		// booster item get check
		if ( has1500BoosterItem ) {
			if ( !player.hasBooster() ) {
				AnimationItemEffect effect = createEffect( Item.TYPE_BOOSTER );
				player.setBoosterStartTime( playTime );
				player.setBoosterEffect( (BoosterEffect)effect );
				player.setBoosterDuration( PlayerObject.BOOSTER_DURATION_1500 );
			}
			has1500BoosterItem = false;
		} else if ( has3000BoosterItem ) {
			if ( !player.hasBooster() ) {
				AnimationItemEffect effect = createEffect( Item.TYPE_BOOSTER );
				player.setBoosterStartTime( playTime );
				player.setBoosterEffect( (BoosterEffect)effect );
				player.setBoosterDuration( PlayerObject.BOOSTER_DURATION_3000 );
			}
			has3000BoosterItem = false;			
		}
		
		addBackground( playTime );
				
		// waveCount % 5 is 0 before the first wave and while a boss is on screen, because the
		// count moves to a multiple of five right after a boss spawns, so no meteors come then.
		int m = waveCount % 5;
		if( m != 0 ) {
			addMeteorToScreen( playTime );
		}
		addEnemyToScreen( playTime );
		update( playTime, delta );
		if ( player.hasBooster() ) {
			destroyAllByBooster( playTime );
		}
		doShot( playTime );
		checkCollision( playTime, delta );
		removeObject( playTime );		
	}
	
	/**
	 * Appends background tiles by minute, with bgCount = playTime / 60000. The first minute
	 * repeats tile 0. Each later minute appends its transition tile once (1, 3, then 5) and then
	 * repeats its own tile (2, 4, then 6), and from minute three on the last pair stays. A repeat
	 * tile is added only when the last tile's getNewLeft is below the screen width, and each new
	 * tile starts at that position.
	 */
	private void addBackground(long playTime) {
		long bgCount = playTime/60000;
		Background nextBg=null;
		// getLast throws on an empty displayList.
		Background lastBg = (Background)displayList.getLast();
		
		if( bgCount == 0 ) {
			if( lastBg.getNewLeft() < DisplayUtil.screenWidth) {
				nextBg=new Background(bgList.get(0));
				nextBg.setLeft(lastBg.getNewLeft());
				displayList.add(nextBg);
				Log.d("Background", "===add background bg 0====");
			}
		} else if( bgCount == 1 ) {
			// The transition tile is appended at once, without waiting for the screen-width test.
			if( bgIndex == 0 ) {
				bgIndex=1;
				nextBg=new Background(bgList.get(1));
				nextBg.setLeft(lastBg.getNewLeft());
				displayList.add(nextBg);
				Log.d("Background", "===add background bg 1====");
			} else {
				if( lastBg.getNewLeft() < DisplayUtil.screenWidth ) {
					bgIndex=2;
					nextBg=new Background(bgList.get(2));
					nextBg.setLeft(lastBg.getNewLeft());
					displayList.add(nextBg);
					Log.d("Background", "===add background bg 2====");
				}
			}
		} else if( bgCount == 2 ) {
			if(	bgIndex == 2 ) {
				bgIndex=3;
				nextBg=new Background(bgList.get(3));
				nextBg.setLeft(lastBg.getNewLeft());
				displayList.add(nextBg);
				Log.d("Background", "===add background bg 3====");
			} else {
				if( lastBg.getNewLeft() < DisplayUtil.screenWidth ) {
					bgIndex=4;
					nextBg=new Background(bgList.get(4));
					nextBg.setLeft(lastBg.getNewLeft());
					displayList.add(nextBg);
					Log.d("Background", "===add background bg 4====");
				}
			}
		} else {
			if(	bgIndex == 4 ) {
				bgIndex=5;
				nextBg=new Background(bgList.get(5));
				nextBg.setLeft(lastBg.getNewLeft());
				displayList.add(nextBg);
				Log.d("Background", "===add background bg 5====");
			} else {
				if( lastBg.getNewLeft() < DisplayUtil.screenWidth ) {
					bgIndex=6;
					nextBg=new Background(bgList.get(6));
					nextBg.setLeft(lastBg.getNewLeft());
					displayList.add(nextBg);
					Log.d("Background", "===add background bg 6====");
				}
			}
		}					
	}
	
	/**
	 * Half the distance, truncated: 1234.9 gives 617.
	 */
	public static int getDistanceScore() {
		return (int)( distance/2 );
	}
	
	public static int getHuntingScore() {
		return huntingScore;
	}
	
	public static int getGoldScore() {
		return gold;
	}
	
	/**
	 * Always returns false.
	 */
	public static boolean isGoldScoreDouble() {
		return false;
	}
	
	/**
	 * The sum of the distance score, hunting points and gold; the static score field is not used
	 * here.
	 */
	public static int getTotalScore() {
		return getDistanceScore() + getHuntingScore() + getGoldScore();
	}
	
	public Handler getHandler(){
		return handler;		
	}
	
	/**
	 * Needed before play, because every display message and every boss created afterwards uses
	 * this handler.
	 */
	public void setHandler(Handler h){ 
		handler=h;
	}
	
	public PlayerObject getPlayer() {
		return player;
	}
	
	// handle 으로 메세지 처리 요청		
	private void updateGold() {
		updateRequest(GameActivity.MSG_UPDATE_GOLD);
	}
	
	private void updateScore() {
		updateRequest(GameActivity.MSG_UPDATE_SCORE);
	}
	
	private void updateTime() {
		updateRequest(GameActivity.MSG_UPDATE_TIME);
	}
	
	private void updateTimeEffect() { 
		updateRequest(GameActivity.MSG_TIME_EFFECT);
	}
	
	private void updatePowerShot() {
		updateRequest(GameActivity.MSG_UPDATE_POWERSHOT);
	}
	
	private void requestVibrate() {
		updateRequest( GameActivity.MSG_VIBRATE );
	}
	
	/**
	 * Sends MSG_UPDATE_BOSS with the current life in arg1 and the maximum in arg2.
	 */
	private void requestBossUpdate( int current, int max ) {
		// Unlike updateRequest, this method has no null check on the handler.
		Message msg = handler.obtainMessage();
		msg.what = GameActivity.MSG_UPDATE_BOSS;
		msg.arg1 = current;
		msg.arg2 = max;
		handler.sendMessage(msg);		
	}
	
	/**
	 * With no handler the request is only logged, so the game keeps running without display
	 * updates.
	 */
	private void updateRequest(int msgType) {
		if(handler!=null) {			
			handler.sendEmptyMessage(msgType);				
		} else {
			Log.e(TAG, "handler is null");
		}
	}			
	
	/**
	 * Drops the player, clears the main lists and unloads bitmaps. doRun and update use player
	 * without a check, so generateStage has to run again before the next frame step. generateStage
	 * also clears enemyBulletList and bgList, which release leaves alone.
	 */
	public void release() {
		player = null;
				
		displayList.clear();
		enemyList.clear();
		destroyList.clear();
		itemList.clear();
		
		resourceManager.unLoad();
	}
	
}
