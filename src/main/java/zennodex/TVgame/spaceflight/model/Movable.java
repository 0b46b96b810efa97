package zennodex.TVgame.spaceflight.model;

// 이동 가능한 객체 interface
public interface Movable {
	/**
	 * elapsedTime lets implementations scale distance with frame time, as MinimiBullet.move does.
	 */
	void move(long gameTime, long elapsedTime); // 상속받는 class 에서는 해당 메소드를 작성해야 함. 
}
