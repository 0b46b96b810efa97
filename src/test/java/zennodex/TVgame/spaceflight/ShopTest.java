/*
 * Drives the shop screens under Robolectric and checks both what they show and what reaches the
 * player's record on the game server. Each test starts from a fresh GameData singleton, unpaid
 * billing and an account named after the test method, so tests that share one server never read
 * each other's records. The helpers tap views, run the main looper, find the visible dialog of a
 * given type and read its message. They read saved fields back through the HTTP endpoint that
 * creates a record, and read the purchase log reflectively from standin.GameServer's records.
 */
package zennodex.TVgame.spaceflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Billing;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ConfirmDialogFragment;
import zennodex.TVgame.spaceflight.dialog.MessageDialogFragment;
import zennodex.TVgame.spaceflight.dialog.MinimiDialogFragment;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;
import zennodex.TVgame.spaceflight.util.SharedPreferencesUtil;
import zennodex.TVgame.spaceflight.views.ProfileFlightView;

/** The shops: items bought with gold, stone traded for gold, stone bought with money. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ShopTest {

	@Rule
	public TestName name = new TestName();

	/**
	 * Set per test in signedIn() from the test method's name, and sent as gmail_0 when the record
	 * is read or created.
	 */
	private String gmail;
	private GameData data;

	/**
	 * Billing's flag is static and outlives a test, so it is reset to unpaid here;
	 * GameData.destroy() before getInstance() gives each test a new singleton instead of the last
	 * test's gold, stone and items.
	 */
	@Before
	public void signedIn() {
		Phone.prepare();
		Billing.setPaid(false);
		GameData.destroy();
		data = GameData.getInstance();
		gmail = name.getMethodName() + "@shop.example"; // a player of its own on the shared server
		// Writes slot 0 of the array getGmailAccounts() returns; the shop saves and the server()
		// and purchaseLog() reads then all refer to this one account.
		data.getGmailAccounts()[0] = gmail;
	}

	@Test
	public void goldBuysLevelPowerShotTimeBoosterAndMinimi() throws Exception {
		// Creates the player's record first; without one the saves fail with a server error, as
		// the failedBuy test shows.
		server(gmail);
		data.setGold(100000);
		NewStoreActivity store = Robolectric.buildActivity(NewStoreActivity.class).setup().get();

		// Each purchase is awaited until its tile's image changes, up to the 10000 limit given to
		// Phone.idleUntil, so the next buy starts only after the previous one has been applied.
		buy(store, R.id.shop_level_bg);
		assertTrue(Phone.idleUntil(() -> image(store, R.id.shop_current_level) == R.drawable.character_lv2, 10000));
		buy(store, R.id.shop_powershot);
		assertTrue(Phone.idleUntil(() -> image(store, R.id.shop_powershot_item_num) == R.drawable.item_num1, 10000));
		buy(store, R.id.shop_time);
		assertTrue(Phone.idleUntil(() -> image(store, R.id.shop_time_item_num) == R.drawable.item_num1, 10000));
		buy(store, R.id.booster_1500);
		assertTrue(Phone.idleUntil(() -> image(store, R.id.shop_booster_1500_item_num) == R.drawable.item_num1, 10000));
		buy(store, R.id.shop_minimi);
		// The minimi buy is done once its dialog is visible; the owned slot it fills is checked
		// below through minimi_1.
		assertTrue(Phone.idleUntil(() -> dialog(store, MinimiDialogFragment.class) != null, 10000));

		assertEquals("45000", text(store, R.id.shop_gold_text)); // 100000 - 1000 - 3000 - 7000 - 4000 - 40000
		// Read again after all the buys, so these values are the ones the shop saved, not the ones
		// it showed.
		Map<String, String> saved = server(gmail);
		assertEquals("45000", saved.get("gold"));
		assertEquals("2", saved.get("level_0"));
		assertEquals("1", saved.get("powershot_num"));
		assertEquals("1", saved.get("time_num"));
		assertEquals("1", saved.get("booster_1500_num"));
		// Only checks that slot 1 is no longer "-1", since the type drawn is random.
		assertNotEquals("-1", saved.get("minimi_1"));

		ProfileFlightView flight = (ProfileFlightView) store.findViewById(R.id.flight_view);
		// Switched into profile mode and redrawn, so the level image is expected to show for the
		// level bought above.
		flight.setIsProfile(true);
		flight.update();
		assertEquals(View.VISIBLE, flight.findViewById(R.id.profile_level_image).getVisibility());
	}

	@Test
	public void tooLittleGoldOrStoneShowsLackPopupLeadingToBuyStone() {
		data.setGold(0);
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		touch(store.findViewById(R.id.shop_powershot));
		touch(store.findViewById(R.id.shop_purchase_button));
		idle();
		assertEquals(store.getString(R.string.lack_of_glod), dialogText(dialog(store, MessageDialogFragment.class)));
		// With 0 gold the popup appears and the item count must stay 0, so nothing was granted
		// before the check.
		assertEquals(0, data.getPowershot());

		// No stone is set and GameData is fresh, so trading for gold hits the lack-of-mineral
		// confirm, whose OK is expected to open BuyStoneActivity.
		BuyGoldActivity gold = Robolectric.buildActivity(BuyGoldActivity.class).setup().get();
		gold.findViewById(R.id.gold1).performClick();
		idle();
		Fragment lack = dialog(gold, ConfirmDialogFragment.class);
		assertEquals(gold.getString(R.string.lack_of_mineral), dialogText(lack));
		lack.getView().findViewById(R.id.ok_btn).performClick();
		assertEquals(BuyStoneActivity.class.getName(), shadowOf(gold).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lackPopupDueWhileTheShopIsInTheBackgroundClosesQuietly() {
		data.setGold(0);
		ActivityController<StoreActivity> c = Robolectric.buildActivity(StoreActivity.class).setup();
		touch(c.get().findViewById(R.id.shop_powershot));
		touch(c.get().findViewById(R.id.shop_purchase_button));
		idle();
		c.pause().saveInstanceState(new Bundle()).stop(); // Home
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		c.restart().start().resume();
		assertEquals(null, dialog(c.get(), MessageDialogFragment.class));

		ActivityController<NewStoreActivity> n = Robolectric.buildActivity(NewStoreActivity.class).setup();
		buy(n.get(), R.id.shop_powershot);
		idle();
		n.pause().saveInstanceState(new Bundle()).stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		n.restart().start().resume();
		assertEquals(null, dialog(n.get(), MessageDialogFragment.class));
	}

	@Test
	public void minimiDrawWithAllTwelveOwnedEnds() throws Exception {
		for (int i = 0; i < GameData.MAX_MINIMI_NUM; i++) {
			data.setOwnMinimiType(i, i + 1);
		}
		// Drawn on a daemon thread with a 2000 ms join, so a draw that keeps looping fails the
		// test instead of hanging it, and cannot keep the JVM alive afterwards.
		Thread draw = new Thread(data::createRandomMinimi);
		draw.setDaemon(true);
		draw.start();
		draw.join(2000);
		assertFalse(draw.isAlive());
	}

	@Test
	public void buyGoldTradesStoneForGold() throws Exception {
		server(gmail);
		data.setStone(12);
		BuyGoldActivity gold = Robolectric.buildActivity(BuyGoldActivity.class).setup().get();
		assertEquals("12", text(gold, R.id.stone_textview));

		gold.findViewById(R.id.gold2).performClick(); // 10 stones for 60000 gold
		// Confirms the trade in the platform AlertDialog; the activity finishing marks the trade
		// as done and saved.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Phone.idleUntil(gold::isFinishing, 10000));

		// 65000 after adding 60000 means the player held 5000 gold before the trade; stone goes 12
		// - 10 = 2.
		assertEquals(65000, GameData.getInstance().getGold());
		assertEquals(2, GameData.getInstance().getStone());
		Map<String, String> saved = server(gmail);
		assertEquals("65000", saved.get("gold"));
		assertEquals("2", saved.get("stone"));
	}

	@Test
	public void buyStoneUnpaidAddsNothing() {
		data.setStone(3);
		BuyStoneActivity shop = Robolectric.buildActivity(BuyStoneActivity.class).setup().get();
		shop.findViewById(R.id.stone2).performClick();
		idle();

		// With billing unpaid, the purchase answers cancelled, and both the stored count and the
		// shown count stay 3.
		assertEquals(shop.getString(R.string.cancelled), dialogText(dialog(shop, MessageDialogFragment.class)));
		assertEquals(3, GameData.getInstance().getStone());
		assertEquals("3", text(shop, R.id.stone_textview));
	}

	@Test
	public void buyStonePaidAddsStoneAndLogsPurchase() throws Exception {
		server(gmail);
		Billing.setPaid(true);
		data.setStone(3);
		BuyStoneActivity shop = Robolectric.buildActivity(BuyStoneActivity.class).setup().get();
		shop.findViewById(R.id.stone2).performClick(); // 30 stones
		// The shown count is 3 + 30 = 33 right after the click, before the save finishes and the
		// activity closes.
		assertEquals("33", text(shop, R.id.stone_textview));
		assertTrue(Phone.idleUntil(shop::isFinishing, 10000));

		assertEquals("33", server(gmail).get("stone"));
		assertTrue(Phone.idleUntil(() -> purchaseLog(gmail) != null, 10000));
		// The log entry holds the new total in current_stone and the count before the purchase, 3,
		// in changed_stone, not the 30 added.
		assertEquals("33", purchaseLog(gmail).get("current_stone"));
		assertEquals("3", purchaseLog(gmail).get("changed_stone"));
	}

	@Test
	public void paidStoneWhoseSaveIsGivenUpIsKeptForTheNextLoad() {
		// no record on the server for this player, so the save fails
		Billing.setPaid(true);
		data.setStone(3);
		BuyStoneActivity shop = Robolectric.buildActivity(BuyStoneActivity.class).setup().get();
		shop.findViewById(R.id.stone1).performClick(); // 10 stones
		assertTrue(Phone.idleUntil(() -> dialog(shop, WriteErrorAlertDialog.class) != null, 10000));
		// Cancelling the write-error dialog gives the save up. The 10 paid stones are not added to
		// the 3 held; they are kept as pending stone in SharedPreferences.
		dialog(shop, WriteErrorAlertDialog.class).getView().findViewById(R.id.cancel_btn).performClick();

		assertEquals(3, GameData.getInstance().getStone());
		assertEquals("3", text(shop, R.id.stone_textview));
		assertEquals(10, SharedPreferencesUtil.getPendingStone(shop));
	}

	@Test
	public void failedBuyGivenUpShowsTheGoldBackAndEachFailureItsOwnCause() throws Exception {
		data.setGold(100000);
		NewStoreActivity store = Robolectric.buildActivity(NewStoreActivity.class).setup().get();
		// Starting and at once stopping the server makes the request fail at the network level.
		// The finally block restarts it even if the wait fails, because the other tests share this
		// server.
		standin.GameServer.start().stop();
		try {
			buy(store, R.id.shop_powershot);
			assertTrue(Phone.idleUntil(() -> dialog(store, WriteErrorAlertDialog.class) != null, 10000));
		} finally {
			standin.GameServer.start();
		}
		assertEquals(store.getString(R.string.write_network_error), dialogText(dialog(store, WriteErrorAlertDialog.class)));
		dialog(store, WriteErrorAlertDialog.class).getView().findViewById(R.id.cancel_btn).performClick();
		// After giving up, the gold shown is back at 100000, so no deduction stays on screen for a
		// purchase that was not saved.
		assertEquals("100000", text(store, R.id.shop_gold_text));

		// the server is up again but holds no record for this player
		buy(store, R.id.shop_powershot);
		assertTrue(Phone.idleUntil(() -> dialog(store, WriteErrorAlertDialog.class) != null, 10000));
		assertEquals(store.getString(R.string.write_server_error), dialogText(dialog(store, WriteErrorAlertDialog.class)));
	}

	@Test
	public void levelTileAfterACappedItemShowsItsPriceAndTitle() {
		// Powershot is set to 9 and its tile is selected first; the assertions check that the
		// level tile chosen next still shows its price, title and description.
		data.setPowershot(9);
		NewStoreActivity store = Robolectric.buildActivity(NewStoreActivity.class).setup().get();
		store.findViewById(R.id.shop_powershot).performClick();
		store.findViewById(R.id.shop_level_bg).performClick();
		assertEquals(View.VISIBLE, store.findViewById(R.id.price_textview).getVisibility());
		assertEquals(store.getString(R.string.arms_upgrade), text(store, R.id.item_title_textview));
		assertEquals(View.VISIBLE, store.findViewById(R.id.item_desc_textview).getVisibility());
	}

	// ---- helpers ----

	/** Selects an item of NewStoreActivity, then presses its buy button. */
	private static void buy(Activity store, int itemId) {
		store.findViewById(itemId).performClick();
		store.findViewById(R.id.shop_purchase_button).performClick();
	}

	/** A tap as StoreActivity's touch listeners receive it. */
	private static void touch(View v) {
		// A down then an up at (1,1) with times 0 reach the view's OnTouchListener, which
		// performClick() would bypass.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int image(Activity a, int id) {
		// Robolectric's shadow records the resource a drawable was built from, so the image can be
		// compared with an R.drawable id.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The dialog of this type that the activity shows, or null. */
	private static Fragment dialog(Activity a, Class<? extends DialogFragment> type) {
		// Only a visible fragment counts, so a dismissed dialog still held by the FragmentManager
		// is not returned; the first match wins.
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	private static String dialogText(Fragment f) {
		// Expects the dialog layout to contain msg_textview, as the message dialogs here do.
		return ((TextView) f.getView().findViewById(R.id.msg_textview)).getText().toString();
	}

	/** The player's record on the game server's stand-in, read as the app reads it; created when new. */
	private static Map<String, String> server(String gmail) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://game-api.example/AirBirds/addUserInfoV2.php").openConnection();
		// Setting doOutput makes HttpURLConnection send a POST with the form body below.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("gmail_0=" + URLEncoder.encode(gmail, "UTF-8")).getBytes("UTF-8"));
		}
		Map<String, String> record = new HashMap<String, String>();
		// The response is split on a fixed separator sequence; each part is kept as key=value, and
		// a part with no '=' or starting with '=' (eq <= 0) is skipped.
		for (String field : new String(c.getInputStream().readAllBytes(), "UTF-8").split("\r\n\n\t\t,")) {
			int eq = field.indexOf('=');
			if (eq > 0) {
				record.put(field.substring(0, eq), field.substring(eq + 1));
			}
		}
		return record;
	}

	/** The player's entry in the stand-in's purchase log (it has no endpoint to read it), or null. */
	@SuppressWarnings("unchecked")
	private static Map<String, String> purchaseLog(String gmail) {
		try {
			// The server object is reached through a system property, and its private purchases
			// list through reflection.
			Object records = System.getProperties().get("standin.GameServer.records");
			java.lang.reflect.Field f = records.getClass().getDeclaredField("purchases");
			f.setAccessible(true);
			// Locked on the records object while iterating the list, which the server side can
			// append to from its own thread.
			synchronized (records) {
				for (Map<String, String> p : (List<Map<String, String>>) f.get(records)) {
					// Requires a comma after the account, so one account name that is a prefix of
					// another does not match its entries.
					if (p.get("gmail").startsWith(gmail + ",")) {
						return p;
					}
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			// Turns a renamed or missing field into a test failure instead of a checked exception.
			throw new AssertionError(e);
		}
	}
}
