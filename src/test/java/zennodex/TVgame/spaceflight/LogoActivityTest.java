/*
 * Launches the splash activity against the local game server set up by Phone.prepare. It checks
 * the version text, the hand-off to MainActivity, and the push registration done over two
 * launches.
 */
package zennodex.TVgame.spaceflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.android.gcm.GCMRegistrar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class LogoActivityTest {

	@Test
	public void splashShowsVersionThenStartsMain() {
		Phone.prepare();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();

		assertEquals("1.2.0", ((TextView) logo.findViewById(R.id.version_name)).getText().toString());
		// MainActivity is started asynchronously, so the main looper is run for up to 20 seconds
		// until an activity start has been recorded.
		assertTrue(Phone.idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null, 20000));
		Intent next = shadowOf(logo).peekNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
	}

	@Test
	public void firstStartRegistersForPushAndNextStartRegistersOnServer() {
		Context ctx = Phone.prepare();
		Robolectric.buildActivity(LogoActivity.class).setup();
		// The first launch only gets a registration id. The second launch must also register on
		// the server, and that happens in the background.
		assertFalse(GCMRegistrar.getRegistrationId(ctx).isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(ctx));

		Robolectric.buildActivity(LogoActivity.class).setup();
		assertTrue(Phone.idleUntil(() -> GCMRegistrar.isRegisteredOnServer(ctx), 10000));
	}
}
