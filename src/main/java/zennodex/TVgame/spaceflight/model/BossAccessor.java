/*
 * Lets the tween engine read and write a Boss's x and y. getValues fills returnValues and reports
 * how many values it filled, 1 for a single axis and 2 for POSITION_XY, and setValues writes the
 * tweened values back through setX and setY.
 */
package zennodex.TVgame.spaceflight.model;

import aurelienribon.tweenengine.TweenAccessor;

public class BossAccessor implements TweenAccessor<Boss> {
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;

	@Override
	public int getValues(Boss target, int tweenType, float[] returnValues) {
		int returnValue = 1;

		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = target.getX();
			break;
		case POSITION_Y:
			returnValues[0] = target.getY();
			break;
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnValue = 2;
			break;
		default:
			assert false;
			// Unknown tween types report -1 values.
			returnValue = -1;
			break;
		}

		return returnValue;
	}

	@Override
	public void setValues(Boss target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X:
			target.setX(newValues[0]);
			break;
		case POSITION_Y:
			target.setY(newValues[0]);
			break;
		case POSITION_XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		default:
			assert false;
			break;
		}
	}
}
