/*
 * Drives MainActivity under Robolectric against GameServer. It checks that the account survives a
 * save and a new start, that a failed load closes the screen, and that a failed save can be
 * retried or given up. The tests share the GameData singleton and begin with Phone.prepare().
 * Phone.idleUntil with a condition that never holds serves as a plain wait of the given
 * milliseconds.
 */
package zennodex.TVgame.spaceflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ReadErrorAlertDialog;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;

/** The account is loaded from the game server at start, and every change is saved back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class AccountTest {

	@After
	public void serverBackUp() throws Exception {
		// A test may leave the server stopped, so it is started again before the next test.
		standin.GameServer.start();
	}

	private static MainActivity startMain() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		return c.get();
	}

	/**
	 * Returns the first fragment of the given type, or null when none is shown.
	 */
	private static Fragment dialog(MainActivity main, Class<?> type) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void firstStartCreatesAccountAndLaterStartLoadsWhatWasSaved() {
		Phone.prepare();
		MainActivity first = startMain();
		GameData data = GameData.getInstance();
		// the first start creates the account and saves the day's attendance
		assertTrue(Phone.idleUntil(() -> data.getLastDate() != null && !data.getLastDate().startsWith("2014"), 20000));
		String today = data.getLastDate();

		// Every value is changed before the save so that each one can be checked after the reload.
		data.setGold(4321);
		data.setStone(17);
		data.getCharacter(2).setBuy("1");
		data.getCharacter(2).setLevel(6);
		data.setCurrMinimiType(3);
		first.startWriteServerTask();
		Phone.idleUntil(() -> false, 1500);
		first.finish();

		// Local values are wiped first, so the asserts below can only pass if the second start
		// loads them from the server; gold reaching 4321 marks that load as done.
		data.setGold(0);
		data.setStone(0);
		data.getCharacter(2).setBuy("0");
		data.getCharacter(2).setLevel(1);
		data.setCurrMinimiType(-1);
		data.setLastDate(null);
		startMain();
		assertTrue(Phone.idleUntil(() -> data.getGold() == 4321, 20000));
		assertEquals(17, data.getStone());
		assertTrue(data.getCharacter(2).isBuy());
		assertEquals(6, data.getCharacter(2).getLevel());
		assertEquals(3, data.getCurrMinimiType());
		assertEquals(today, data.getLastDate());
	}

	@Test
	public void withServerDownReadErrorShowsAndMainCloses() throws Exception {
		Phone.prepare();
		// start().stop() leaves the server down, so the first load fails.
		standin.GameServer.start().stop();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();

		assertTrue(Phone.idleUntil(() -> dialog(main, ReadErrorAlertDialog.class) != null, 20000));
		c.pause().saveInstanceState(new Bundle()).stop(); // Home while the error shows
		// Even with the activity stopped and its state saved, the read error must still end with
		// MainActivity finishing.
		assertTrue(Phone.idleUntil(main::isFinishing, 10000));
	}

	/** MainActivity with the account loaded and the day's attendance saved. */
	private static MainActivity startLoaded() {
		Phone.prepare();
		MainActivity main = startMain();
		GameData data = GameData.getInstance();
		assertTrue(Phone.idleUntil(() -> data.getLastDate() != null && !data.getLastDate().startsWith("2014"), 20000));
		Phone.idleUntil(() -> false, 1500);
		return main;
	}

	private static void click(MainActivity main, int button) {
		dialog(main, WriteErrorAlertDialog.class).getView().findViewById(button).performClick();
		Phone.idleUntil(() -> false, 1500);
	}

	/** What the server keeps: the next start loads it. */
	private static void assertServerGoldAndStone(int gold, int stone) {
		// Zeroing the local counts first makes the reload the only way to reach the expected
		// values; gold signals the load, so stone is checked only after gold matches.
		GameData.getInstance().setGold(0);
		GameData.getInstance().setStone(0);
		startMain();
		assertTrue(Phone.idleUntil(() -> GameData.getInstance().getGold() == gold, 20000));
		assertEquals(stone, GameData.getInstance().getStone());
	}

	@Test
	public void failedSaveKeepsTheChangeForRetryAndGivingUpRestores() throws Exception {
		MainActivity main = startLoaded();
		GameData data = GameData.getInstance();
		// the snapshot a screen takes before a change; giving up rolls back to it
		data.setGold(100);
		GameData.save();
		data.setGold(777);
		standin.GameServer.start().stop();
		main.startWriteServerTask();
		assertTrue(Phone.idleUntil(() -> dialog(main, WriteErrorAlertDialog.class) != null, 20000));
		// The failed save keeps the unsaved 777 in GameData rather than rolling back to 100, so
		// the OK retry below saves 777.
		assertEquals(777, data.getGold());
		standin.GameServer.start();
		click(main, R.id.ok_btn);

		// A new snapshot is taken at 777, so giving up the 888 change must restore 777, and the
		// test expects cancel to finish MainActivity as well.
		GameData.save();
		data.setGold(888);
		standin.GameServer.start().stop();
		main.startWriteServerTask();
		assertTrue(Phone.idleUntil(() -> dialog(main, WriteErrorAlertDialog.class) != null, 20000));
		click(main, R.id.cancel_btn);
		assertEquals(777, data.getGold());
		assertTrue(main.isFinishing());

		standin.GameServer.start();
		// The server holds 777 from the earlier retry, not 888, and the stone count is unchanged.
		assertServerGoldAndStone(777, data.getStone());
	}

	@Test
	public void newDayWithFailingSaveAsksOnceAndRetrySavesTheReward() throws Exception {
		MainActivity main = startLoaded();
		GameData data = GameData.getInstance();
		int gold = data.getGold(), stone = data.getStone();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Yesterday's date, written as yyyy-MM-dd with Locale.US digits, makes countDay see a new
		// day.
		data.setLastDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()));
		standin.GameServer.start().stop();
		main.countDay();
		assertTrue(Phone.idleUntil(() -> dialog(main, WriteErrorAlertDialog.class) != null, 20000));
		// The extra 3 s gives any second error dialog time to appear before the check that none is
		// left after one OK.
		Phone.idleUntil(() -> false, 3000);

		standin.GameServer.start();
		click(main, R.id.ok_btn);
		assertEquals(null, dialog(main, WriteErrorAlertDialog.class));
		// The reward is one stone and no gold, e.g. gold 200 and stone 5 before become 200 and 6
		// on the server.
		assertServerGoldAndStone(gold, stone + 1);
	}
}
