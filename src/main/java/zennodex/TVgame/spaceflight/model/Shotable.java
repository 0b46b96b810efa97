/*
 * Declares a firing step given the current time and the drawable item list.
 */
package zennodex.TVgame.spaceflight.model;

import java.util.AbstractList;

public interface Shotable {
	public void shot(long currentTime, AbstractList<Drawable> itemList);
}
