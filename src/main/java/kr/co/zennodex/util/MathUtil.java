/*
 * Geometry and random-number helpers for points given as separate x and y floats.
 */
package kr.co.zennodex.util;

public class MathUtil { 
 
	public static float calcAngleR(float x1, float y1, float x2, float y2) {
		float newX = x2 - x1;
		float newY = y2 - y1;
		// atan2 gives the direction from point 1 to point 2 in radians within (-π, π].
		return (float) Math.atan2(newY, newX);
	}

	public static float calcAngle(float x1, float y1, float x2, float y2) {
		float newX = x2 - x1;
		float newY = y2 - y1;
		double radian = Math.atan2(newY, newX);
		return (float) Math.toDegrees(radian);
	}

	public static float calcDistance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	public static int createRandom(int start, int end) {
		int max = end - start;
		// Math.random lies in [0, 1), so for non-negative bounds the result lies in [start, end);
		// e.g. 3 and 7 give 3 to 6.
		return (int) (Math.random() * max + start);
	}

	public static float createRandom(float start, float end) {
		float max = end - start;
		return (float) (Math.random() * max + start);
	}

}
