/*
 * Persists game options and counters as key/value pairs in one private SharedPreferences file
 * named by PREF_NAME. Every reader opens that file and returns a fixed default when the key was
 * never written. Every writer stores one value through an editor and calls apply, which updates
 * the in-memory copy at once so a following read sees it; the disk write happens in the background
 * and reports no failure. The keys are public so other code can refer to the same entries.
 */
package kr.co.zennodex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	/**
	 * Changing this name or any key value hides earlier saved settings, and readers then fall back
	 * to their defaults.
	 */
	private static final String PREF_NAME = "preference";
	public static final String KEY_OPTION_SOUND = "sound";
	public static final String KEY_OPTION_PUSH = "push";
	public static final String KEY_OPTION_MODE = "control_mode";
	public static final String KEY_REWARD_DAYS = "reward_days";
	public static final String KEY_CONNECT_TV_NUM = "connect_tv_num";
	public static final String KEY_HIGHSCORE = "highscore";
	public static final String KEY_SENSITIVE = "sensitive";
	public static final String KEY_FACEBOOK = "facebook";
	public static final String KEY_TWITTER = "twitter";
	public static final String KEY_REVIEW = "review";
	public static final String KEY_7_DAYS = "7_days";
	public static final String KEY_14_DAYS = "14_days";

	public static int readDays(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return prefs.getInt(KEY_REWARD_DAYS, 0);
	}

	public static void writeDays(Context c, int days) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_REWARD_DAYS, days);
		// Only this key is changed; other entries in the file are kept.
		editor.apply();
	}

	public static int readNumOfConnectTV(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Defaults to 0 until writeNumOfConnectTV stores a value.
		return prefs.getInt(KEY_CONNECT_TV_NUM, 0);
	}

	public static void writeNumOfConnectTV(Context c, int connectNum) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_CONNECT_TV_NUM, connectNum);
		editor.apply();
	}

	public static boolean readHighScore(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// The entry under the highscore key is a boolean flag, not a score. getBoolean throws
		// ClassCastException if another type was ever stored under this key.
		return prefs.getBoolean(KEY_HIGHSCORE, false);
	}

	public static void writeHighScore(Context c, boolean value) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_HIGHSCORE, value);
		editor.apply();
	}

	/**
	 * 조이스틱의 민감도 읽기
	 */
	public static int readSensitive(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Defaults to 5, the step that getConvertedSensitive maps to 1.0.
		return prefs.getInt(KEY_SENSITIVE, 5);
	}

	/**
	 * 실제 전투에서 사용되는 조이스틱 민감도로 계산
	 */
	public static float getConvertedSensitive(Context c) {
		// Maps the stored step linearly: 0 gives 0.5, 5 gives 1.0 and 10 gives 1.5. Nothing clamps
		// the input, so any int written by writeSensitive passes through; e.g. -5 gives 0.
		return (0.5f + readSensitive(c) * 0.1f);
	}

	/**
	 * 조이스틱 민감도 저장
	 */
	public static void writeSensitive(Context c, int value) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_SENSITIVE, value);
		editor.apply();
	}

	/**
	 * 페이스북 읽기
	 */
	public static boolean readFacebook(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Defaults to false until writeFacebook stores true.
		return prefs.getBoolean(KEY_FACEBOOK, false);
	}

	/**
	 * 페이스북 저장
	 */
	public static void writeFacebook(Context c, boolean value) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_FACEBOOK, value);
		editor.apply();
	}

	/**
	 * 트위터 읽기
	 */
	public static boolean readTwitter(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(KEY_TWITTER, false);
	}

	/**
	 * 트위터 저장
	 */
	public static void writeTwitter(Context c, boolean value) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_TWITTER, value);
		editor.apply();
	}

	/**
	 * 조작타입 읽기
	 * 
	 * @return true : 일반, false : 역
	 */
	public static boolean readMode(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// A missing value defaults to true, the normal control direction per the doc comment.
		return prefs.getBoolean(KEY_OPTION_MODE, true);
	}

	/**
	 * 조작타입 저장
	 * 
	 * @param value
	 *            : true : 일반, false : 역
	 */
	public static void writeMode(Context c, boolean value) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_OPTION_MODE, value);
		editor.apply();
	}

	public static boolean readSound(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Sound counts as on until false is stored.
		return prefs.getBoolean(KEY_OPTION_SOUND, true);
	}

	public static void writeSound(Context c, boolean value) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_OPTION_SOUND, value);
		editor.apply();
	}

	/**
	 * 푸쉬 읽기
	 */
	public static boolean readPush(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Push is on by default as well.
		return prefs.getBoolean(KEY_OPTION_PUSH, true);
	}

	/**
	 * 푸쉬 저장
	 */
	public static void writePush(Context c, boolean value) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_OPTION_PUSH, value);
		editor.apply();
	}

}
