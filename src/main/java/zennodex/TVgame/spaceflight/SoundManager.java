/*
 * Plays short sound effects through one SoundPool and background music through two looping
 * MediaPlayers, all owned by one shared instance that is created on first use. Nothing can sound
 * until init is called with a Context: addSound only loads while a context is set, and init is
 * where both music players are created. Effect keys (the SOUND_ constants) are looked up in map to
 * find a pool sound id, and streams remembers the last stream per key so that a replay cuts off
 * the previous one. Effect playback and music starts check the sound preference whenever a context
 * is set. destroy releases everything and drops the instance, so the next getInstance builds a
 * fresh, unloaded manager.
 */
package zennodex.TVgame.spaceflight;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

import kr.co.zennodex.util.PreferenceUtil;

public class SoundManager {

	private SoundPool soundPool;
	/**
	 * Maps an effect key to the sound id returned by SoundPool.load; play treats a missing key as
	 * -1 and stays silent.
	 */
	private SparseIntArray map;
	/** The stream each effect last played on, which a replay or stopSound stops. */
	private SparseIntArray streams;
	private static String TAG = "SoundManager";

	private static SoundManager sInstance;
	private static int count = 0;
	
	private Context context;
	
	/**
	 * Effect keys used in map and streams; they only need to be distinct, and gaps such as 19, 36
	 * and 37 have no sound.
	 */
	public static final int SOUND_WARNNING = 0;
	public static final int SOUND_CONNECT = 1;
	public static final int SOUND_DISCONNECT = 2;
	
	public static final int SOUND_REMOCON_KEY = 3;
	public static final int SOUND_POWERSHOT = 4;
	public static final int SOUND_ICE = 5;
	public static final int SOUND_COIN = 6;
	public static final int SOUND_HIT = 7;
	public static final int SOUND_ENEMY_HIT = 8;
	public static final int SOUND_TIME = 9;
	
	public static final int SOUND_SHILED = 10;
	public static final int SOUND_TEN = 11;
	public static final int SOUND_POPUP_SUCCESS = 12;
	public static final int SOUND_POPUP_FAIL = 13;
	
	public static final int SOUND_STONE = 14;
	public static final int SOUND_SMALL_STONE = 15;
	public static final int SOUND_BUTTON = 16;
	public static final int SOUND_ENEMY = 17;
	public static final int SOUND_SHOT_STONE = 18;
	public static final int SOUND_BOOSTER = 20;
	public static final int SOUND_BOSS_DIE = 22;
	public static final int SOUND_BOSS_WARNNING = 21;
	public static final int SOUND_MAGNET = 23;
	public static final int SOUND_GIANT = 24;
	public static final int SOUND_FIRECRACKER = 25;
	
	public static final int SOUND_CHARACTER1 = 26;
	public static final int SOUND_CHARACTER2 = 27;
	public static final int SOUND_CHARACTER3 = 28;
	public static final int SOUND_CHARACTER4 = 29;
	
	public static final int SOUND_ITEM = 30;
	public static final int SOUND_HIT3 = 31;
	public static final int SOUND_HIT4 = 32;
	
	public static final int SOUND_STONE_WARNNING = 33;
	
	public static final int SOUND_TOGGLE = 34;
	public static final int SOUND_REWARD = 35;
	
	public static final int SOUND_MINIMI5 = 38;
	
	public static final int SOUND_BOSS_BEE = 39;
	public static final int SOUND_BOSS_RAY = 40;
	public static final int SOUND_BOSS_GIANT = 41;
	public static final int SOUND_BOSS_FISH = 42;
	

	
	private MediaPlayer lobbyPlayer;
	private MediaPlayer gamePlayer;
	

	/**
	 * Returns the same instance on every call until destroy clears it; the first call builds it.
	 */
	public static SoundManager getInstance() { 
        if (sInstance == null) { 
            sInstance = new SoundManager();
        } 
        return sInstance; 
    } 
	
	/**
	 * The pool can play at most 20 streams at once on the music stream; no sound is loaded until
	 * init.
	 */
	private SoundManager() {
		Log.d(TAG, "Object count=" + count);
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		map = new SparseIntArray();
		streams = new SparseIntArray();
	}
	
	/**
	 * The context must be stored before the addSound calls, because addSound skips loading while
	 * context is null.
	 */
	public void init(Context context) {
		this.context = context;
		addSound(SOUND_WARNNING, R.raw.warning);
		addSound(SOUND_CONNECT, R.raw.connect);
		addSound(SOUND_DISCONNECT, R.raw.disconnect);
		addSound(SOUND_REMOCON_KEY, R.raw.remocon_key);
		addSound(SOUND_POWERSHOT, R.raw.powershot);
		addSound(SOUND_ICE, R.raw.ice);
		addSound(SOUND_COIN, R.raw.coin);
		addSound(SOUND_HIT, R.raw.hit);
		addSound(SOUND_ENEMY_HIT, R.raw.hit2);
		addSound(SOUND_TIME, R.raw.time);
		addSound(SOUND_SHILED, R.raw.shield);
		addSound(SOUND_TEN, R.raw.ten);
		addSound(SOUND_POPUP_SUCCESS, R.raw.popup_success);
		addSound(SOUND_POPUP_FAIL, R.raw.popup_fail);
		addSound(SOUND_STONE, R.raw.stone);
		addSound(SOUND_SMALL_STONE, R.raw.run_small_stone);
		addSound(SOUND_BUTTON, R.raw.button);
		addSound(SOUND_ENEMY, R.raw.enemy);
		addSound(SOUND_SHOT_STONE, R.raw.shot_small_stone);
		addSound(SOUND_BOOSTER, R.raw.booster);
		addSound(SOUND_BOSS_DIE, R.raw.boss_die);
		addSound(SOUND_BOSS_WARNNING, R.raw.boss_warning);
		addSound(SOUND_MAGNET, R.raw.magnet);
		addSound(SOUND_GIANT, R.raw.gaint);
		addSound(SOUND_FIRECRACKER, R.raw.firecracker);
		addSound(SOUND_CHARACTER1, R.raw.character_ver1);
		addSound(SOUND_CHARACTER2, R.raw.character_ver2);
		addSound(SOUND_CHARACTER3, R.raw.character_ver3);
		addSound(SOUND_CHARACTER4, R.raw.character_ver4);
		addSound(SOUND_ITEM, R.raw.item);
		addSound(SOUND_HIT3, R.raw.hit3);
		addSound(SOUND_HIT4, R.raw.hit4);
		addSound(SOUND_STONE_WARNNING, R.raw.stone_warning);
		addSound(SOUND_MINIMI5, R.raw.minimi_ver5);
		addSound(SOUND_TOGGLE, R.raw.toggle);
		addSound(SOUND_REWARD, R.raw.reward);
		addSound(SOUND_BOSS_BEE, R.raw.boss_bee);
		addSound(SOUND_BOSS_RAY, R.raw.boss_ray);
		addSound(SOUND_BOSS_GIANT, R.raw.boss_giant);
		addSound(SOUND_BOSS_FISH, R.raw.boss_fish);
		
		// MediaPlayer.create returns an already prepared player, so the start methods can call
		// start without a prepare.
		lobbyPlayer = MediaPlayer.create(context, R.raw.lobby);
		lobbyPlayer.setVolume(1.0f, 1.0f);
		lobbyPlayer.setLooping(true);
		
		gamePlayer = MediaPlayer.create(context, R.raw.ingame);
		gamePlayer.setVolume(1.0f, 1.0f);
		gamePlayer.setLooping(true);
	}
	
	/**
	 * SoundPool loads asynchronously, so a play right after loading may be silent; calling again
	 * with the same index replaces the older id in map.
	 */
	public void addSound(int index, int resId) {
		if(context != null) {
			int soundId = soundPool.load(context, resId, 1);
			map.put(index, soundId);
		}
	}
	
	/**
	 * Plays when no context is set or the preference allows sound. It first stops the stream this
	 * key last started, so one effect never overlaps itself: two quick play(SOUND_COIN) calls
	 * leave only the second coin sound playing. Playback is at full volume, priority 1, no loop,
	 * normal rate.
	 */
	public void play(int index) {
		if(context == null || PreferenceUtil.readSound(context)) {
			int soundId = map.get(index, -1);
			if(soundId != -1) {
				soundPool.stop(streams.get(index));
				streams.put(index, soundPool.play(soundId, 1, 1, 1, 0, 1f));
			}
		}
	}
	
	/**
	 * Stops only the stream recorded by the last play of this key; earlier streams of the same key
	 * were already stopped by play.
	 */
	public void stopSound(int index) {
		
		soundPool.stop(streams.get(index));
		
	}
	public SoundPool getSoundPool() {
		return soundPool;
	}
	
	/**
	 * Expects init to have run, because it stops and releases both music players directly. Setting
	 * sInstance to null makes the next getInstance create a new manager that needs init again.
	 */
	public static void destroy() {
    	if(sInstance != null) {
    		sInstance.getSoundPool().release();
    		sInstance.map.clear();
    		sInstance.lobbyPlayer.stop();
    		sInstance.lobbyPlayer.release();
    		sInstance.lobbyPlayer = null;
    		sInstance.gamePlayer.stop();
    		sInstance.gamePlayer.release();
    		sInstance.gamePlayer = null;
    		sInstance = null;
    	}
    	
	}
	/**
	 * Skips start while already playing; after pauseLobbyBGM, start resumes from the paused
	 * position.
	 */
	public void startLobbyBGM() {
		if(context == null || PreferenceUtil.readSound(context)) {
			if(lobbyPlayer != null && !lobbyPlayer.isPlaying()) {
				lobbyPlayer.start();
			}
		}
	}
	
	/**
	 * Pausing keeps the playback position, unlike stopLobbyBGM, which rewinds.
	 */
	public void pauseLobbyBGM() {
		if(lobbyPlayer != null && lobbyPlayer.isPlaying()) {
			lobbyPlayer.pause();
		}
	}
	/**
	 * Prepares the stopped player again, so a later startLobbyBGM plays from the beginning.
	 */
	public void stopLobbyBGM() {
		if(lobbyPlayer != null) {
			lobbyPlayer.stop();
			try {
				lobbyPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void startGameBGM() {
		if(context == null || PreferenceUtil.readSound(context)) {
			if(gamePlayer != null && !gamePlayer.isPlaying()) {
				gamePlayer.start();
			}
		}
	}
	
	public void pauseGameBGM() {
		if(gamePlayer != null && gamePlayer.isPlaying()) {
			gamePlayer.pause();
		}
	}
	/**
	 * Stops and prepares again, so a later startGameBGM plays from the beginning; a failed prepare
	 * is only printed.
	 */
	public void stopGameBGM() {
		if(gamePlayer != null) {
			gamePlayer.stop();
			try {
				gamePlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
