/*
 * Holds screen metrics in static fields that other utilities read. The defaults (480x800, density
 * 1) apply until getDensity copies the real DisplayMetrics, so call it early with any Context.
 */
package kr.co.zennodex.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class DisplayUtil {

	private static final String TAG = DisplayUtil.class.getSimpleName();

	public static float density = 1.0f;
	public static int densityDpi = 160;
	public static int screenWidth = 480;
	public static int screenHeight = 800;

	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;

	public static void getDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// 640x360 기준 좌표계 대비 화면 배율
		scaleX = screenWidth / 640.0f;
		// Example: a 1280x720 screen gives scaleX 2.0 and scaleY 2.0.
		scaleY = screenHeight / 360.0f;
		
		Log.d(TAG, "density=" + dm.density + ",width pixel=" + dm.widthPixels
				+ ", height pixel=" + dm.heightPixels + ", densityDpi="
				+ dm.densityDpi + ", xdpi=" + dm.xdpi + ", ydpi=" + dm.ydpi);
	}

	/**
	 * 픽셀을 dp단위로 변환
	 */
	public static float toDP(float pixel) {
		float dp = pixel / density;
		return dp;
	}

	/**
	 * dp를 pixel단위로 변환
	 */
	public static float toPixel(float dp) {
		float pixel = dp * density;
		return pixel;
	}

	/**
	 * 여백계산
	 */
	public static float calculateMargin(float height, int num) {

		// Spaces num items of the given height over screenHeight with num+1 equal gaps; e.g. 800
		// px, height 100 and num 3 give (800-300)/4 = 125.
		return (screenHeight - (num * height)) / (num + 1);
	}

}
