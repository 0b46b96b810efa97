/*
 * Declares the per-frame step taking times and the shared item list.
 */
package zennodex.TVgame.spaceflight.model;

import java.util.AbstractList;

public interface Updatable {
	public void update(long currentTime, long deltaTime, AbstractList<Drawable> itemList);
}
