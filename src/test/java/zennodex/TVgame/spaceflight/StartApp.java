/*
 * Launches the app under Robolectric as a phone would and saves a screenshot at each step: the
 * logo screen, then the MainActivity it starts with the attendance popup shown, then the main
 * screen after that popup is closed. Each wait's result is ignored, so a timeout does not stop the
 * run, and later steps go on with whatever screen is showing.
 */
package zennodex.TVgame.spaceflight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (README): the phone, set up with the game server's stand-in, launches
 * LogoActivity and follows it to MainActivity; each screen shown is written to target/screens/.
 * Not a test: surefire runs it only when asked by name, -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.prepare();
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		System.out.println("screen: " + Phone.screenshot(logo, "1-splash"));

		// The started intent is only peeked while waiting, then taken, so MainActivity is built
		// with the same extras the logo screen passed.
		Phone.idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null, 20000);
		Intent next = shadowOf(logo).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// the account loads; a new day brings the attendance popup over the mode dialog
		Phone.idleUntil(() -> main.getFragmentManager().findFragmentByTag("daily_reward_dialog") != null, 20000);
		System.out.println("screen: " + Phone.screenshot(main, "2-attendance"));
		DialogFragment daily = (DialogFragment) main.getFragmentManager().findFragmentByTag("daily_reward_dialog");
		daily.getView().findViewById(R.id.ok_btn).performClick();
		// The condition never holds, so this simply runs the looper for the full 500 ms to let the
		// popup close before the last screenshot.
		Phone.idleUntil(() -> false, 500);
		System.out.println("screen: " + Phone.screenshot(main, "3-main"));
	}
}
