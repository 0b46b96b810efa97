/*
 * Hosts the game's drawing surface and owns the single GameThread, which is built with this view's
 * holder. The surface callbacks start that thread once and pass every new surface size to it.
 * destroy() is the only place that stops it.
 */
package zennodex.TVgame.spaceflight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's surface. It owns the game thread, starts it once the surface first exists and stops
 * it on destroy().
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	private final GameThread thread;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		getHolder().addCallback(this);
		thread = new GameThread(getHolder(), context, null);
	}

	public GameThread getThread() {
		return thread;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface is created again after a pause; the stage is loaded and the thread started
		// only the first time, so a resumed game goes on where it was.
		if (thread.getState() == Thread.State.NEW) {
			thread.setRunning(true);
			thread.setGameState(GameThread.State.INIT_S);
			thread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		thread.setSurfaceSize(width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread outlives a paused surface (it draws nothing without one); destroy() ends it.
	}

	/** Stops the game thread and waits for it to end. */
	public void destroy() {
		thread.setRunning(false);

		boolean retry = true;
		// A thread that never started is not alive, so the method returns at once; an interrupt
		// during join only repeats the wait.
		while (retry && thread.isAlive()) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// try again
			}
		}
	}
}
