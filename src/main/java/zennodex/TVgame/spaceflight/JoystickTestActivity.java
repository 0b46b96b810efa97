/*
 * Test screen that logs each angle and power value reported by the joystick view.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import kr.co.zennodex.views.JoystickView;

public class JoystickTestActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joystick_test);
		
		JoystickView jv = (JoystickView) findViewById(R.id.joystick_view);
		jv.setOnJoystickMoveListener(new JoystickView.OnJoystickMoveListener() {
			@Override
			public void onValueChanged(final int angle, final int power) {
				// Values are only logged, never acted on.
				Log.d("Test", "angle=" + angle + ", power=" + power);
			}
		});
	}
}
