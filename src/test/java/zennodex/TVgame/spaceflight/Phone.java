/*
 * Device setup shared by all these tests. prepare starts the local game server, then
 * prepareOffline gives the Robolectric application a Google account, long media durations, and a
 * connected Wi-Fi network whose address is on loopback. idleUntil is the common way to wait for
 * asynchronous app work: it advances the main looper in 20 ms steps while real time passes.
 * screenshot draws an activity and its showing dialogs to a PNG. Everything is static, and the
 * private constructor keeps the class from being created.
 */
package zennodex.TVgame.spaceflight;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The phone's set-up that the device, not the app, provides: a Google account, playable media
 * and a connected Wi-Fi network on loopback. Also waits for the app's background work and takes
 * screenshots.
 */
public final class Phone {

	/**
	 * prepareOffline adds this account, and ProfileTest uses it to read the account's data back
	 * from the server.
	 */
	public static final String GMAIL = "player@gmail.example";

	private Phone() {
	}

	/** Sets the phone up with the game server's stand-in running on this machine. */
	public static Context prepare() {
		try {
			// A failure to start the server becomes an unchecked exception, so callers need no
			// throws clause.
			standin.GameServer.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return prepareOffline();
	}

	/** Sets the phone up with no game server. */
	public static Context prepareOffline() {
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf(AccountManager.get(ctx)).addAccount(new Account(GMAIL, "com.google"));
		// ten minutes a sound, longer than any run, so a looping player never loops
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// With this address and netmask the app sees a loopback network.
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007f; // 127.0.0.1, little-endian as Android stores it
		dhcp.netmask = 0x000000ff; // 255.0.0.0
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setDhcpInfo(dhcp);
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo onWifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, onWifi);
		// The same connected Wi-Fi info is registered both as the Wi-Fi network and as the active
		// network.
		shadowOf(cm).setActiveNetworkInfo(onWifi);
		return ctx;
	}

	/** Runs the main looper until the condition holds, letting background tasks finish. */
	public static boolean idleUntil(java.util.function.BooleanSupplier done, long timeoutMs) {
		// The method alternates 20 ms of looper time with 20 ms of real sleep, so background
		// threads can post their results, and checks the condition after each idle. It returns the
		// final check when time runs out and false if interrupted. With a condition that is always
		// false, it is simply a fixed wait of timeoutMs.
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return done.getAsBoolean();
	}

	/** Writes what the activity's window and its open dialogs show to target/screens/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Each side is at least 1 pixel, because Bitmap.createBitmap rejects a zero width or
		// height, as a view that has not been laid out would have.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		// Showing dialogs are drawn over the window, starting at the canvas origin.
		for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
					&& ((DialogFragment) f).getDialog().isShowing()) {
				((DialogFragment) f).getDialog().getWindow().getDecorView().draw(canvas);
			}
		}
		// The path is relative to the working directory, and mkdirs does nothing if the directory
		// is already there.
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
