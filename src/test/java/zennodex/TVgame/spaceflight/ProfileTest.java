/*
 * Drives the profile screens, both the new ones reached from MainActivity and the ones opened
 * directly as ProfileActivity. Each change is checked in GameData and also in what the local game
 * server now holds for Phone.GMAIL. startMain waits until the server's account data has replaced
 * the starting last date, so later edits build on loaded data. next() launches whichever activity
 * the previous one asked for, because Robolectric records activity starts but does not run them.
 * saved and savedAs read the account back by posting the account name to the server.
 */
package zennodex.TVgame.spaceflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ConfirmDialogFragment;
import zennodex.TVgame.spaceflight.views.FocusView;
import zennodex.TVgame.spaceflight.views.MinimiView;

/** The profile half of the shop: characters, minimis, the player's name and the policy pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	/** The main screen once the player's account has come from the game server. */
	private static MainActivity startMain() {
		Phone.prepare();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameData data = GameData.getInstance();
		// Loading counts as done once the last date is set and no longer starts with 2014. A
		// further second of idling lets the remaining work settle.
		assertTrue(Phone.idleUntil(() -> data.getLastDate() != null && !data.getLastDate().startsWith("2014"), 20000));
		Phone.idleUntil(() -> false, 1000);
		return main;
	}

	/** Starts the activity that the given one has just asked for. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// Reading the intent consumes it, so each call sees the next requested activity. That same
		// intent is used to build the activity, so its extras arrive too.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static ActivityController<NewProfileActivity> openProfile(MainActivity main) {
		main.findViewById(R.id.new_profile_btn).performClick();
		return next(main, NewProfileActivity.class);
	}

	/**
	 * Returns the first fragment of the type that has a view, or null. It does no idling of its
	 * own.
	 */
	private static <T> T shown(Activity activity, Class<T> type) {
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** A finger down and up on the view, as its touch listener gets it. */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Touches 5 pixels in from the view's top-left corner.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private static void confirm(Activity activity) {
		// Waits up to 2 seconds for the confirm dialog, then presses OK.
		assertTrue(Phone.idleUntil(() -> shown(activity, ConfirmDialogFragment.class) != null, 2000));
		shown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.ok_btn).performClick();
	}

	/** What the game server now holds for the phone's account. */
	private static String saved(String field) throws Exception {
		// Posts the account name as the form field gmail_0 and reads the whole reply.
		HttpURLConnection c = (HttpURLConnection) new URL("http://game-api.example/AirBirds/addUserInfoV2.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("gmail_0=" + URLEncoder.encode(Phone.GMAIL, "UTF-8")).getBytes("UTF-8"));
		}
		String answer;
		try (InputStream in = c.getInputStream()) {
			answer = new String(in.readAllBytes(), "UTF-8");
		}
		// The reply is cut at its separator into field=value parts, and the value of the first
		// part naming the field is returned, or null. For example, the part "stone=5" gives "5"
		// for the field stone.
		for (String part : answer.split("\r\n\n\t\t,")) {
			if (part.startsWith(field + "=")) {
				return part.substring(field.length() + 1);
			}
		}
		return null;
	}

	private static boolean savedAs(String field, String value) {
		// Saves reach the server asynchronously, so this polls for up to 10 seconds, counting any
		// failed request as not yet saved.
		return Phone.idleUntil(() -> {
			try {
				return value.equals(saved(field));
			} catch (Exception e) {
				return false;
			}
		}, 10000);
	}

	@Test
	public void characterIsBoughtWithStoneAndSelected() throws Exception {
		MainActivity main = startMain();
		GameData data = GameData.getInstance();
		// The player has 45 stones and character 1 is not yet owned. The stone count falling to 5
		// shows that buying echo costs 40.
		data.setStone(45);
		data.getCharacter(1).setBuy(false);
		NewProfileActivity profile = openProfile(main).get();
		profile.findViewById(R.id.change_character_profile).performClick();
		NewChangeCharacterActivity characters = next(profile, NewChangeCharacterActivity.class).get();
		TextView stones = (TextView) characters.findViewById(R.id.stone_textview);
		assertEquals("45", stones.getText().toString());

		characters.findViewById(R.id.echo_view).performClick();
		confirm(characters);

		assertTrue(Phone.idleUntil(() -> "5".equals(stones.getText().toString()), 10000));
		assertTrue(data.getCharacter(1).isBuy());
		assertEquals(1, data.getSelectedCharacter());
		assertTrue(savedAs("character_buy_1", "1"));
		assertEquals("5", saved("stone"));
		assertEquals("1", saved("character_used_1"));
		// The buy badge on the character is hidden once it is bought.
		assertEquals(View.GONE, characters.findViewById(R.id.echo_view).findViewById(R.id.buy_imgview).getVisibility());
		Phone.screenshot(characters, "change_character");

		// Picking ice (character 0) moves the used flag from character 1 to 0 on the server.
		characters.findViewById(R.id.ice_view).performClick();
		assertTrue(savedAs("character_used_0", "1"));
		assertEquals("0", saved("character_used_1"));
		assertEquals(0, data.getSelectedCharacter());
	}

	@Test
	public void characterWithoutEnoughStoneOffersTheStoneShop() throws Exception {
		MainActivity main = startMain();
		// 39 stones are not enough for kan, so confirming leads to BuyStoneActivity, and neither
		// the stones nor the purchase change.
		GameData.getInstance().setStone(39);
		GameData.getInstance().getCharacter(3).setBuy(false);
		NewProfileActivity profile = openProfile(main).get();
		profile.findViewById(R.id.change_character_profile).performClick();
		NewChangeCharacterActivity characters = next(profile, NewChangeCharacterActivity.class).get();

		characters.findViewById(R.id.kan_view).performClick();
		confirm(characters);
		next(characters, BuyStoneActivity.class);
		assertFalse(GameData.getInstance().getCharacter(3).isBuy());
		assertEquals(39, GameData.getInstance().getStone());
	}

	@Test
	public void remoteProfileBuysWithStoneAndSelectsACharacter() throws Exception {
		startMain();
		GameData data = GameData.getInstance();
		data.setStone(40);
		data.getCharacter(1).setBuy(false);
		// as the TV's "profile" message opens it
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		profile.findViewById(R.id.change_character_profile).performClick();
		ChangeCharacterActivity characters = next(profile, ChangeCharacterActivity.class).get();

		tap(characters.findViewById(R.id.buy_char_2));
		confirm(characters);
		assertTrue(savedAs("character_buy_1", "1"));
		// All 40 stones are spent, leaving 0.
		assertEquals("0", saved("stone"));
		assertTrue(Phone.idleUntil(() -> "0".equals(((TextView) characters.findViewById(R.id.stone_textview)).getText().toString()), 5000));
		// Constant states are compared because the two drawables are different objects made from
		// the same image.
		assertEquals(characters.getDrawable(R.drawable.eco_character).getConstantState(),
				((ImageView) characters.findViewById(R.id.character_2)).getDrawable().getConstantState());

		tap(characters.findViewById(R.id.character_2));
		assertTrue(savedAs("character_used_1", "1"));
		assertEquals(View.VISIBLE, characters.findViewById(R.id.character_foucs2).getVisibility());
		assertEquals(View.INVISIBLE, characters.findViewById(R.id.character_foucs1).getVisibility());
		Phone.idleUntil(() -> false, 100);
		Phone.screenshot(characters, "remote_change_character");
	}

	@Test
	public void remoteProfileEquipsAMinimi() throws Exception {
		startMain();
		// The player owns type 5 in slot 0 and has nothing equipped, so the minimi picture starts
		// hidden.
		GameData.getInstance().setOwnMinimiType(0, 5);
		GameData.getInstance().setCurrMinimiType(-1);
		ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
		ProfileActivity profile = controller.get();
		assertEquals(View.INVISIBLE, profile.findViewById(R.id.minimi_profile).getVisibility());
		profile.findViewById(R.id.change_minimi).performClick();
		ChangeMinimiActivity minimis = next(profile, ChangeMinimiActivity.class).get();

		minimis.findViewById(R.id.minimi2).performClick();
		assertTrue(savedAs("minimi_used", "5"));
		assertTrue(((FocusView) minimis.findViewById(R.id.minimi2)).getChecked());
		assertFalse(((FocusView) minimis.findViewById(R.id.minimi1)).getChecked());
		Phone.screenshot(minimis, "remote_change_minimi");

		minimis.findViewById(R.id.minimi_back).performClick();
		// Pausing and resuming lets the profile refresh itself, showing the minimi and setting
		// MainActivity.edit_store_profile to 1.
		controller.pause().resume();
		assertEquals(1, MainActivity.edit_store_profile);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.minimi_profile).getVisibility());
		Phone.idleUntil(() -> false, 100);
		Phone.screenshot(profile, "remote_profile");
	}

	@Test
	public void minimisAreEquippedOnTopAndBottom() throws Exception {
		MainActivity main = startMain();
		GameData data = GameData.getInstance();
		// Slot 0 holds type 3 and slot 1 type 8; minimi2 and minimi3 then equip those types.
		data.setOwnMinimiType(0, 3);
		data.setOwnMinimiType(1, 8);
		data.setCurrMinimiType(-1);
		data.setCurrBotMinimiType(-1);
		ActivityController<NewProfileActivity> controller = openProfile(main);
		NewProfileActivity profile = controller.get();

		profile.findViewById(R.id.top_minimi_view).performClick();
		ActivityController<NewChangeMinimiActivity> top = next(profile, NewChangeMinimiActivity.class);
		top.get().findViewById(R.id.minimi2).performClick();
		assertTrue(savedAs("minimi_used", "3"));
		assertTrue(((MinimiView) top.get().findViewById(R.id.minimi2)).getChecked());
		Phone.screenshot(top.get(), "change_minimi_top");
		top.get().findViewById(R.id.minimi_back).performClick();
		assertTrue(top.get().isFinishing());

		profile.findViewById(R.id.bot_minimi_view).performClick();
		NewChangeMinimiActivity bottom = next(profile, NewChangeMinimiActivity.class).get();
		// the top one can't go on the bottom too
		assertFalse(bottom.findViewById(R.id.minimi2).isEnabled());
		bottom.findViewById(R.id.minimi3).performClick();
		assertTrue(savedAs("minimi_used_2", "8"));
		assertEquals("3", saved("minimi_used"));

		controller.pause().resume();
		assertEquals(1, MainActivity.edit_store_profile);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.bot_minimi_view).findViewById(R.id.minimi_imgview).getVisibility());
		Phone.idleUntil(() -> false, 100);
		Phone.screenshot(profile, "profile");
	}

	@Test
	public void profileNameEditIsSaved() throws Exception {
		MainActivity main = startMain();
		GameData.getInstance().setUserId("Rookie1");
		NewProfileActivity profile = openProfile(main).get();
		EditText name = (EditText) profile.findViewById(R.id.character_name_edit);

		// The name is typed one character at a time, as a keyboard would enter it. The hyphen and
		// the space are dropped, leaving "Ace7pilot".
		name.setText("");
		for (char typed : "Ace-7 pilot".toCharArray()) {
			name.append(String.valueOf(typed));
		}
		assertEquals("Ace7pilot", name.getText().toString());
		// The Done action is what saves the name.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(savedAs("user_id", "Ace7pilot"));
		assertEquals("Ace7pilot", GameData.getInstance().getUserId());

		name.setText("Rookie1");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(savedAs("user_id", "Rookie1"));

		SoundPool pool = SoundManager.getInstance().getSoundPool();
		// SoundPool's record of playbacks is cleared, so the back button must account for exactly
		// one button sound.
		shadowOf(pool).clearPlayed();
		profile.findViewById(R.id.back_profile).performClick();
		assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.button).size());
	}

	@Test
	public void remoteProfileNameEditedBackIsSaved() throws Exception {
		startMain();
		GameData.getInstance().setUserId("Rookie1");
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		EditText name = (EditText) profile.findViewById(R.id.Character_name);
		name.setText("Ace7pilot");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(savedAs("user_id", "Ace7pilot"));
		name.setText("Rookie1");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(savedAs("user_id", "Rookie1"));
	}

	@Test
	public void policyTabsOpen() throws Exception {
		MainActivity main = startMain();
		NewProfileActivity profile = openProfile(main).get();
		profile.findViewById(R.id.policy).performClick();
		Policy policy = next(profile, Policy.class).get();

		// Robolectric keeps a tab's page as its intent; each is opened here as the tab would
		policy.getTabHost().setCurrentTab(1);
		assertEquals("tab2", policy.getTabHost().getCurrentTabTag());
		assertPage(policy, "tab1", R.string.term_of_service, WebView1.class, R.string.url_term_of_service);
		assertPage(policy, "tab2", R.string.privacy_policy, WebView2.class, R.string.url_privacy_policy);
	}

	private static void assertPage(Policy policy, String tag, int title, Class<? extends Activity> page, int url) throws Exception {
		// Finds the tab by its tag, checks that its label is the page title, and then starts its
		// content intent as its own activity.
		ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(policy.getTabHost()).getSpecByTag(tag));
		assertEquals(policy.getString(title), tab.getIndicatorLabel());
		Activity opened = Robolectric.buildActivity(page, tab.getContentAsIntent()).setup().get();
		WebView web = (WebView) opened.findViewById(R.id.webview1);
		assertEquals(policy.getString(url), shadowOf(web).getLastLoadedUrl());
		// the page the WebView shows, as the game server serves it
		HttpURLConnection c = (HttpURLConnection) new URL(policy.getString(url)).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>" + policy.getString(title) + "</h1>"));
		}
	}
}
