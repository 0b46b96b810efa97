/*
 * Runs the game loop on its own thread. Each pass measures the milliseconds since the last pass,
 * advances a state machine, and then draws to the surface. In that state machine, INIT_S builds
 * the stage, READY_S resets play time, and RUN_S applies queued input and steps the stage. Other
 * threads feed touch input through addEvent into a concurrent queue, which only the loop drains.
 * State reads and writes lock on the surface holder. The Activity's handler is told when loading
 * finishes and when the game is over.
 */
package zennodex.TVgame.spaceflight;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.controller.StageController;
import zennodex.TVgame.spaceflight.event.GameEvent;
import zennodex.TVgame.spaceflight.model.PlayerObject;

import java.util.concurrent.ConcurrentLinkedQueue;

class GameThread extends Thread {
	
	private static final String TAG = "GameThread";
	
	/**
	 * Only INIT_S, READY_S and RUN_S drive updates in run(); PAUSE_S is still drawn but not
	 * advanced, while NONE_S and END_S do nothing.
	 */
	public static enum State {
		NONE_S,
		INIT_S,
		READY_S,
		RUN_S,
		PAUSE_S,
		END_S
	}
	
	/** 게임 관련 이벤트를 임시 저장하는 곳 */
    protected ConcurrentLinkedQueue<GameEvent> eventQueue = new ConcurrentLinkedQueue<GameEvent>();
	
	/** 현재 Game의 상태 */
	private volatile State state				= State.NONE_S;
	
	/** 게임 진행 상태를 나타낸다. 이 값이 False면 종료한다. */
	private volatile boolean isRun		= false;
	
	/** SurfaceView에 그림을 그리기 위한 변수 */
	private SurfaceHolder surfaceHolder;
	
	/** 게임판 제어에 대한 정보 */
	private StageController stageController = new StageController();
	
	/** Stage 데이터 정보를 관리하는 */
	private ResourceManager resourceManager;
	
	/**  Activity와 데이터를 주고 받는 역할 */
	private Handler handler;
	
	public GameThread(SurfaceHolder surfaceHolder, Context context, Handler h)
	{
		resourceManager = ResourceManager.createInstance(context);
		
		this.surfaceHolder = surfaceHolder;
		this.handler = h; 
	}
	
	@Override
	public void run() { 	
		// A currTime of 0 marks the first pass, on which delta stays 0; for example, passes at
		// 1000 and 1030 ms give a delta of 30.
		long currTime = 0;
		long delta = 0; 
		
		long prevTime = 0;
		long playTime = 0;
		
		// isRun starts false, so setRunning(true) must come before start(), or run() exits at
		// once.
		while(true == isRun) {
			if(currTime == 0) {
				currTime = System.currentTimeMillis();
				prevTime = currTime;
			}
			else {
				currTime = System.currentTimeMillis();
				delta = currTime - prevTime;
				
				Log.d(TAG, "currTime=" + currTime + ", delta=" + delta + ", state=" + state);
				
				prevTime = currTime;
			}
			
			switch(state)
			{
			case INIT_S:
				// The stage is built once per INIT_S. The handler is told (MSG_LOADING) only after
				// the state has moved to READY_S.
				stageController.generateStage(resourceManager);
				setGameState(State.READY_S);
				handler.sendEmptyMessage(GameActivity.MSG_LOADING);
				break;
			
			case READY_S:
				// Play time restarts at zero for each new round before switching to RUN_S.
				playTime = 0;
				setGameState(State.RUN_S);
				break;
				
			case RUN_S:
				playTime += delta;
				
				PlayerObject player = stageController.getPlayer();
				// The remaining time is only counted down while a player exists and has no booster
				// active.
				if(player != null && !player.hasBooster()) {
					stageController.setRemainTime(delta);
				}
					
				if(stageController.isGameOver()) {
					// This repeats every frame until destroyPlayer returns true. Only then is
					// MSG_GAME_OVER sent and the loop drops to NONE_S.
					if(stageController.destroyPlayer(playTime, delta)) {
						handler.sendEmptyMessage(GameActivity.MSG_GAME_OVER);
						setGameState(State.NONE_S);
					}
				}
				else {
					updateGameState(playTime, delta);
					stageController.doRun(playTime, delta);
				}
				break;
				
			default:
				break;
			}
			
			// The canvas is locked on every pass whatever the state; the finally block posts it
			// only if the lock succeeded, even when doDraw throws.
			Canvas c = null;
			try {
				c = surfaceHolder.lockCanvas(null);
				if(null != c) {
					doDraw(c, playTime, delta);
				}
			}
			finally {
				if(null != c) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
			
			// No sleep happens in RUN_S, so the frame rate there is paced only by the canvas lock
			// and drawing.
			if (state != State.RUN_S) {
				try {
					sleep(30);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		Log.d(TAG, "@@ Thread stop");
	}
	
	/**
	 * Draws only in RUN_S or PAUSE_S; in other states the locked canvas is posted back without new
	 * drawing.
	 */
	private void doDraw(Canvas canvas, long playTime, long delta)
	{
		switch(state)
		{
		case RUN_S:
		case PAUSE_S:
			stageController.drawRunning(canvas, playTime);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Drains every event queued since the last frame. Each event moves the player, so the last
	 * event's position wins. Type 2 also adds a power shot stamped with the play time passed in as
	 * currTime.
	 */
	protected void updateGameState(long currTime, long delta) { 
		GameEvent e = null;
		
		while((e = eventQueue.poll()) != null) {
			if(e instanceof GameEvent) {
				stageController.setPlayerPos(e.getX(), e.getY());
				
				switch(e.getType())
				{
				case 2:
					stageController.addPowerShot(currTime);
					break;
				default:
					break;
				}
			}
		}
	 }
	
	public void setRunning(boolean flag) {
		isRun = flag;
	}
	
	public State getGameState() {
		// State access shares the surface holder's monitor with setGameState.
		synchronized(surfaceHolder) {
			return state;
		}
	}
	
	public void setGameState(State state) {
		synchronized(surfaceHolder) {
			if(this.state != state) {
				this.state = state;
			}
		}
	}
	
	/**
	 * Enqueues without limit and always reports true; the event takes effect on the next RUN_S
	 * frame.
	 */
	public boolean addEvent(int type, float x, float y) {
		GameEvent e = new GameEvent(type, x, y);
		eventQueue.add(e);
		
		return true;
	}
	
	public void setSurfaceSize(int width, int height) {
		synchronized(surfaceHolder) {
			
		}
	}
	
	/**
	 * The handler is also forwarded to the stage controller, which the constructor does not do.
	 */
	public void setHandler(Handler h) {
		this.handler = h;
		stageController.setHandler(h);
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	public void release() {
		Log.d(TAG, "===release===");
		stageController.release();
	}
	
	public StageController getStageController() {
		return stageController;
	}

}
