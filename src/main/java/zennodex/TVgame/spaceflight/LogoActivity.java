package zennodex.TVgame.spaceflight;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import zennodex.TVgame.spaceflight.communication.CounterAsyncTask;
import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.data.GameData;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.demo.ServerUtilities;

/**
 * Splash screen. It shows the app version, runs the counter request and tries GCM registration,
 * then opens MainActivity.
 */
public class LogoActivity extends Activity {

	private static final String TAG = "LogoActivity";

	private TextView versionNameTextView;
	private TextView versionCodeTextView;

	GameData gameData = GameData.getInstance();
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 로고 표시 중 화면이 꺼지지 않도록 유지
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_logo);

		// Success and failure both lead to MainActivity, so the splash always moves on once the
		// counter task ends.
		startCounterTask();
		int result = getGoogleAccount();

		// ===== server에 접속 GCM 등록
		if (result > 0) {
			// A failed device or manifest check is only logged; registration still goes ahead.
			try {
				GCMRegistrar.checkDevice(this);
				GCMRegistrar.checkManifest(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Get GCM registration id
			final String regId = GCMRegistrar.getRegistrationId(this);
			// Logs only whether an id exists, not the id itself.
			Log.i(TAG, "==== GCM regId " + (regId.equals("") ? "empty" : "present"));

			// Check if regid already presents
			if (regId.equals("")) {
				// Registration is not present, register now with GCM
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				// Device is already registered on GCM
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					Log.d(TAG, "already registered...");

					startRegisterGCM(regId);
				} else {
					// Try to register again, but not in the UI thread.
					startRegisterGCM(regId);
				}
			}
		}

		versionNameTextView = (TextView) this.findViewById(R.id.version_name);
		versionCodeTextView = (TextView) this.findViewById(R.id.version_code);

		PackageInfo pinfo;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionNameTextView.setText(pinfo.versionName);
			versionCodeTextView.setText(Integer.toString(pinfo.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			versionNameTextView.setText("getPackageInfo Error.!");
			e.printStackTrace();
		}
	}

	private void startMainActivity() {
		Handler handler = new Handler();
		// Waits 1000 ms, then finishes so Back does not return to the splash.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(LogoActivity.this,
						MainActivity.class);
				startActivity(intent);
				LogoActivity.this.finish();
			}
		}, 1000);
	}
	

	public void startCounterTask() {
		CounterAsyncTask task = new CounterAsyncTask();
		task.setOnResult(new HttpAsyncTask.OnResult() {

			@Override
			public void handleSuccess() {
				Log.d(TAG, "counter success");
				startMainActivity();
			}

			@Override
			public void handleFail(int errorType) {
				Log.e(TAG, "counter error");
				startMainActivity();
			}
		});
		task.execute();
	}

	// ==== GCM
	public int getGoogleAccount() {
		// Fills gmailAccounts in place with Google account names. Returns how many were stored,
		// capped at the array length.
		String[] gmailAccounts = gameData.getGmailAccounts();
		
		String tmpStr = "";
		int index = 0;
		Account[] mAccounts = AccountManager.get(this).getAccounts();

		for (int i = 0; i < mAccounts.length; i++) {
			Account acct = mAccounts[i];
			Log.d(TAG, "getGoogleAccount() =" + acct);

			if (acct.type.equals("com.google")) {
				tmpStr = tmpStr + acct.name + " ";
				gmailAccounts[index++] = acct.name;

				// Stops once the array is full so index never runs past its end.
				if (index == gmailAccounts.length) {
					break;
				}
			}
		}
		
		return index;
	}
	
	/** ServerUtilities를 통해 서버에 GCM 등록 */
	public void startRegisterGCM(final String regId) {
		final LogoActivity activity = this;
		mRegisterTask = new AsyncTask<Void, Void, Void>() {

			// 백그라운드로 서버에 등록한다.
			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the UI thread. If server registration fails, the device is unregistered
				// from GCM.
				boolean registered = ServerUtilities.register(activity, regId,
						GameData.gmailAccounts[0]);

				// At this point all attempts to register with the app
				// server failed, so we need to unregister the device
				// from GCM - the app will try to register again when
				// it is restarted.
				if (!registered) {
					GCMRegistrar.unregister(activity);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Dropping the reference marks that no registration is in progress.
				mRegisterTask = null;
			}

		};
		mRegisterTask.execute(null, null, null);
	}
}
