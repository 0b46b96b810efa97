/*
 * An immutable event value: a type and two float values, set once in the constructor and only read
 * afterwards.
 */
package zennodex.TVgame.spaceflight.event;

/**
 * An input for the game thread: type 0 moves the player by (x, y), type 2 fires a power shot.
 */
public class GameEvent {
	private final int type;
	private final float x;
	private final float y;

	public GameEvent(int type, float x, float y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public int getType() {
		return type;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
