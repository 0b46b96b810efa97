/*
 * Runs the stage controller and the sound manager under Robolectric with native graphics, stepping
 * doRun() with explicit times as the game loop would. A custom SoundPool shadow keeps the set of
 * streams still sounding, and a MediaPlayer create listener collects every player made, so the
 * tests can check that a replayed or stopped effect ends its own stream and that the lobby music
 * can restart. setUp reaches the stage's private enemy list by reflection, so tests can clear it
 * or place a boss or meteor directly.
 */
package zennodex.TVgame.spaceflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.controller.StageController;
import zennodex.TVgame.spaceflight.model.Drawable;
import zennodex.TVgame.spaceflight.model.Enemy;
import zennodex.TVgame.spaceflight.model.Meteor;
import zennodex.TVgame.spaceflight.model.PlayerObject;

/** The stage run frame by frame as the game thread runs it, and the sounds it plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = StageTest.Streams.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageTest {

	/** The phone's sound pool: each play sounds on a stream of its own until that stream is stopped. */
	@Implements(SoundPool.class)
	public static class Streams extends ShadowSoundPool {
		final Set<Integer> sounding = new HashSet<>();
		/**
		 * Stream ids count up from 1001, so the first play gets 1001, the second 1002 and so on.
		 */
		private int next = 1000;

		@Override
		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerId) {
			// The parent call is kept so ShadowSoundPool still records the play for
			// wasResourcePlayed().
			super._play(soundId, left, right, priority, loop, rate, playerId);
			sounding.add(++next);
			return next;
		}

		@Implementation
		protected void stop(int streamId) {
			// The parent stop is not called; only this set tracks which streams are sounding.
			sounding.remove(streamId);
		}
	}

	private final List<MediaPlayer> players = new ArrayList<>();
	private SoundManager sound;
	private StageController stage;
	private List<Drawable> enemies;

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() throws Exception {
		Context ctx = Phone.prepareOffline();
		DisplayUtil.getDensity(ctx);
		// Every MediaPlayer the sound manager creates is kept in creation order; the lobby test
		// takes the first one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		sound = SoundManager.getInstance();
		sound.init(ctx);
		stage = new StageController();
		stage.setHandler(new Handler(Looper.getMainLooper()));
		stage.generateStage(ResourceManager.createInstance(ctx));
		Field f = StageController.class.getDeclaredField("enemyList");
		f.setAccessible(true);
		// This is the controller's own list, not a copy, so clearing or adding here changes what
		// the stage runs.
		enemies = (List<Drawable>) f.get(stage);
	}

	@Test
	public void aReplayOrStopEndsTheEffectsOwnStreamAndStoppedLobbyMusicPlaysAgain() {
		Streams pool = Shadow.extract(sound.getSoundPool());
		sound.play(SoundManager.SOUND_ITEM);
		sound.play(SoundManager.SOUND_COIN);
		sound.play(SoundManager.SOUND_ITEM);
		// ITEM got 1001, COIN 1002 and ITEM again 1003; a set of {1002, 1003} shows that replaying
		// ITEM stopped its earlier stream 1001.
		assertEquals(new HashSet<>(Arrays.asList(1002, 1003)), pool.sounding);
		sound.stopSound(SoundManager.SOUND_ITEM);
		assertEquals(new HashSet<>(Arrays.asList(1002)), pool.sounding);

		MediaPlayer lobby = players.get(0);
		// a call the player's state does not allow fails, as on a phone
		shadowOf(lobby).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		sound.startLobbyBGM();
		sound.stopLobbyBGM();
		sound.startLobbyBGM();
		assertTrue(lobby.isPlaying());
	}

	@Test
	public void distanceCountsOnceAFrameBossesComeCentredAndAMeteorSoundsAsAStone() {
		// distance and waveCount are static and outlive a test, so they are set before use.
		StageController.distance = 0;
		// 50 frames of 20 ms cover 1000 ms; the expected distance is the velocity per ms times
		// 1000, so counting it twice in a frame would double the value.
		for (long t = 20; t <= 1000; t += 20) {
			stage.doRun(t, 20);
		}
		assertEquals(-FlashFrameUtil.calcVelocity(-10) * 1000, StageController.distance, 1f);

		for (int wave : new int[] { 4, 9, 14 }) {
			enemies.clear();
			StageController.waveCount = wave;
			stage.addEnemyToScreen(2000);
			Enemy boss = (Enemy) enemies.get(0);
			// Each boss wave must place its boss with its centre on the screen's vertical centre,
			// within 1 pixel.
			assertEquals("wave " + wave, DisplayUtil.screenHeight / 2 - boss.getHeight() / 2, boss.getTop(), 1f);
		}

		enemies.clear();
		PlayerObject player = stage.getPlayer();
		Bitmap rock = Bitmap.createBitmap((int) player.getWidth(), (int) player.getHeight(), Bitmap.Config.ARGB_8888);
		// A meteor exactly the player's size at the player's position must collide on the next
		// frame.
		enemies.add(new Meteor(player.getLeft(), player.getTop(), 0, new Bitmap[] { rock }));
		ShadowSoundPool pool = shadowOf(sound.getSoundPool());
		// Clearing first means the next checks see only sounds played during the one frame that
		// follows.
		pool.clearPlayed();
		stage.doRun(1020, 20);
		assertTrue(pool.wasResourcePlayed(R.raw.shot_small_stone));
		assertFalse(pool.wasResourcePlayed(R.raw.enemy));
	}
}
