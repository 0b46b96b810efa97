/*
 * Exercises MainActivity's dialogs, plus the help, joystick-test and result screens, with the
 * local game server from Phone.prepare. startMain gives each test a fresh account and cleared SNS
 * login state, then gets past the mode chooser, so every test begins with the attendance popup
 * showing; most tests close it first. The helpers dialog, click and tap idle the main looper after
 * acting, so that fragment transactions and delayed work have run before anything is asserted.
 * GameData and MainActivity's static login flags are shared across the whole process, which is why
 * startMain resets them.
 */
package zennodex.TVgame.spaceflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import kr.co.zennodex.util.PreferenceUtil;
import kr.co.zennodex.views.JoystickView;
import zennodex.TVgame.spaceflight.controller.StageController;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ConfirmDialogFragment;
import zennodex.TVgame.spaceflight.dialog.DailyRewardDialogFragment;
import zennodex.TVgame.spaceflight.dialog.MessageDialogFragment;
import zennodex.TVgame.spaceflight.dialog.OptionDialogFragment;
import zennodex.TVgame.spaceflight.dialog.RewardDescDialogFragment;
import zennodex.TVgame.spaceflight.dialog.RewardDialogFragment;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;
import zennodex.TVgame.spaceflight.sns.SNSHelper;
import zennodex.TVgame.spaceflight.views.SlideButton;

/** The main screen's side jobs: daily reward, reward list, options, sign-in, help and the post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainSideJobsTest {

	/**
	 * A player new to the game server starts the app (a fresh process: no SNS login yet) and picks
	 * the phone mode; returns once the day's attendance popup is up.
	 */
	private static MainActivity startMain() {
		Context ctx = Phone.prepare();
		// This removes the account that prepareOffline just added. The replacement name is made
		// unique with System.nanoTime(), so no two calls use the same account.
		shadowOf(AccountManager.get(ctx)).removeAllAccounts();
		shadowOf(AccountManager.get(ctx)).addAccount(new Account("side" + System.nanoTime() + "@gmail.example", "com.google"));
		// These static flags outlive each activity, so a login from an earlier test would
		// otherwise carry over.
		MainActivity.isFacebookLogin = false;
		MainActivity.isTwitterLogin = false;
		GameData.getInstance().setFacebook(0);
		GameData.getInstance().setTwitter(0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Chooses phone mode in the mode chooser and confirms it. The attendance popup then comes
		// only after background work, which can take up to 20 seconds.
		View mode = ((DialogFragment) main.getFragmentManager().findFragmentByTag("select_mode_dialog")).getView();
		mode.findViewById(R.id.mobile_view).performClick();
		mode.findViewById(R.id.ok_btn).performClick();
		assertTrue(Phone.idleUntil(() -> main.getFragmentManager().findFragmentByTag("daily_reward_dialog") != null, 20000));
		return main;
	}

	private static View dialog(Activity a, Class<?> type) {
		// The condition is always false, so this is a fixed 100 ms idle that lets pending fragment
		// work finish. The method returns the view of the first fragment of the given type whose
		// dialog is showing, or null.
		Phone.idleUntil(() -> false, 100);
		for (Fragment f : a.getFragmentManager().getFragments()) {
			Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
			if (type.isInstance(f) && d != null && d.isShowing()) {
				return f.getView();
			}
		}
		return null;
	}

	/**
	 * Clicks the view with that id inside root, then idles 100 ms so the click's follow-up work
	 * can run.
	 */
	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		Phone.idleUntil(() -> false, 100);
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Sends a down and an up at the same point, 50 ms apart, then idles 800 ms for whatever
		// the touch sets off.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Phone.idleUntil(() -> false, 800);
	}

	private static void tapHandle(SlideButton slide) {
		View h = slide.getHandle();
		// Aims at the centre of the handle. The handle's left and top are relative to the
		// SlideButton, which is the view that gets the touch.
		tap(slide, h.getLeft() + h.getWidth() / 2f, h.getTop() + h.getHeight() / 2f);
	}

	private static int picture(View v) {
		// Returns the resource id the ImageView's drawable was made from, so it can be compared
		// with R.drawable values.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void newDayShowsAttendanceAndGivesStoneOrGold() throws Exception {
		GameData data = GameData.getInstance();
		int stone = data.getStone();
		MainActivity main = startMain();
		View daily = dialog(main, DailyRewardDialogFragment.class);
		// The first day gives one stone.
		assertEquals(stone + 1, data.getStone());
		assertEquals(R.drawable.daily_1_reward, picture(daily.findViewById(R.id.desc_imgview)));
		assertTrue(daily.findViewById(R.id.day_1_view).isEnabled());
		assertFalse(daily.findViewById(R.id.day_2_view).isEnabled());
		click(daily, R.id.ok_btn);

		// the next day is the seventh in a row
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The last date is set to yesterday, in the same yyyy-MM-dd form, and the streak to 6.
		// countDay then counts a seventh day in a row, which pays 20000 gold.
		data.setLastDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()));
		PreferenceUtil.writeDays(main, 6);
		int gold = data.getGold();
		main.countDay();
		daily = dialog(main, DailyRewardDialogFragment.class);
		assertEquals(gold + 20000, data.getGold());
		assertEquals(R.drawable.daily_7_reward, picture(daily.findViewById(R.id.desc_imgview)));
		assertTrue(daily.findViewById(R.id.day_7_view).isEnabled());
		assertFalse(daily.findViewById(R.id.day_8_view).isEnabled());
		Phone.screenshot(main, "daily-reward");
	}

	@Test
	public void attendanceComesOnAnyEarlierDateOnly() {
		MainActivity main = startMain();
		click(dialog(main, DailyRewardDialogFragment.class), R.id.ok_btn);
		GameData data = GameData.getInstance();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar when = Calendar.getInstance();
		String today = day.format(when.getTime());

		// the same day of the month, a year before
		when.add(Calendar.YEAR, -1);
		// A date a year back is still earlier, so it gives the reward and moves the last date to
		// today.
		data.setLastDate(day.format(when.getTime()));
		int stone = data.getStone();
		main.countDay();
		assertNotNull(dialog(main, DailyRewardDialogFragment.class));
		assertEquals(stone + 1, data.getStone());
		assertEquals(today, data.getLastDate());
		click(dialog(main, DailyRewardDialogFragment.class), R.id.ok_btn);

		// the same date, then a later one (the clock set back): no reward
		when.add(Calendar.YEAR, 2);
		// Today's date and a date a year ahead must both give no popup and no stone, and must
		// leave the stored last date as it was.
		for (String last : new String[] { today, day.format(when.getTime()) }) {
			data.setLastDate(last);
			main.countDay();
			assertEquals(null, dialog(main, DailyRewardDialogFragment.class));
			assertEquals(stone + 1, data.getStone());
			assertEquals(last, data.getLastDate());
		}
	}

	@Test
	public void mainScreenWithItsLoopingMusicRunsAMinute() {
		MainActivity main = startMain();
		click(dialog(main, DailyRewardDialogFragment.class), R.id.ok_btn);
		for (int s = 0; s < 60; s++) {
			long t = System.nanoTime();
			// Each simulated second must finish within 5 real seconds. A looper that keeps
			// re-posting work, for example around the looping music, would take longer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue("main looper flooded at second " + s, System.nanoTime() - t < 5_000_000_000L);
		}
		assertFalse(main.isFinishing());
	}

	@Test
	public void rewardListOpensEachDescriptionAndLogsInAfterOptionsWereClosed() throws Exception {
		MainActivity main = startMain();
		click(dialog(main, DailyRewardDialogFragment.class), R.id.ok_btn);
		// Options are opened and closed before the reward list, as the test's name requires.
		click(main.findViewById(R.id.option_btn_layout), R.id.option_btn);
		click(dialog(main, OptionDialogFragment.class), R.id.option_close_btn);

		click(main.findViewById(R.id.option_btn_layout), R.id.reward_btn);
		View list = dialog(main, RewardDialogFragment.class);
		int[] rows = { R.id.con_tv_layout, R.id.reward_view1, R.id.reward_view2, R.id.reward_view3,
				R.id.reward_view4, R.id.reward_view5, R.id.reward_view6 };
		int[] texts = { R.string.reward_connect_tv, R.string.reward_new_record, R.string.reward_7_day_attendance,
				R.string.reward_14_day_attendance, R.string.reward_review, R.string.reward_facebook, R.string.reward_twitter };
		for (int i = 0; i < rows.length; i++) {
			click(list, rows[i]);
			View desc = dialog(main, RewardDescDialogFragment.class);
			assertEquals(main.getString(texts[i]), ((TextView) desc.findViewById(R.id.textview)).getText().toString());
			// Only rows 4 to 6 (review, Facebook, Twitter) show an action button.
			assertEquals(i >= 4, desc.findViewById(R.id.btn).getVisibility() == View.VISIBLE);
			// The Facebook row presses its button, which logs in. Every other row just closes its
			// description.
			click(desc, rows[i] == R.id.reward_view5 ? R.id.btn : R.id.close_btn);
		}
		// the Facebook row's button logged in: the row is now taken
		assertTrue(MainActivity.isFacebookLogin);
		assertFalse(list.findViewById(R.id.reward_view5).isEnabled());
		assertTrue(list.findViewById(R.id.reward_view6).isEnabled());
	}

	@Test
	public void reviewRewardNeedsAStoreAppAndAGivenUpSaveTakesItBackWhole() throws Exception {
		MainActivity main = startMain();
		click(dialog(main, DailyRewardDialogFragment.class), R.id.ok_btn);
		GameData data = GameData.getInstance();
		int stone = data.getStone();
		click(main.findViewById(R.id.option_btn_layout), R.id.reward_btn);
		// With activity checking on, an activity start that no app can handle fails. The first
		// press on the review button therefore finds no store app, and the second press, after
		// checking is turned off, goes through.
		shadowOf(main.getApplication()).checkActivities(true); // no store app on this phone
		click(dialog(main, RewardDialogFragment.class), R.id.reward_view4);
		click(dialog(main, RewardDescDialogFragment.class), R.id.btn);
		shadowOf(main.getApplication()).checkActivities(false);
		click(dialog(main, RewardDialogFragment.class), R.id.reward_view4);
		click(dialog(main, RewardDescDialogFragment.class), R.id.btn);

		// Stops the game server, so the save that follows fails.
		standin.GameServer.start().stop();
		// Sends RESULT_OK back for the activity the review button started. That is what grants the
		// 5 stones.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(stone + 5, data.getStone());
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof MessageDialogFragment) {
				((DialogFragment) f).getDialog().cancel(); // Back
			}
		}
		// Closing the reward list triggers a save. With the server down, this brings up the
		// write-error dialog. Cancelling it gives up the save and takes back both the stones and
		// the review flag.
		click(dialog(main, RewardDialogFragment.class), R.id.close_btn);
		assertTrue(Phone.idleUntil(() -> dialog(main, WriteErrorAlertDialog.class) != null, 20000));
		click(dialog(main, WriteErrorAlertDialog.class), R.id.cancel_btn);
		assertEquals(stone, data.getStone());
		assertEquals(0, data.getReview());
	}

	@Test
	public void facebookLoginFromOptionsGivesStoneOnceAndLogoutTurnsTheButtonBack() {
		MainActivity main = startMain();
		click(dialog(main, DailyRewardDialogFragment.class), R.id.ok_btn);
		GameData data = GameData.getInstance();
		int stone = data.getStone();
		click(main.findViewById(R.id.option_btn_layout), R.id.option_btn);
		View options = dialog(main, OptionDialogFragment.class);
		View facebook = options.findViewById(R.id.facebook_btn);
		// Before login the button shows the login image.
		assertEquals(R.drawable.facebooklogin, picture(facebook));

		click(options, R.id.facebook_btn);
		// Login adds 5 stones, switches the image to logout and stores the login in preferences.
		assertEquals(stone + 5, data.getStone());
		assertEquals(R.drawable.facebooklogout, picture(facebook));
		assertTrue(PreferenceUtil.readFacebook(main));
		Phone.idleUntil(() -> false, 2500);

		click(options, R.id.facebook_btn);
		assertEquals(R.drawable.facebooklogin, picture(facebook));
		assertFalse(PreferenceUtil.readFacebook(main));
		assertFalse(MainActivity.isFacebookLogin);

		// Logging in a second time must not pay the 5 stones again.
		click(options, R.id.facebook_btn);
		assertEquals(R.drawable.facebooklogout, picture(facebook));
		assertEquals(stone + 5, data.getStone());
	}

	@Test
	public void optionTogglesAndSensitivityAreKeptForTheGame() throws Exception {
		MainActivity main = startMain();
		click(dialog(main, DailyRewardDialogFragment.class), R.id.ok_btn);
		click(main.findViewById(R.id.option_btn_layout), R.id.option_btn);
		View options = dialog(main, OptionDialogFragment.class);
		assertEquals(R.drawable.drag, picture(options.findViewById(R.id.mode_slide)));
		tapHandle((SlideButton) options.findViewById(R.id.mode_slide_btn));
		tapHandle((SlideButton) options.findViewById(R.id.sound_slide_btn));
		SeekBar seek = (SeekBar) options.findViewById(R.id.seekbar);
		// The usable track is the bar's width minus its side padding. The tap lands 80% along it,
		// and the progress is later expected to be 8.
		int track = seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight();
		tap(seek, seek.getPaddingLeft() + track * 0.8f, seek.getHeight() / 2f);
		Phone.screenshot(main, "options");
		click(options, R.id.option_close_btn);

		click(main.findViewById(R.id.option_btn_layout), R.id.option_btn);
		options = dialog(main, OptionDialogFragment.class);
		assertFalse(((SlideButton) options.findViewById(R.id.mode_slide_btn)).isOpened());
		assertEquals(R.drawable.gyro, picture(options.findViewById(R.id.mode_slide)));
		assertEquals(R.drawable.off, picture(options.findViewById(R.id.sound_slide)));
		assertEquals(R.drawable.on, picture(options.findViewById(R.id.push_slide)));
		assertEquals(8, ((SeekBar) options.findViewById(R.id.seekbar)).getProgress());
		// what GameActivity reads: tilt control, sensitivity factor 0.5 + 8 * 0.1
		assertFalse(PreferenceUtil.readMode(main));
		assertEquals(1.3f, PreferenceUtil.getConvertedSensitive(main), 1e-5f);
		assertFalse(PreferenceUtil.readSound(main));
	}

	@Test
	public void helpPagesFlipBothWays() throws Exception {
		Phone.prepare();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewFlipper pages = (ViewFlipper) help.findViewById(R.id.viewflipper);
		Button left = (Button) help.findViewById(R.id.left_btn);
		Button right = (Button) help.findViewById(R.id.right_btn);
		// There are nine pages, and the left button is hidden on the first one.
		assertEquals(9, pages.getChildCount());
		assertEquals(View.INVISIBLE, left.getVisibility());
		Phone.screenshot(help, "help");
		// Nine presses from the first page go one past the last page. The shown page stays at
		// index 8, with its toggle checked and the right button hidden.
		for (int i = 0; i < 9; i++) {
			right.performClick();
		}
		assertEquals(8, pages.getDisplayedChild());
		assertEquals(View.INVISIBLE, right.getVisibility());
		assertTrue(((ToggleButton) help.findViewById(R.id.help_09_btn)).isChecked());
		left.performClick();
		assertEquals(7, pages.getDisplayedChild());
		assertEquals(View.VISIBLE, right.getVisibility());
		assertTrue(((ToggleButton) help.findViewById(R.id.help_08_btn)).isChecked());
		assertFalse(((ToggleButton) help.findViewById(R.id.help_09_btn)).isChecked());

		// With no store app to handle it, the game link must leave the help screen open.
		shadowOf(help.getApplication()).checkActivities(true); // no store app on this phone
		help.findViewById(R.id.game_01_layout).performClick();
		assertFalse(help.isFinishing());
	}

	@Test
	public void joystickTestActivityOpensAndReportsTheStick() {
		Phone.prepare();
		JoystickTestActivity test = Robolectric.buildActivity(JoystickTestActivity.class).setup().get();
		JoystickView stick = (JoystickView) test.findViewById(R.id.joystick_view);
		assertTrue(stick.isShown() && stick.getWidth() > 0);
		ViewGroup parent = (ViewGroup) stick.getParent();
		parent.removeView(stick);
		parent.addView(stick);
		tap(stick, stick.getWidth() / 2f, 0);
		// The stick reports touches under the log tag "Test".
		assertFalse(ShadowLog.getLogsForTag("Test").isEmpty());
	}

	@Test
	public void postFromResultSendsTheTextAsEdited() {
		MainActivity main = startMain();
		click(dialog(main, DailyRewardDialogFragment.class), R.id.ok_btn);
		click(main.findViewById(R.id.option_btn_layout), R.id.option_btn);
		// Facebook is logged in first, so the result screen offers to post.
		click(dialog(main, OptionDialogFragment.class), R.id.facebook_btn);
		Phone.idleUntil(() -> false, 2500);

		// ResultActivity reads these static counters, and the text it builds for the post must
		// contain 180.
		StageController.distance = 200;
		StageController.huntingScore = 50;
		StageController.gold = 30;
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		assertTrue(Phone.idleUntil(() -> dialog(result, ConfirmDialogFragment.class) != null, 20000));
		View post = dialog(result, ConfirmDialogFragment.class);
		EditText edit = (EditText) post.findViewById(R.id.edittext);
		assertTrue(edit.getText().toString().contains("180"));
		edit.setText("Flew 180 today!");
		click(post, R.id.ok_btn);

		// The post is recorded in the log: the app's link, then CRLF, then the text exactly as
		// edited.
		assertEquals("status to facebook: " + SNSHelper.AIRBIRDS_URL + "\r\nFlew 180 today!",
				ShadowLog.getLogsForTag("SocialAuthAdapter").get(0).msg);
		assertEquals(String.format(main.getString(R.string.post_success), "facebook"), ShadowToast.getTextOfLatestToast());
	}
}
