/*
 * Robolectric tests of remote mode. Each test starts MainActivity for a player already known to
 * the game server, picks remote mode in the mode dialog, then connects a TvClient on local port
 * 8099 and exchanges text messages with the phone. Text from the phone collects in fromPhone, and
 * awaitPhone consumes it in order through the seen offset. Gold is checked both in GameData and,
 * through post, on the server. After each test the activity and TV socket are closed. Teardown
 * then waits until no net.Server or BroadCastAsyncTask thread is left and port 8099 binds again,
 * so the next test can listen there.
 */
package zennodex.TVgame.spaceflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.OutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.zennodex.util.PreferenceUtil;
import standin.TvClient;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ConfirmDialogFragment;
import zennodex.TVgame.spaceflight.dialog.ProgressDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Remote mode: the phone as the TV game's touch pad, driven by the TV stand-in over 127.0.0.1:8099. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteModeTest {

	/**
	 * Kept so tests can drive the lifecycle (cover, back, saveInstanceState) and tear the activity
	 * down afterwards.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private TvClient tv;
	/**
	 * Everything the phone sent to the TV in this test, in arrival order; only
	 * closingTheConnectionBringsBackConnecting clears it.
	 */
	private final StringBuilder fromPhone = new StringBuilder();
	/**
	 * Offset in fromPhone just past the last awaitPhone match, so text that satisfied an earlier
	 * wait cannot satisfy a later one.
	 */
	private int seen;

	@Before
	public void startPhone() throws Exception {
		Phone.prepare();
		// a returning player who has had today's daily reward
		post("addUserInfoV2.php", "gmail_0=" + Phone.GMAIL);
		// Locale.US keeps the date digits ASCII whatever the default locale is.
		post("updateUserInfoV2.php", "gmail_0=" + Phone.GMAIL + "&date=" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		// setup() runs create, start and resume; the startup server work shows a
		// ProgressDialogFragment, and tasksDone reports when none is left.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		assertTrue(Phone.idleUntil(this::tasksDone, 20000));
	}

	@After
	public void closeEverything() throws Exception {
		// Null when setUp failed before the activity was built, so teardown still reaches the
		// network check.
		if (controller != null) {
			// Destroying the activity first lets its listener and announcer end before
			// networkClosed is polled.
			controller.pause().stop().destroy();
		}
		if (tv != null) {
			tv.close();
		}
		// the phone's listener, its reader/writer threads and the announcement are all gone
		assertTrue("port 8099 still held or net.Server threads left", Phone.idleUntil(RemoteModeTest::networkClosed, 5000));
	}

	@Test
	public void tvConnectsToTheAnnouncedPhoneAndGetsThePad() throws Exception {
		int gold = GameData.getInstance().getGold();
		// Four connections already today, so this one still pays 1000 gold and raises the count to
		// 5; noConnectGoldPastTheDailyLimit shows that a count of 5 pays nothing.
		PreferenceUtil.writeNumOfConnectTV(main, 4);
		chooseRemoteMode();
		assertEquals(View.VISIBLE, main.connecting.getVisibility());
		assertTrue(main.connecting_ani.isRunning());
		// mIsRun is true while the phone announces itself and turns false once a TV has connected.
		assertTrue(main.broadCastTask.mIsRun);
		Phone.screenshot(main, "remote_connecting");

		connectTv();

		assertFalse(main.broadCastTask.mIsRun);
		assertEquals(5, PreferenceUtil.readNumOfConnectTV(main));
		assertEquals(gold + 1000, GameData.getInstance().getGold());
		assertEquals(View.VISIBLE, main.joystickLayout.getVisibility());
		assertEquals(MainActivity.GAME_STATE_CONNECTED, MainActivity.GameState);
		// The gold upload runs behind a progress dialog; reading the server before it closes would
		// race the upload.
		assertTrue(Phone.idleUntil(this::tasksDone, 10000));
		assertEquals(gold + 1000, serverGold());
	}

	@Test
	public void noConnectGoldPastTheDailyLimit() throws Exception {
		int gold = GameData.getInstance().getGold();
		// At 5 the connection neither pays nor raises the counter.
		PreferenceUtil.writeNumOfConnectTV(main, 5);
		chooseRemoteMode();
		connectTv();
		assertEquals(gold, GameData.getInstance().getGold());
		assertEquals(5, PreferenceUtil.readNumOfConnectTV(main));
	}

	@Test
	public void padMovesTheCursorInsideTheTvScreenAndTheButtonFires() throws Exception {
		chooseRemoteMode();
		connectTv();
		// The connect-gold popup must be dismissed, or it would take the touches meant for the
		// pad.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof ConfirmDialogFragment) {
				f.getView().findViewById(R.id.ok_btn).performClick(); // the connect-gold popup
			}
		}
		View pad = main.touchArea;
		// Each stroke starts near the pad's left edge and drags half its width right and 100 px
		// down. After three strokes the cursor must still read 960,540 rather than keep growing.
		int y = pad.getHeight() / 2;
		for (int i = 0; i < 3; i++) {
			touch(MotionEvent.ACTION_DOWN, 10, y);
			touch(MotionEvent.ACTION_MOVE, 10 + pad.getWidth() / 2, y + 100);
			// Waiting for a move message before lifting makes sure every stroke reached the TV.
			awaitPhone("1;(...);(...);");
			touch(MotionEvent.ACTION_UP, 10 + pad.getWidth() / 2, y + 100);
		}
		// The last move (1) or release (2) message; groups 1 and 2 are the cursor's x and y.
		Matcher last = awaitPhone("[12];(...);(...);");
		assertEquals("960", last.group(1));
		assertEquals("540", last.group(2));

		ImageView missile = (ImageView) main.findViewById(R.id.missile);
		// Centre of the missile button in activity coordinates; touch adds the window offset.
		int fx = missile.getLeft() + missile.getWidth() / 2, fy = missile.getTop() + missile.getHeight() / 2;
		touch(MotionEvent.ACTION_DOWN, fx, fy);
		touch(MotionEvent.ACTION_UP, fx, fy);
		// The button's message carries the current cursor position.
		assertNotNull(awaitPhone("3;960;540;"));
		Phone.screenshot(main, "remote_touchpad");
	}

	@Test
	public void gameStateMessagesSwitchTheButton() throws Exception {
		chooseRemoteMode();
		connectTv();
		ImageView missile = (ImageView) main.findViewById(R.id.missile);

		// Per the assertions, "gs0" plus a digit puts the phone in the menu state with that player
		// number and shows main_button3, while "gs1" switches to the game state with main_button1.
		tv.send("gs02");
		assertTrue(Phone.idleUntil(() -> MainActivity.GameState == MainActivity.GAME_STATE_MENU, 5000));
		assertEquals(2, MainActivity.player);
		assertEquals(R.drawable.main_button3, shadowOf(missile.getDrawable()).getCreatedFromResId());

		tv.send("gs1");
		assertTrue(Phone.idleUntil(() -> MainActivity.GameState == MainActivity.GAME_STATE_GAME, 5000));
		assertEquals(R.drawable.main_button1, shadowOf(missile.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void storeAndProfileOpenTheirScreens() throws Exception {
		chooseRemoteMode();
		connectTv();
		tv.send("store");
		Intent store = awaitStarted();
		assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
		// the store covers the pad, then Back returns to it: the phone is still on Wi-Fi
		ActivityController<StoreActivity> top = cover(store);
		back(top);
		// Still null after the return, so resuming did not ask for Wi-Fi.
		assertEquals(null, main.requestWifiOnDialog);
		tv.send("profile");
		assertEquals(ProfileActivity.class.getName(), awaitStarted().getComponent().getClassName());
	}

	@Test
	public void connectedWhileTheTvOpenedStoreIsOnTopPaysAndSaves() throws Exception {
		chooseRemoteMode();
		connectTv();
		// Connect-time uploads must finish first, or the later server gold comparison would
		// include them at an unknown point.
		assertTrue(Phone.idleUntil(this::tasksDone, 10000));
		tv.send("store");
		ActivityController<StoreActivity> top = cover(awaitStarted());
		// Saves state while MainActivity is covered and stopped, as Android would. The reward
		// popup that arrives now must still appear after Back.
		controller.saveInstanceState(new Bundle());
		int gold = GameData.getInstance().getGold();
		// A count of 0 makes this second Connected pay again.
		PreferenceUtil.writeNumOfConnectTV(main, 0);

		tv.send("Connected");
		// The phone answers this Connected with this message even while covered.
		awaitPhone("4x=300y=300");
		assertEquals(gold + 1000, GameData.getInstance().getGold());
		assertTrue(Phone.idleUntil(this::tasksDone, 10000));
		assertEquals(gold + 1000, serverGold());

		back(top);
		// back on MainActivity, the reward popup that came while it was covered shows
		boolean shown = false;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			// Only a dialog that is actually showing counts.
			shown |= f instanceof ConfirmDialogFragment && ((ConfirmDialogFragment) f).getDialog().isShowing();
		}
		assertTrue(shown);
	}

	@Test
	public void goldWonOnTheTvIsSavedToTheServer() throws Exception {
		chooseRemoteMode();
		connectTv();
		assertTrue(Phone.idleUntil(this::tasksDone, 10000));
		int gold = GameData.getInstance().getGold();
		// "gameover" followed by an amount adds that amount to GameData, which is then saved to
		// the server.
		tv.send("gameover350");
		assertTrue(Phone.idleUntil(() -> GameData.getInstance().getGold() == gold + 350, 5000));
		assertTrue(Phone.idleUntil(this::tasksDone, 10000));
		assertEquals(gold + 350, serverGold());
	}

	@Test
	public void itemMessagesPlayTheItemSound() throws Exception {
		chooseRemoteMode();
		connectTv();
		SoundPool pool = SoundManager.getInstance().getSoundPool();
		tv.send("itemice");
		// The shadow SoundPool records which raw resources were played; "itemice" must play
		// R.raw.ice.
		assertTrue(Phone.idleUntil(() -> shadowOf(pool).wasResourcePlayed(R.raw.ice), 5000));
	}

	@Test
	public void closingTheConnectionBringsBackConnecting() throws Exception {
		chooseRemoteMode();
		connectTv();
		// The TV leaves without a message; the phone must notice the closed socket.
		tv.close();
		assertTrue(Phone.idleUntil(() -> MainActivity.GameState == MainActivity.GAME_STATE_DISCONNECTED, 5000));
		assertEquals(View.VISIBLE, main.connecting.getVisibility());
		assertEquals(View.INVISIBLE, main.joystickLayout.getVisibility());
		// Announcing resumes, so a TV can find the phone again.
		assertTrue(main.broadCastTask.mIsRun);

		// listening and announcing again: a TV can come back
		fromPhone.setLength(0);
		// Clearing both stops the new connection's awaitPhone from matching text sent on the first
		// one.
		seen = 0;
		connectTv();
		assertEquals(View.VISIBLE, main.joystickLayout.getVisibility());
	}

	@Test
	public void aTvThatLeavesWithoutAWordCanConnectAgain() throws Exception {
		chooseRemoteMode();
		// MainActivity.server is static; a different object afterwards shows the listener was
		// replaced.
		Object first = MainActivity.server;
		// Connects and closes at once without ever sending Connected.
		TvClient.connect("127.0.0.1", 8099).close();
		assertTrue(Phone.idleUntil(() -> MainActivity.server != first, 5000));
		connectTv();
		assertEquals(View.VISIBLE, main.joystickLayout.getVisibility());
	}

	@Test
	public void aTapInTheMenuSelectsOnceAndADragSelectsNothing() throws Exception {
		// A count of 5 means no reward popup covers the pad.
		PreferenceUtil.writeNumOfConnectTV(main, 5);
		chooseRemoteMode();
		connectTv();
		tv.send("gs01");
		assertTrue(Phone.idleUntil(() -> MainActivity.GameState == MainActivity.GAME_STATE_MENU, 5000));
		int y = main.touchArea.getHeight() / 2;
		// A tap at one point, then a 100 px drag; only the tap may select.
		touch(MotionEvent.ACTION_DOWN, 10, y);
		touch(MotionEvent.ACTION_UP, 10, y);
		touch(MotionEvent.ACTION_DOWN, 10, y);
		touch(MotionEvent.ACTION_MOVE, 110, y);
		touch(MotionEvent.ACTION_UP, 110, y);
		// Collects everything for 500 ms instead of awaiting a pattern, because the number of
		// releases matters, not the first one.
		for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
			String msg = tv.nextMessage(30);
			if (msg != null) {
				fromPhone.append(msg);
			}
		}
		// Counts "2;" messages after seen, at the buffer start or after a ';' so digits inside
		// coordinates don't count; exactly one must appear.
		Matcher release = Pattern.compile("(?:^|;)2;").matcher(fromPhone.substring(seen));
		int releases = 0;
		while (release.find()) {
			releases++;
		}
		assertEquals(1, releases);
	}

	/** The older listener (ChatServerThread_AND with its Client threads) on the same port. */
	@Test
	public void olderListenerClosesItsOneClientAndDropsWritesBeforeItIsReady() throws Exception {
		// Posting to the main looper lets Phone.idleUntil run what the listener hands over.
		Handler handler = new Handler(Looper.getMainLooper());
		ChatServerThread_AND chat = new ChatServerThread_AND(handler);
		chat.start();
		tv = TvClient.connect("127.0.0.1", 8099);
		// Client is set and alive once the first TV is accepted.
		assertTrue(Phone.idleUntil(() -> chat.Client != null && chat.Client.isAlive(), 5000));
		TvClient second = TvClient.connect("127.0.0.1", 8099);
		// Nothing arrives for the second socket within 5 s while the first is connected.
		assertNull(second.nextMessage(5000)); // turned away while the first is connected
		second.close();
		// Lets the listener run for 100 ms after the second socket closes, before the listener is
		// closed.
		Phone.idleUntil(() -> false, 100);
		chat.close();
		// Closing the listener must also end its client thread.
		assertTrue(Phone.idleUntil(() -> !chat.Client.isAlive(), 5000));
		// The test passes only if sendMessage returns without throwing on a Client whose run()
		// never ran.
		new Client(new Socket(), handler).sendMessage("ack"); // its run() has not opened the writer
	}

	@Test
	public void wifiComingUpClosesTheWifiRequest() throws Exception {
		chooseRemoteMode();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports Wi-Fi as present but disconnected.
		NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
		// Pausing and resuming makes the activity check Wi-Fi again and show requestWifiOnDialog.
		controller.pause().resume();
		assertTrue(main.requestWifiOnDialog.isShowing());

		NetworkInfo on = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, on);
		// Both the per-type and the active network info must say connected before the connectivity
		// broadcast is sent.
		shadowOf(cm).setActiveNetworkInfo(on);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(Phone.idleUntil(() -> !main.requestWifiOnDialog.isShowing(), 5000));
	}

	/** The screen that the TV opened covers MainActivity, which is paused and stopped as Android does. */
	private ActivityController<StoreActivity> cover(Intent intent) {
		// Pause comes before the covering activity starts and stop after it is set up, the order
		// Android uses.
		controller.pause();
		ActivityController<StoreActivity> top = Robolectric.buildActivity(StoreActivity.class, intent).setup();
		controller.stop();
		return top;
	}

	/** Back on the covering screen returns to MainActivity. */
	private void back(ActivityController<StoreActivity> top) {
		// On return the top activity pauses, MainActivity restarts and resumes, and only then is
		// the top one stopped and destroyed.
		top.pause();
		controller.restart().resume();
		top.stop().destroy();
	}

	private void chooseRemoteMode() {
		Fragment dialog = main.getFragmentManager().findFragmentByTag("select_mode_dialog");
		// OK in the mode dialog picks remote mode, as every test relies on.
		dialog.getView().findViewById(R.id.ok_btn).performClick();
		// Gives the listener and the announcement 100 ms to start before a TV connects.
		Phone.idleUntil(() -> false, 100);
	}

	/** The TV connects, says Connected and gets the player's profile back. */
	private void connectTv() throws Exception {
		tv = TvClient.connect("127.0.0.1", 8099);
		tv.send("Connected");
		// The profile reply starts with 3 and has ch of one digit 0 to 3, mi and le of two digits,
		// id of 10 characters, and numeric po and ti.
		awaitPhone("3ch=[0-3]mi=\\d\\dle=\\d\\did=.{10}po=\\d+ti=\\d+");
		assertTrue(Phone.idleUntil(() -> MainActivity.GameState == MainActivity.GAME_STATE_CONNECTED, 5000));
	}

	/** Waits for the phone to send text matching the regex after what was matched before. */
	private Matcher awaitPhone(String regex) {
		Pattern p = Pattern.compile(regex);
		// 5 s deadline. Each round idles the main looper for 20 ms so the phone can send, then
		// waits up to 30 ms for one message.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Phone.idleUntil(() -> false, 20);
			String msg = tv.nextMessage(30);
			if (msg != null) {
				fromPhone.append(msg);
			}
			Matcher m = p.matcher(fromPhone);
			// find(seen) searches the whole buffer but only from the offset, so a message split
			// across reads still matches.
			if (m.find(seen)) {
				seen = m.end();
				return m;
			}
		}
		// The failure shows everything received, to see what came instead.
		throw new AssertionError("phone did not send " + regex + ", got: " + fromPhone);
	}

	private void touch(int action, int x, int y) {
		int[] at = new int[2];
		// dispatchTouchEvent takes window coordinates, so the root view's window offset is added
		// to the view-relative x and y.
		main.findViewById(R.id.activity_main).getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0);
		main.dispatchTouchEvent(ev);
		// Returns the event to MotionEvent's pool; the activity has already handled it.
		ev.recycle();
		// Idles 60 ms so whatever the touch posted runs and reaches the socket.
		Phone.idleUntil(() -> false, 60);
	}

	private Intent awaitStarted() {
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda keep the intent it took; getNextStartedActivity
		// consumes it.
		assertTrue(Phone.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
		return next[0];
	}

	private boolean tasksDone() {
		// While a ProgressDialogFragment exists, a server task is still running.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof ProgressDialogFragment) {
				return false;
			}
		}
		return true;
	}

	/** The gold of this phone's user as the game server keeps it. */
	private static int serverGold() throws Exception {
		// addUserInfoV2 answers with the existing user's record, which includes gold=.
		String answer = post("addUserInfoV2.php", "gmail_0=" + Phone.GMAIL);
		Matcher m = Pattern.compile("gold=(\\d+)").matcher(answer);
		assertTrue(answer, m.find());
		return Integer.parseInt(m.group(1));
	}

	private static String post(String page, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/AirBirds/" + page).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// ISO_8859_1 maps every byte to one char, so any response decodes for the regex.
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}

	private static boolean networkClosed() {
		// Any live thread with one of these classes on its stack means the network work has not
		// ended.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().startsWith("zennodex.TVgame.spaceflight.net.Server")
						|| e.getClassName().startsWith("zennodex.TVgame.spaceflight.BroadCastAsyncTask")) {
					return false;
				}
			}
		}
		// Binding both TCP and UDP on 8099 proves both were released; try-with-resources frees
		// them again at once.
		try (ServerSocket s = new ServerSocket(8099); java.net.DatagramSocket d = new java.net.DatagramSocket(8099)) {
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}
}
