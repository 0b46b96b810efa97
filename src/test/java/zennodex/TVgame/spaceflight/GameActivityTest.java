/*
 * Runs the full game under Robolectric with native graphics, from MainActivity's Start button to
 * the result screen. It checks touch input, the power shot, pausing with the quit dialog, and the
 * end of a round. PhoneSurface makes every SurfaceView hand out a Screen, a fake holder that the
 * test shows by hand to start GameView's thread. Screen keeps two bitmaps: the game thread draws
 * into back, and each post copies back into front, which is what screenshot saves. The game thread
 * runs on its own, so its state is polled with Phone.idleUntil.
 */
package zennodex.TVgame.spaceflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import zennodex.TVgame.spaceflight.controller.StageController;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.GameLoadingDialogFragment;
import zennodex.TVgame.spaceflight.model.PlayerObject;

/** The stand-alone game, from the main screen's Start to the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = GameActivityTest.PhoneSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

	/** The phone's display surface: frames go to a bitmap, one every 16 ms as the display paces them. */
	@Implements(SurfaceView.class)
	public static class PhoneSurface extends ShadowSurfaceView {
		/**
		 * One Screen per shadowed SurfaceView, kept for the view's life, so the test and the game
		 * thread use the same holder.
		 */
		final Screen screen = new Screen();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return screen;
		}
	}

	public static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
		private Bitmap back, front;

		/** What the system does once the window shows the view: the surface is created, then sized. */
		void show(View view) {
			// The view must already be laid out, because a zero width or height makes createBitmap
			// throw. Each callback gets surfaceCreated before surfaceChanged, the order the system
			// uses.
			back = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			front = back.copy(Bitmap.Config.ARGB_8888, true);
			for (SurfaceHolder.Callback cb : getCallbacks()) {
				cb.surfaceCreated(this);
				cb.surfaceChanged(this, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
			}
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			try {
				// The 16 ms sleep paces the game loop at about 60 frames a second. An interrupt
				// returns null, as does any call before show(), so a frame may get no canvas.
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return null;
			}
			return back == null ? null : new Canvas(back);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			// Synchronized with screenshot, so a screenshot never reads front while a frame is
			// being copied into it; drawing into back itself holds no lock.
			new Canvas(front).drawBitmap(back, 0, 0, null);
		}

		/** The game's frame with the activity's views over it, as the display composes them. */
		synchronized File screenshot(View content, String name) throws Exception {
			// Works on a copy of front, so the activity's views are drawn over it without touching
			// the displayed frame. The PNG is written to target/screens under the given name.
			Bitmap shot = front.copy(Bitmap.Config.ARGB_8888, true);
			content.draw(new Canvas(shot));
			new File("target/screens").mkdirs();
			File file = new File("target/screens", name + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			return file;
		}
	}

	private ActivityController<GameActivity> controller;
	private GameView view;
	private Screen screen;

	/** Loads the account on the main screen, then presses Start as the player would. */
	private GameActivity startGame(int powerShots, int boosters1500) {
		Phone.prepare();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameData data = GameData.getInstance();
		assertTrue(Phone.idleUntil(() -> data.getLastDate() != null && !data.getLastDate().startsWith("2014"), 20000));
		// The counts are set only after the wait for the load and before Start is pressed.
		data.setPowershot(powerShots);
		data.setBooster1500(boosters1500);

		main.findViewById(R.id.start_btn).performClick();
		// Under Robolectric, performClick only records the intent, so the game activity is built
		// from that same intent and gets its extras.
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), start.getComponent().getClassName());
		controller = Robolectric.buildActivity(GameActivity.class, start).setup();
		GameActivity game = controller.get();
		// The loading dialog is up before any surface exists; showing the surface then starts the
		// game thread.
		assertNotNull(loadingDialog(game));

		view = (GameView) game.findViewById(R.id.game_view);
		screen = (Screen) view.getHolder();
		screen.show(view);
		assertTrue(Phone.idleUntil(() -> view.getThread().getGameState() == GameThread.State.RUN_S, 30000));
		Phone.idleUntil(() -> false, 200);
		// The loading dialog must be gone 200 ms after the thread reaches RUN_S.
		assertEquals(null, loadingDialog(game));
		return game;
	}

	private static Fragment loadingDialog(GameActivity game) {
		for (Fragment f : game.getFragmentManager().getFragments()) {
			if (f instanceof GameLoadingDialogFragment) {
				return f;
			}
		}
		return null;
	}

	private static String text(GameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void gameRunsAndDragMovesThePlane() throws Exception {
		// Two power shots and one 1500 booster: the booster bar shows only the 1500 button.
		GameActivity game = startGame(2, 1);
		assertEquals(View.VISIBLE, game.findViewById(R.id.booster_layout).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.booster_1500_btn).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.booster_3000_btn).getVisibility());

		PlayerObject player = view.getThread().getStageController().getPlayer();
		float left = player.getLeft(), top = player.getTop();
		long t = SystemClock.uptimeMillis();
		// The touch goes down at (100, 180) and up at (200, 140), so the plane must move by (200 -
		// 100, 140 - 180) = (100, -40) in total.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 180, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, 150, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 140, 0));
		assertTrue(Phone.idleUntil(() -> player.getLeft() == left + 100 && player.getTop() == top - 40, 5000));

		game.findViewById(R.id.power_btn).performClick();
		// One press fires one shot and uses up one stored shot, so 2 becomes 1.
		assertTrue(Phone.idleUntil(() -> StageController.powerShotCount == 1, 5000));
		assertNotNull(player.getPowerShot());
		assertEquals(1, GameData.getInstance().getPowershot());

		// enemies come from the second 2 on; the HUD counts the score and the time down
		Phone.idleUntil(() -> false, 4500);
		assertTrue(Integer.parseInt(text(game, R.id.score_textview)) > 0);
		assertTrue(Float.parseFloat(text(game, R.id.time_textview)) < 100f);
		// The game is paused first, so the frame in the screenshot stays still.
		view.getThread().setGameState(GameThread.State.PAUSE_S);
		screen.screenshot(game.findViewById(android.R.id.content), "game_running");
		// The activity is taken through pause, stop and destroy so that it does not outlive the
		// test.
		controller.pause().stop().destroy();
	}

	@Test
	public void afterBackAndNoALaterLeaveStillAsksAndNoResumes() throws Exception {
		GameActivity game = startGame(0, 0);
		game.onBackPressed();
		answerNo(game);

		// userLeaving before pause is what a Home press sends; on the return the quit dialog must
		// be up again over a paused game.
		controller.userLeaving().pause().stop();
		controller.restart().resume();
		answerNo(game);
		controller.pause().stop().destroy();
	}

	/** The quit dialog is up over the paused game; its "No" resumes the game. */
	private void answerNo(GameActivity game) {
		// 100 ms lets the dialog be added under the quit_dialog tag and the thread reach PAUSE_S;
		// cancel_btn is the No button.
		Phone.idleUntil(() -> false, 100);
		DialogFragment quit = (DialogFragment) game.getFragmentManager().findFragmentByTag("quit_dialog");
		assertTrue(quit.getDialog().isShowing());
		assertEquals(GameThread.State.PAUSE_S, view.getThread().getGameState());
		quit.getView().findViewById(R.id.cancel_btn).performClick();
		assertTrue(Phone.idleUntil(() -> view.getThread().getGameState() == GameThread.State.RUN_S, 5000));
	}

	@Test
	public void timeRunningOutSavesAndOpensTheResult() throws Exception {
		GameActivity game = startGame(0, 0);
		// With no power shots, the power button is hidden but keeps its space (INVISIBLE, not
		// GONE).
		assertEquals(View.INVISIBLE, game.findViewById(R.id.power_btn).getVisibility());
		Phone.idleUntil(() -> false, 2000);
		// Gold is read after 2 s of play, so the final check counts only what the end of the round
		// adds.
		int goldBefore = GameData.getInstance().getGold();

		// one second left, set while the game is paused so the game thread does not overwrite it
		view.getThread().setGameState(GameThread.State.PAUSE_S);
		Phone.idleUntil(() -> false, 100);
		StageController.remainTime = 1000;
		// The one-element array lets the lambda record an exception thrown on the game thread,
		// which would otherwise only end that thread; the null check below turns it into a test
		// failure.
		Throwable[] crash = new Throwable[1];
		view.getThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
		game.resumeGame();
		// Back and No while the result is saved: the game stays over
		assertTrue(Phone.idleUntil(() -> view.getThread().getGameState() == GameThread.State.NONE_S, 30000));
		Phone.idleUntil(() -> false, 100);
		game.onBackPressed();
		answerNo(game);
		Phone.idleUntil(() -> false, 200);
		assertEquals(null, crash[0]);
		// peek waits without taking the intent, then get takes it for the checks.
		assertTrue(Phone.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null, 30000));
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(game.isFinishing());
		// The HUD ends at 0.0, and the round's StageController.gold is added to the account, e.g.
		// 300 before and 45 won gives 345.
		assertEquals("0.0", text(game, R.id.time_textview));
		assertTrue(StageController.getTotalScore() > 0);
		assertEquals(goldBefore + StageController.gold, GameData.getInstance().getGold());
		// leaving the finishing screen asks nothing
		controller.pause();
		Phone.idleUntil(() -> false, 100);
		assertEquals(null, game.getFragmentManager().findFragmentByTag("quit_dialog"));
		controller.stop().destroy();
	}
}
