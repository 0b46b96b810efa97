/*
 * Reads and writes one pending stone count in the app's private "AirBirds" preferences file; reads
 * return 0 when nothing has been written.
 */
package zennodex.TVgame.spaceflight.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	private static final String PREFS_NAME = "AirBirds";

	private static final String KEY_PENDING_STONE = "pending_stone";

	public static int getPendingStone(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getInt(KEY_PENDING_STONE, 0);
	}
	
	public static void writeStone(Context context, int stone) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(KEY_PENDING_STONE, stone);
		
		// commit writes synchronously before returning, so a read made right after this call sees
		// the new value.
		editor.commit();
		
	}
}
