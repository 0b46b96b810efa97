/*
 * Runs the phone-side main menu, which either works alone or acts as a remote controller for a
 * game that connects over the network. onCreate builds the views, asks for the control mode,
 * collects Google accounts and starts a server read whose success runs the daily attendance check.
 * In remote mode a Server thread and a broadcast task are started; the Server posts text messages
 * to TVHandler, which plays sounds, updates the static GameState and, on connection, sends the
 * player's profile and switches to the joystick layout. Touches on that layout become cursor and
 * button messages queued on the Server. Every gold or stone reward calls GameData.save() before
 * changing values, so a failed server write can roll back with GameData.restore().
 */
package zennodex.TVgame.spaceflight;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.ReadAsyncTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.controller.StageController;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ConfirmDialogFragment;
import zennodex.TVgame.spaceflight.dialog.CongratulationDialogFragment;
import zennodex.TVgame.spaceflight.dialog.DailyRewardDialogFragment;
import zennodex.TVgame.spaceflight.dialog.OptionDialogFragment;
import zennodex.TVgame.spaceflight.dialog.ReadErrorAlertDialog;
import zennodex.TVgame.spaceflight.dialog.RewardDialogFragment;
import zennodex.TVgame.spaceflight.dialog.SelectModeDialogFragment;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;
import zennodex.TVgame.spaceflight.net.Server;
import zennodex.TVgame.spaceflight.sns.SNSHelper;

import com.google.analytics.tracking.android.EasyTracker;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import kr.co.zennodex.util.CalendarUtil;
import kr.co.zennodex.util.NetworkUtil;
import kr.co.zennodex.util.PreferenceUtil;

import org.brickred.socialauth.android.SocialAuthAdapter;

/**
 * Also listens for touches on the root frame layout; onTouch splits the screen at the touch area's
 * width into a joypad side (left) and a shot side (right).
 */
public class MainActivity extends Activity implements View.OnTouchListener{
	
	private final String TAG = "MainActivity";
	/**
	 * Chosen in the select-mode dialog and held in the static controlMode; stand-alone hides the
	 * connecting animation and opens the New* profile and store screens, remote control starts the
	 * server.
	 */
	public static final int MODE_STAND_ALONE = 0;
    public static final int MODE_REMOTE_CONTROL = 1;
    
    public static final int MSG_SNS_LOGIN = 1;
    /**
     * Read by showSNSDialog to decide which providers a post goes to.
     */
    public static boolean isFacebookLogin = false;
    public static boolean isTwitterLogin = false;
    
    /**
     * Static, so only one Server and thread exist across activity instances; startServer tears
     * down the old pair before creating a new one.
     */
    public static Server server;
    public static Thread serverThread;
    private GameData gameData = GameData.getInstance();
    
    /**
     * An AsyncTask runs only once, so startBroadCastTask swaps in a fresh instance after this one
     * finishes.
     */
    BroadCastAsyncTask broadCastTask = new BroadCastAsyncTask(this);
    
    ImageView connecting = null;
    AnimationDrawable connecting_ani = null;
	
	private SoundManager manager = SoundManager.getInstance();
		
	ImageButton storeBtn = null;
	ImageButton profileBtn = null;
	ImageButton newStoreBtn = null;
	ImageButton newProfileBtn = null;

	FrameLayout activity_main = null;
	RelativeLayout mainLayout = null;
	LinearLayout joystickLayout = null;
	ViewGroup optionBtnLayout = null;
	
	/**
	 * Set from the fourth character of a "gs0" message; touchArea is redrawn after the change.
	 */
	static int player = 1;
	static int edit_store_profile = 0;
	/**
	 * Cursor position as sent to the server, formatted with "%3d" in handleActionMove; the "300"
	 * defaults are sent until the first move.
	 */
	public static String x_position = "300";
	public static String y_position = "300";
	/**
	 * Cursor position clamped to the touch area size (less 87 and 116), tracked next to the 960 x
	 * 540 clamped mouse_X and mouse_Y.
	 */
	static int phone_mouse_X = 400;
	static int phone_mouse_Y = 300;
	/**
	 * Static and shared with the handler: DISCONNECTED (-1) until the server reports a state, MENU
	 * (0) after "gs0", GAME (1) after "gs1" and CONNECTED (10) from updateUI. Checks such as ">=
	 * GAME_STATE_MENU" therefore mean "anything but disconnected".
	 */
	static int GameState = -1;
	
	private ImageButton startBtn;
	private ImageButton rankingBtn;
	private LinearLayout buttonLayout;
	private ImageButton optionBtn;
	private ImageButton rewardBtn;
	
	public static final int GAME_STATE_MENU = 0;
	public static final int GAME_STATE_GAME = 1;
	public static final int GAME_STATE_CONNECTED = 10;
	public static final int GAME_STATE_DISCONNECTED = -1;
	
	public static String Phone_IP = null;
	public int Phone_1p_2p = 1;
	
	int connect_priority = 1;
	int touch_x_gap = 0;
	int touch_y_gap = 0;
	/**
	 * Set to 1 when a second pointer lifts, so the next single-pointer move re-bases pre_move_x/y
	 * instead of jumping by the gap between the two fingers.
	 */
	int touch_depence = 0;

	TextView goto_Airforce;
	/**
	 * Reused hit box for the missile button, rebuilt from the button's current bounds before every
	 * contains() test.
	 */
	Rect rt = null;
	AlertDialog back_button_dialog;
	
	/**
	 * Coordinates of the first pointer (_x, _y) and the second pointer (_x2, _y2) for the current
	 * touch event; _x2/_y2 are zeroed on each event and filled only by multi-pointer handlers.
	 */
	int _x = 0;
	int _y = 0;
	int _x2 = 0;
	int _y2 = 0;

	private ImageView missile = null;
	
	public TouchArea touchArea = null;
	
	/**
	 * touchdown_* marks where a drag began, for the tap test in handleActionUp; pre_move_* is the
	 * last position applied, so each move adds only its delta.
	 */
	private int touchdown_x = 0;
	private int touchdown_y = 0;
	private int pre_move_x = 0;
	private int pre_move_y = 0;
	private int move_x = 0;
	private int move_y = 0;
	/**
	 * Cursor kept in a 0..960 by 0..540 range, independent of the phone's screen size.
	 */
	private int mouse_X = 400;
	private int mouse_Y = 300;
	public static int controlMode = MODE_STAND_ALONE;
	
	RelativeLayout back_button_layout;
	public AlertDialog.Builder    Connect_select_Dialog_builder = null;
	public AlertDialog            Connect_select_Dialog  = null;
	public AlertDialog			  requestWifiOnDialog = null;
			
	DialogFragment selectModeDialogFragement;
	private WriteErrorAlertDialog writeErrorDlg;
	private ReadErrorAlertDialog readErrorDlg;
	private RewardDialogFragment rewardDialog;
	private OptionDialogFragment optionDialog;
	private WifiMonitor m_WiFiMonitor;
	
	/**
	 * Receives both Server messages and SNS login updates; onDestroy clears it to null after
	 * removing pending messages.
	 */
	private TVHandler mHandler = new TVHandler();
    
	/**
	 * Copies the names of "com.google" accounts into GameData's existing array, stopping when the
	 * array is full, and returns how many were stored; 0 means no account was found and onCreate
	 * reports a read error instead of contacting the server.
	 */
	public int getGoogleAccount(){
		String []gmailAccounts = gameData.getGmailAccounts();
        Account []accounts = AccountManager.get(this).getAccounts();
        int i = 0;
        String tmpStr="";
        for (Account acct : accounts) {
        	Log.d(TAG,"getGoogleAccount() =" + acct);
            String acctType= acct.type;
            if(acctType.equals("com.google")){
            	tmpStr=tmpStr+acct.name + " " ;
            	gmailAccounts[i++] = acct.name;
            	if(i == gmailAccounts.length) break;
            }
        }
        return i;
	}
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sound setup and the mode reset come before the dialog and server read because both may
		// lead to sound or mode-dependent UI work.
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_main);

		SoundManager.getInstance().init(this.getApplicationContext());
		
		// Reset on every create because the field is static and would otherwise keep the previous
		// instance's mode.
		controlMode = MODE_STAND_ALONE;

		showControlModeDialog();		
		
		// With no Google account the server read is never attempted; the error dialog then closes
		// the activity after five seconds.
		int result = getGoogleAccount();
		if(result == 0) handleReadDBError(HttpAsyncTask.RS_ADD_FAIL);
        else startReadServerDBTask();
        
        // The touch listener sits on the root layout, so touches anywhere reach onTouch, which
        // ignores them while touchArea is hidden.
        activity_main = (FrameLayout) findViewById(R.id.activity_main);
        activity_main.setOnTouchListener(this);
        
        mainLayout = (RelativeLayout)findViewById(R.id.mainLayer);
        mainLayout.setVisibility(View.VISIBLE);
        
        joystickLayout = (LinearLayout)findViewById(R.id.joystick_layer);
        joystickLayout.setVisibility(View.INVISIBLE);
        
        touchArea = (TouchArea)findViewById(R.id.touchArea);
        missile = (ImageView)findViewById(R.id.missile);
        
        // Both the old and new profile and store buttons share handleClickEvent; the control mode,
        // not the button, decides which activity opens.
        profileBtn = (ImageButton)findViewById(R.id.profile_btn);
        profileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClickEvent(0);
			}
		});
        
        storeBtn = (ImageButton)findViewById(R.id.store_btn);
        storeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClickEvent(1);
			}
		});
        
        newProfileBtn = (ImageButton)findViewById(R.id.new_profile_btn);
        newProfileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClickEvent(0);
			}
		});
        
        newStoreBtn = (ImageButton)findViewById(R.id.new_store_btn);
        newStoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClickEvent(1);
			}
		});
        
        missile = (ImageView)findViewById(R.id.missile);
        rt = new Rect();

        init_back_button_Dialog();
        
        connecting = (ImageView) findViewById(R.id.main_connecting);
        connecting.setBackgroundResource(R.drawable.anim_connecting);
        connecting_ani = (AnimationDrawable)connecting.getBackground();
        // Posted so the animation starts after the view is attached; starting an AnimationDrawable
        // during onCreate may show only the first frame.
        connecting.post(new Runnable() {
			public void run() {
				 connecting_ani.start();
			}
		});
        
        buttonLayout = (LinearLayout)findViewById(R.id.button_layout);
        startBtn = (ImageButton)findViewById(R.id.start_btn);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				startGameActivity();
			}
		});
		
		rankingBtn = (ImageButton)findViewById(R.id.ranking_btn);
		rankingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				startRankingActivity();
			}
		});
		
		optionBtnLayout = (ViewGroup)findViewById(R.id.option_btn_layout);
		optionBtn = (ImageButton)findViewById(R.id.option_btn);
		optionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				showOptionDialog();
			}
		});
		
		rewardBtn = (ImageButton)findViewById(R.id.reward_btn);
		rewardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				showRewardDialog();
			}
		});
		
		// The SNS helper reports login changes through mHandler with what = MSG_SNS_LOGIN.
		SNSHelper snsHelper = SNSHelper.getInstance(this);
		snsHelper.setHandler(mHandler);
		
		// Views must all be found before this call, since updateUI changes their visibility.
		updateUI(GAME_STATE_DISCONNECTED);
	}
	
	/**
	 * The same WifiMonitor is registered for connectivity changes and for WiFi state changes, and
	 * reports both through mWiFiChangedListener; onDestroy unregisters it.
	 */
	private void initWifiMonitor(){
		m_WiFiMonitor = new WifiMonitor(this);
		m_WiFiMonitor.setOnChangeNetworkStatusListener(mWiFiChangedListener);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(m_WiFiMonitor, filter);
		
		filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		this.registerReceiver(m_WiFiMonitor, filter);
	}
	
	/**
	 * Only the CONNECTING and CONNECTED cases act, and only when requestWifiOnDialog exists; every
	 * other state is just logged.
	 */
	WifiMonitor.OnChangeNetworkStatusListener mWiFiChangedListener = new WifiMonitor.OnChangeNetworkStatusListener(){
		@Override
		public void OnChanged(int resultID) {
			switch (resultID) {
			case WifiMonitor.NETWORK_STATE_CONNECTING:
				// Reuses the "WiFi is not enabled" dialog to show progress once the user has
				// turned WiFi on in settings.
				if (requestWifiOnDialog != null) {
					requestWifiOnDialog.setTitle("Setting WiFi");
					requestWifiOnDialog.setMessage("Connecting WiFi...");
					requestWifiOnDialog.show();
				}

				Log.i(TAG,
						"[WifiMonitor] NETWORK_STATE_CONNECTING");
				break;
			case WifiMonitor.NETWORK_STATE_CONNECTED:
				Log.i(TAG,
						"[WifiMonitor] NETWORK_STATE_CONNECTED");
				
				// Once connected the dialog is dismissed and Phone_IP is refreshed from the new
				// interface addresses.
				if (requestWifiOnDialog != null) {
					requestWifiOnDialog.dismiss();
					Phone_IP = getLocalIpAddress();
				}
				
				break;

			case WifiMonitor.NETWORK_STATE_DISCONNECTING:
				Log.i(TAG,
						"[WifiMonitor] NETWORK_STATE_DISCONNECTING");
				break;

			case WifiMonitor.NETWORK_STATE_DISCONNECTED:
				Log.i(TAG,
						"[WifiMonitor] NETWORK_STATE_DISCONNECTED");
				break;

			case WifiMonitor.NETWORK_STATE_SUSPENDED:
				Log.i(TAG,
						"[WifiMonitor] NETWORK_STATE_SUSPENDED");
				break;

			case WifiMonitor.WIFI_STATE_DISABLING:
				Log.i(TAG,
						"[WifiMonitor] WIFI_STATE_DISABLING");
				break;

			case WifiMonitor.WIFI_STATE_DISABLED:
				Log.i(TAG,
						"[WifiMonitor] WIFI_STATE_DISABLED");
				break;

			case WifiMonitor.WIFI_STATE_ENABLING:
				Log.i(TAG,
						"[WifiMonitor] WIFI_STATE_ENABLING");
				break;

			case WifiMonitor.WIFI_STATE_ENABLED:
				Log.i(TAG,
						"[WifiMonitor] WIFI_STATE_ENABLED");
				break;

			case WifiMonitor.WIFI_STATE_UNKNOWN:
				Log.i(TAG,
						"[WifiMonitor] WIFI_STATE_UNKNOWN");
				break;
				
			case WifiMonitor.NETWORK_STATE_UNKNOWN:
				Log.i(TAG,
						"[WifiMonitor] WIFI_STATE_DISABLED");
				break;
				
			default:
				break;
			}
		}
	};
	
	public void showControlModeDialog(){
		Log.d(TAG,"showControlModeDialog");
		selectModeDialogFragement = SelectModeDialogFragment.newInstance();
        selectModeDialogFragement.show(getFragmentManager(), "select_mode_dialog");
	}
	
	/**
	 * Remote mode starts the server and broadcast task, shows the connecting animation and hides
	 * the menu buttons; stand-alone does the opposite.
	 */
	public void updateByControlMode(){
		if(controlMode == MODE_REMOTE_CONTROL){
			startServer();
			startBroadCastTask();
			
        	connecting.setVisibility(View.VISIBLE);
        	connecting_ani.start();
			buttonLayout.setVisibility(View.INVISIBLE);
        	optionBtnLayout.setVisibility(View.INVISIBLE);
        	
			initWifiMonitor();
        }else{
        	connecting_ani.stop();
        	connecting.setVisibility(View.INVISIBLE);
        	buttonLayout.setVisibility(View.VISIBLE);
        	optionBtnLayout.setVisibility(View.VISIBLE);
        }
	}
	
	private void startGameActivity(){
		Intent i = new Intent(this, GameActivity.class);
		startActivity(i);
	}
	
	private void startRankingActivity() {
		Intent i = new Intent(this, RankingActivity.class);
		startActivity(i);
	}
	
	private void startHelpActivity(){
		Intent i = new Intent(this, HelpActivity.class);	
		startActivity(i);
	}
	
	// true for screens smaller than large
	static boolean isPhone(Context context) {
	    // The mask keeps only the size bits of screenLayout, so small, normal and undefined sizes
	    // count as a phone.
	    int screenSizeType = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	    return screenSizeType != Configuration.SCREENLAYOUT_SIZE_XLARGE
	            && screenSizeType != Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Built once in onCreate and shown by the back key while disconnected; the link text differs
	 * for phone and tablet, and LinkMovementMethod makes it clickable.
	 */
	public void init_back_button_Dialog(){
		back_button_layout= (RelativeLayout)View.inflate(this, R.layout.backbutton, null);
		goto_Airforce = (TextView) back_button_layout.findViewById(R.id.goto_Airforce_txt);
		
		if(isPhone(this)) goto_Airforce.setText(Html.fromHtml("<a href= \"market://details?id=com.zennodex.nscreen.aquarium_moblie\">Download 3D Ocean"));
		else goto_Airforce.setText(Html.fromHtml("<a href= \"market://details?id=com.zennodex.nscreen.aquarium_tablet\">Download 3D Ocean"));
		
		goto_Airforce.setTextColor(0xFFFE953D);
		goto_Airforce.setMovementMethod(LinkMovementMethod.getInstance());
		
		AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
		// Not cancelable, so the user must choose Yes or No.
		dialog1.setCancelable(false);
		dialog1.setView(back_button_layout);
		dialog1.setTitle("Do you want to exit ?").setIcon(R.drawable.icon)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		back_button_dialog = dialog1.create();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG,"=====onResume===== GameState="+GameState);
		// Lobby music resumes only when disconnected, as once connected the menu music stays
		// paused.
		if( GameState == GAME_STATE_DISCONNECTED ) manager.startLobbyBGM();
		// In remote mode the connecting animation shows only while WiFi is on and no connection
		// exists; without WiFi the enable-WiFi dialog is shown.
		if(controlMode == MODE_REMOTE_CONTROL){
			if(!NetworkUtil.isWifiAvailable(this)){
	        	connecting.setVisibility(View.INVISIBLE);
				showRequestWifiDialog();
	        }
	        else{
	        	if(GameState != GAME_STATE_DISCONNECTED){
	        		connecting.setVisibility(View.INVISIBLE);
	        	}
	        	else {
	        		connecting.setVisibility(View.VISIBLE);
	        	}
			}
		}
		else connecting.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG,"=====onPause=====");
		manager.pauseLobbyBGM();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG,"=====onStop=====");
		EasyTracker.getInstance(this).activityStop(this);
		// The lobby music is stopped only when the activity is really closing, not when another
		// screen covers it.
		if(isFinishing()) {
			manager.stopLobbyBGM();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG,"=====onDestroy=====");
		// Teardown order: release sounds, unregister the WiFi receiver if one was registered, stop
		// the broadcast task, drop pending handler messages, stop the server thread, then clear
		// the handler.
		SoundManager.destroy();
		
		if(m_WiFiMonitor != null) {
			unregisterReceiver(m_WiFiMonitor);
		}
		
		stopBroadCastTask();
		mHandler.removeMessages(0);
		stopServer();
		mHandler = null;
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back asks to exit only while disconnected (dialog with link) or in the menu (plain
        // dialog); in the game state it is consumed with no action, as is the search key.
        if(event.getAction() == KeyEvent.ACTION_UP){
        	switch(keyCode){
    		case KeyEvent.KEYCODE_BACK:
    			if(GameState == GAME_STATE_DISCONNECTED) {
    				back_button_dialog.show();
    			}
    			else if(GameState == GAME_STATE_MENU){
    				new AlertDialog.Builder(this).setTitle("Do you want to exit ?").setIcon(R.drawable.icon)
    				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						finish();
    					}
    				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						
    					}
    				}).show();
    			}
    			break;

    		case KeyEvent.KEYCODE_SEARCH:
    			break;
    			
    		default:
    			result = super.onKeyUp(keyCode, event);
    			break; 
    		}
        }
        else result = super.onKeyUp(keyCode, event);
        return result;
	}
	
	public void showRequestWifiDialog(){
		
		// Dismisses a previous dialog if WiFi has come up; otherwise builds and shows a new one,
		// replacing the field so the WiFi listener updates the newest dialog.
		if(NetworkUtil.isWifiAvailable(this) && requestWifiOnDialog != null)
			requestWifiOnDialog.dismiss();
		else if (!NetworkUtil.isWifiAvailable(this)){
			manager.play(SoundManager.SOUND_WARNNING);
			requestWifiOnDialog = new AlertDialog.Builder(this).setTitle("WiFi is not enabled !!!")
			.setMessage("Go to settings and enable WiFi ?").setIcon(R.drawable.icon)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					startActivity( new Intent(Settings.ACTION_WIFI_SETTINGS) );
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				} 
			}).show();
		}
	}
	
	/**
	 * Returns the first non-loopback address found, or "N/A" when there is none or the interfaces
	 * can't be listed; a later address replaces it only on an interface whose display name
	 * contains "eth" or "wlan".
	 */
	public String getLocalIpAddress() {
		String LocalIP = "N/A" ;
		try {
				Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
				while (en.hasMoreElements()) {
					NetworkInterface intf = en.nextElement();
					Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
					while (enumIpAddr.hasMoreElements()) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress()) {
								if( LocalIP.equals("N/A") ){
									LocalIP = inetAddress.getHostAddress().toString(); 					
								}else {
									// later addresses win only on ethernet or wireless interfaces
									if( intf.getDisplayName().contains("eth") || intf.getDisplayName().contains("wlan") )
										LocalIP = inetAddress.getHostAddress().toString();  
								}
						    }
				     }
				}
			 
		 } catch (SocketException ex) {
			 Log.e("ERROR", ex.toString());
		 }
		 
		 return LocalIP;

	 }
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Events are handled only while the joystick's touchArea is visible; returning true
		// regardless keeps the rest of each gesture coming to this listener.
		if(touchArea.isShown()) {
		
			_x = (int)event.getX(0);
			_y = (int)event.getY(0);
			_x2 = 0;
			_y2 = 0;
			
			int action = event.getAction();
			// Masking drops the pointer index bits, so second-finger down and up arrive as
			// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
			int pureaction = action & MotionEvent.ACTION_MASK;
			
			Log.d(TAG,"onTouch action="+action+ ", pureaction=" + pureaction);
			
			switch(pureaction){
				case MotionEvent.ACTION_POINTER_DOWN:
					handleActionPointerDown(event);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					handleActionPointerUp(event);
					break;
				case MotionEvent.ACTION_DOWN:
					handleActionDown();
					break;
				case MotionEvent.ACTION_MOVE:
					handleActionMove(event);
					break;
				case MotionEvent.ACTION_UP:
					handleActionUp();
					break;
			}
			
			// Redrawn after every event so the touch area reflects the new state.
			touchArea.invalidate();
		}			
		return true;
	}
	
	/**
	 * Handles the second finger lifting: on the shot side, inside the missile box, it queues a
	 * "3;" message; on the joypad side it queues a "2;" message; then the button image goes back
	 * to its unpressed form.
	 */
	private void handleActionPointerUp(MotionEvent event) {
		_x2 = (int)event.getX(1);
		_y2 = (int)event.getY(1);
		
		// Flags the next single-finger move to re-base, since the remaining finger's position
		// differs from the last applied one.
		if(touch_depence==0) touch_depence=1;
		
		if(_x2 > touchArea.getWidth()){
			//Shot Area
			rt.set(missile.getLeft(), 0, missile.getLeft() + missile.getWidth(), missile.getHeight());
			if (missile.isShown() && rt.contains(_x2, _y2)) {
				//Shot
				if (GameState >= GAME_STATE_MENU && server != null)
					server.addSendMessage("3;" + x_position + ";" + y_position + ";");
			}
		}else if(_x2 < touchArea.getWidth()){
			//Joypad Area
			if (GameState != GAME_STATE_DISCONNECTED && missile.isShown()) {
				int touch_up_x = _x2;
				int touch_up_y = _y2;
				
				touch_x_gap = 0;
				touch_y_gap = 0;
				
				touch_x_gap = Math.round(Math.abs(touch_up_x - touchdown_x));
				touch_y_gap = Math.round(Math.abs(touch_up_y - touchdown_y));
				if (GameState >= GAME_STATE_MENU && server != null)
					server.addSendMessage("2;" + x_position + ";"
							+ y_position + ";");
			}
		}
		
		// main_button3/4 are the menu images and main_button1/2 the in-game ones; the unpressed
		// image is restored in both cases.
		if(GameState == GAME_STATE_MENU) missile.setImageResource(R.drawable.main_button3);
		else missile.setImageResource(R.drawable.main_button1);
	}
	
	/**
	 * Second finger down: on the shot side the first finger becomes the drag origin; on the joypad
	 * side the second finger does. Either way a "1;" message with the current cursor is queued and
	 * the pressed image shown.
	 */
	private void handleActionPointerDown(MotionEvent event) {
		_x2 = (int)event.getX(1);
		_y2 = (int)event.getY(1);
		
		if(_x2 > touchArea.getWidth()){
			//Shot Area
			touchdown_x = _x;
			touchdown_y = _y;
			pre_move_x = touchdown_x;
			pre_move_y = touchdown_y;
			
			rt.set(missile.getLeft(), 0, missile.getLeft() + missile.getWidth(), missile.getHeight());
			if (missile.isShown() && rt.contains(_x2, _y2)) {
				if (GameState >= GAME_STATE_MENU && server != null)
					server.addSendMessage("1;" + x_position + ";" + y_position + ";");
			}
		}else if(_x2 < touchArea.getWidth()){
			//Joypad Area
			if (missile.isShown()) {
				touchdown_x = _x2;
				touchdown_y = _y2;
				pre_move_x = touchdown_x;
				pre_move_y = touchdown_y;
				if (GameState >= GAME_STATE_MENU && server != null)
					server.addSendMessage("1;" + x_position + ";" + y_position + ";");
			}
		}
		
		if(GameState == GAME_STATE_MENU) missile.setImageResource(R.drawable.main_button4);
		else missile.setImageResource(R.drawable.main_button2);
	}
	
	/**
	 * Last finger lifted: a release inside the missile box on the shot side sends "3;"; on the
	 * joypad side the menu sends "2;" only for a tap, while any state above MENU always sends
	 * "2;".
	 */
	private void handleActionUp() {
		int touch_up_x;
		int touch_up_y;
		
		if(_x > touchArea.getWidth()){
			//Shot Area
			rt.set(missile.getLeft(), 0, missile.getLeft() + missile.getWidth(), missile.getHeight());
			if (missile.isShown() && rt.contains(_x, _y)) {
				if (GameState == GAME_STATE_MENU)
					manager.play(SoundManager.SOUND_REMOCON_KEY);
				
				if (GameState == GAME_STATE_MENU)
					missile.setImageResource(R.drawable.main_button3);
				else
					missile.setImageResource(R.drawable.main_button1);
				if (GameState >= GAME_STATE_MENU && server != null)
					server.addSendMessage("3;" + x_position + ";" + y_position + ";");
			}
		}else{
			touch_up_x = _x;
			touch_up_y = _y;
			
			if(GameState == GAME_STATE_MENU){
				touch_x_gap = 0;
				touch_y_gap = 0;
				
				// Tap test: a press at (100, 200) released at (110, 215) gives gaps 10 and 15,
				// both under 20, so the release is sent; moving 25 px in either axis counts as a
				// drag and sends nothing.
				touch_x_gap = Math.round(Math.abs(touch_up_x - touchdown_x));
				touch_y_gap = Math.round(Math.abs(touch_up_y - touchdown_y));
				if (touch_x_gap < 20 && touch_y_gap < 20) {
					if (GameState >= GAME_STATE_MENU && server != null) {
						server.addSendMessage("2;" + x_position + ";" + y_position + ";");
					}
				}
			} else if (GameState != GAME_STATE_DISCONNECTED) {
				touch_x_gap = 0;
				touch_y_gap = 0;
				
				touch_x_gap = Math.round(Math.abs(touch_up_x - touchdown_x));
				touch_y_gap = Math.round(Math.abs(touch_up_y - touchdown_y));
			}
			// the menu sends its release above, on a tap only
			if (GameState > GAME_STATE_MENU && server != null) {
				server.addSendMessage("2;" + x_position + ";" + y_position
						+ ";");
			}
		}
	}
	
	/**
	 * Turns finger movement into relative cursor motion: each move adds (current - previous) to
	 * both cursors, clamps them and queues "1;x;y;" unless disconnected.
	 */
	private void handleActionMove(MotionEvent event) {
		Log.i("touch", "###ACTION_MOVE##");
		
		// With two fingers down, the finger that drives the cursor depends on which side the
		// second one is on.
		if(event.getPointerCount() > 1){
			_x2 = (int)event.getX(1);
			_y2 = (int)event.getY(1);
			if(_x2 > touchArea.getWidth()){
				move_x = _x;
				move_y = _y;
				// Relative update: with pre_move_x 100 and a move to 130, mouse_X goes from 400 to
				// 430; pre_move_x then becomes 130 so the next event adds only its own delta.
				mouse_X = mouse_X + (move_x - pre_move_x);
				mouse_Y = mouse_Y + (move_y - pre_move_y);
				phone_mouse_X = phone_mouse_X + (move_x - pre_move_x);
				phone_mouse_Y = phone_mouse_Y + (move_y - pre_move_y);
				if (move_x != pre_move_x) {
					pre_move_x = move_x;
				}
				if (move_y != pre_move_y) {
					pre_move_y = move_y;
				}

				// phone_mouse stays inside the touch area less 87 by 116; with a 400-wide area it
				// stops at x = 313.
				if (phone_mouse_X < 0) phone_mouse_X = 0;
				if (phone_mouse_X > (touchArea.getWidth() - 87))
					phone_mouse_X = touchArea.getWidth() - 87;
				if (phone_mouse_Y < 0)
					phone_mouse_Y = 0;
				if (phone_mouse_Y > (touchArea.getHeight() - 116))
					phone_mouse_Y = touchArea.getHeight() - 116;
				if (mouse_X < 0)
					mouse_X = 0;
				// mouse_X stays in 0..960 and mouse_Y in 0..540; a move taking mouse_X to 980 is
				// clamped to 960.
				if (mouse_X > 960)
					mouse_X = 960;
				if (mouse_Y < 0)
					mouse_Y = 0;
				if (mouse_Y > 540)
					mouse_Y = 540;
				
				// "%3d" right-pads to width three with spaces, so 5 becomes "  5" and 960 stays
				// "960".
				x_position = String.format("%3d", mouse_X);
				y_position = String.format("%3d", mouse_Y);
				
				if (GameState != GAME_STATE_DISCONNECTED && server != null)
					server.addSendMessage("1;" + x_position + ";" + y_position + ";");
			}else if(_x2 < touchArea.getWidth()){
				// On the joypad side the second finger steers only outside the menu, and only
				// while the first finger holds the missile button.
				if(GameState != GAME_STATE_MENU){
					rt.set(missile.getLeft(), 0, missile.getLeft()+ missile.getWidth(), missile.getHeight());
					if(missile.isShown() && rt.contains(_x, _y)){
						move_x = _x2;
						move_y = _y2;
						mouse_X = mouse_X + (move_x - pre_move_x);
						mouse_Y = mouse_Y + (move_y - pre_move_y);
						phone_mouse_X = phone_mouse_X + (move_x - pre_move_x);
						phone_mouse_Y = phone_mouse_Y + (move_y - pre_move_y);
						if (move_x != pre_move_x) {
							pre_move_x = move_x;
						}
						if (move_y != pre_move_y) {
							pre_move_y = move_y;
						}

						if (phone_mouse_X < 0) phone_mouse_X = 0;
						if (phone_mouse_X > (touchArea.getWidth() - 87))
							phone_mouse_X = touchArea.getWidth() - 87;
						if (phone_mouse_Y < 0)
							phone_mouse_Y = 0;
						if (phone_mouse_Y > (touchArea.getHeight() - 116))
							phone_mouse_Y = touchArea.getHeight() - 116;
						if (mouse_X < 0)
							mouse_X = 0;
						if (mouse_X > 960)
							mouse_X = 960;
						if (mouse_Y < 0)
							mouse_Y = 0;
						if (mouse_Y > 540)
							mouse_Y = 540;
						
						x_position = String.format("%3d", mouse_X);
						y_position = String.format("%3d", mouse_Y);
						
						if (GameState != GAME_STATE_DISCONNECTED && server != null)
							server.addSendMessage("1;" + x_position + ";" + y_position + ";");
					}
				}
			}
		}else{
			// One finger: only touches on the joypad side move the cursor.
			if(_x < touchArea.getWidth()){
				// After a second finger lifts, the first move re-bases pre_move so its delta is
				// zero instead of a jump.
				if (touch_depence == 1) {
					move_x = _x;
					move_y = _y;
					pre_move_x = _x;
					pre_move_y = _y;
					touch_depence = 0;
				} else {
					move_x = _x;
					move_y = _y;
				}

				mouse_X = mouse_X + (move_x - pre_move_x);
				mouse_Y = mouse_Y + (move_y - pre_move_y);
				phone_mouse_X = phone_mouse_X + (move_x - pre_move_x);
				phone_mouse_Y = phone_mouse_Y + (move_y - pre_move_y);
				if (move_x != pre_move_x) {
					pre_move_x = move_x;
				}
				if (move_y != pre_move_y) {
					pre_move_y = move_y;
				}

				if (phone_mouse_X < 0)
					phone_mouse_X = 0;
				if (phone_mouse_X > (touchArea.getWidth() - 87))
					phone_mouse_X = touchArea.getWidth() - 87;
				if (phone_mouse_Y < 0)
					phone_mouse_Y = 0;
				if (phone_mouse_Y > (touchArea.getHeight() - 116))
					phone_mouse_Y = touchArea.getHeight() - 116;
				if (mouse_X < 0)
					mouse_X = 0;
				if (mouse_X > 960)
					mouse_X = 960;
				if (mouse_Y < 0)
					mouse_Y = 0;
				if (mouse_Y > 540)
					mouse_Y = 540;
				
				x_position = String.format("%3d", mouse_X);
				y_position = String.format("%3d", mouse_Y);
				
				if (GameState != GAME_STATE_DISCONNECTED && server != null)
					server.addSendMessage("1;" + x_position + ";" + y_position + ";");
			}	
		}
	}
	
	/**
	 * First finger down: on the shot side inside the missile box it shows the pressed image and
	 * queues "1;"; on the joypad side it only records the drag origin for later moves and the tap
	 * test.
	 */
	private void handleActionDown() {
		Log.d(TAG,"handleActionDown");
		
		if(_x > touchArea.getWidth()){
			//Shot Area
			rt.set(missile.getLeft(), 0, missile.getLeft() + missile.getWidth(), missile.getHeight());
			if(missile.isShown() && rt.contains(_x, _y)){
				
				if(GameState == GAME_STATE_MENU)
	            	missile.setImageResource(R.drawable.main_button4);
	            else
	            	missile.setImageResource(R.drawable.main_button2);
				if(GameState != GAME_STATE_DISCONNECTED && server != null) server.addSendMessage("1;"+x_position+";"+y_position+";");	
			}
		}else{
			touchdown_x = _x;
			touchdown_y = _y;
			pre_move_x = touchdown_x;
			pre_move_y = touchdown_y;
		}
	}
	
	/**
	 * Parses a "yyyy-MM-dd" string into a Calendar at the start of that day; on a parse failure
	 * the cleared Calendar keeps its epoch value, which is earlier than any current date.
	 */
	private Calendar getDBDate(String strDate) {
		Log.d(TAG, "DB date==== : " + strDate);

		Locale locale = getResources().getConfiguration().locale;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", locale);
		Calendar dbDate = Calendar.getInstance();
		// Clearing drops the current time of day, so a parsed date compares as midnight.
		dbDate.clear();
		
		try {
			Date parsedDate = formatter.parse(strDate);
			dbDate.setTime(parsedDate);
		} catch (ParseException e) {
			Log.e(TAG,e.getMessage());
			e.printStackTrace();
		}

		return dbDate;
	}

	/**
	 * Runs the daily attendance check after a successful server read: on the first run of a new
	 * day it resets the TV connection count, stores today as the last date, updates the streak and
	 * grants the reward.
	 */
	public void countDay() {
		Log.d(TAG, "연속출석일수=" + PreferenceUtil.readDays(this));
		
		Locale locale = getResources().getConfiguration().locale;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", locale);
		Calendar today = Calendar.getInstance();
		String todayStr = formatter.format(today.getTime());

		Log.d(TAG, "today==== : " + todayStr);

		Calendar lastDbCal = getDBDate(gameData.getLastDate());
		
		// The time of today is after the stored midnight even on the same date, so the isSameDate
		// check is what keeps a second run on one day from counting again.
		if (today.after(lastDbCal) && !CalendarUtil.isSameDate(today, lastDbCal)) {
			PreferenceUtil.writeNumOfConnectTV(this, 0); // reset today's TV connection count
			gameData.setLastDate(todayStr);
			// Adding one day to the last date tests whether the previous visit was yesterday; if
			// it was not, the streak starts again at 1.
			lastDbCal.add(Calendar.DAY_OF_MONTH, 1);
			
			int days = 1;
			if(CalendarUtil.isSameDate(today, lastDbCal)){
				days = PreferenceUtil.readDays(this);
				// The streak wraps after 14: stored 6 becomes 7, stored 14 becomes 0 and then 1.
				if(days >= 14) days = 0;
				days++;
			}
			Log.d(TAG,"count days=" + days);
			PreferenceUtil.writeDays(this,days);
			showDailyRewardDialog(days);
			Log.d(TAG,"after getInstance()="+GameData.getInstance());
			Log.d(TAG,"after gameData="+GameData.backup);
		}
	}
	
	/**
     * Reads the game data from the server.
     */
	public void startReadServerDBTask() {
		Log.i(TAG,"startReadServerDBTask");
		
		// On success the attendance check runs and SNS is initialised; on failure the read error
		// dialog closes the activity.
		HttpAsyncTask task = new ReadAsyncTask(this);
		task.setOnResult(new HttpAsyncTask.OnResult() {
			@Override
			public void handleSuccess() {
				Log.d(TAG,"read success");
				countDay();
				SNSHelper.getInstance(MainActivity.this).init();
			}

			@Override
			public void handleFail(int errorType) {
				Log.e(TAG,"read error");
				handleReadDBError(errorType);
			}
		});
		task.execute();
	}

	/**
     * Shows a read error and closes the activity after five seconds.
     * 
     * @param what : identifier for error type.
     */
	public void handleReadDBError(int what) {
		Log.i(TAG,"#########DB_Error_Main #########");

		// The dialog is created once with the message for the first error and reused afterwards;
		// RS_ADD_FAIL and unknown codes share the server-create message.
		if(readErrorDlg == null){
			manager.play(SoundManager.SOUND_WARNNING);
			if (what == HttpAsyncTask.RS_HTTP_ERROR || what == HttpAsyncTask.RS_IO_ERROR){
				readErrorDlg = ReadErrorAlertDialog.newInstance(R.string.read_network_error);
			}
			else if (what == HttpAsyncTask.RS_ADD_ERROR){
				readErrorDlg = ReadErrorAlertDialog.newInstance(R.string.read_invalid_gmail);
			}
			else if(what == HttpAsyncTask.RS_ADD_FAIL){
				readErrorDlg = ReadErrorAlertDialog.newInstance(R.string.read_server_create_error);
			}
			else {
				readErrorDlg = ReadErrorAlertDialog.newInstance(R.string.read_server_create_error);
			}
		}
		
		readErrorDlg.show(this.getFragmentManager(), null);
		
		// The activity always closes five seconds after a read error; dismissAllowingStateLoss
		// lets the dismiss run even if the activity state was already saved.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (readErrorDlg != null && readErrorDlg.isAdded()){
					readErrorDlg.dismissAllowingStateLoss();
				}
				
				finish();
			}
		}, 5000);
	}

	/**
     * Writes the game data to the server.
     */
	public void startWriteServerTask() {
		// Sends the current GameData; a failure shows a dialog that can retry or roll back.
		WriteAsyncTask task = new WriteAsyncTask(this);
		task.setOnResult(new HttpAsyncTask.OnResult() {
			@Override
			public void handleSuccess() {
				Log.d(TAG,"write success");
				
			}

			@Override
			public void handleFail(int errorType) {
				Log.e(TAG,"write error");
				handleWriteError(errorType);
			}
		});
		task.execute();
	}
	
	/**
     * Shows a write error and lets the user retry.
     * 
     * @param what : identifier for error type.
     */
	public void handleWriteError(final int what) {
		Log.e(TAG,"write error");
		
		manager.play(SoundManager.SOUND_WARNNING);
		// Network errors (HTTP or IO) get the network message; RS_UPDATE_ERROR and any other code
		// keep the server message.
		int msg_id = R.string.write_server_error;
		
		if (what == HttpAsyncTask.RS_HTTP_ERROR || what == HttpAsyncTask.RS_IO_ERROR)
			msg_id = R.string.write_network_error;
		else if (what == HttpAsyncTask.RS_UPDATE_ERROR)
			msg_id = R.string.write_server_error;
		
		// The dialog and its listener are created once; later failures only replace the message
		// text before showing it again.
		if(writeErrorDlg == null){
			writeErrorDlg = WriteErrorAlertDialog.newInstance(msg_id);
			writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {
				
				@Override
				public void onPositiveResult() {
					// Retry runs a new write task with the same in-memory data, which can lead
					// back here on another failure.
					startWriteServerTask();
				}
				
				@Override
				public void onNegativeResult() {
					Toast.makeText(MainActivity.this, R.string.fail_to_save, Toast.LENGTH_LONG).show();
					// Rolls GameData back to the copy taken by GameData.save() before the reward
					// or game-over change, then closes the activity.
					GameData.restore();
					finish();
				}
			});
		}
		
		writeErrorDlg.setMessageText(msg_id);
		writeErrorDlg.show(this.getFragmentManager(), null);
	}
	
	// handles messages from the TV server (what 0) and SNS login updates (what 1)
	class TVHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The object is read as a String for every message, though only case 0 uses it.
			String message = (String)msg.obj;
			
			switch(msg.what){
			
			case 0:
				// Each test is a case-insensitive substring match and the first match wins, so a
				// message containing two keywords is handled by the earlier branch.
				if (message.matches("(?i).*store.*")) {
					startStoreActivity();
				} else if (message.matches("(?i).*ack.*")) {
					// Answers the server's "ack" with an "ack" of its own.
					if(server != null) server.addSendMessage("ack");
				} else if (message.matches("(?i).*profile.*")) {
					startProfileActivity();
				} else if (message.matches("(?i).*enemy.*")) {
					manager.play(SoundManager.SOUND_ENEMY);
				} else if (message.matches("(?i).*shot_stone.*")) {
					manager.play(SoundManager.SOUND_SHOT_STONE);
				} else if (message.matches("(?i).*lang.*")) {
					// language messages are ignored
				} else if (message.matches("(?i).*gs0.*")) {
					GameState = GAME_STATE_MENU;
					missile.setImageResource(R.drawable.main_button3);
					// The fourth character holds the player number, so "gs02" sets player to 2; a
					// non-digit leaves player unchanged.
					String string_1p_2p = message.substring(3, 4);
					try {
						player = Integer.parseInt(string_1p_2p);
						touchArea.invalidate();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if (message.matches("(?i).*hit.*")) {
					manager.play(SoundManager.SOUND_HIT);
				} else if (message.matches("(?i).*dead.*")) {
					manager.play(SoundManager.SOUND_ENEMY_HIT);
				} else if (message.matches("(?i).*power.*")) {
					gameData.usePowerShot();
					manager.play(SoundManager.SOUND_POWERSHOT);
				} else if (message.matches("(?i).*gs1.*")) {
					GameState = GAME_STATE_GAME;
					missile.setImageResource(R.drawable.main_button1);
					gameData.useTime();
				} else if (message.matches("(?i).*gameover.*")) {
					try {
						// Everything after the eight characters of "gameover" is the gold earned,
						// so "gameover350" adds 350 gold; the snapshot comes first so a failed
						// write can undo it.
						String strGold = message.substring(8);
						int gold = Integer.parseInt(strGold);
						GameData.save();
						gameData.setGold(gameData.getGold() + gold);
						startWriteServerTask();
						
					} catch (NumberFormatException e) {
						Log.e(TAG,e.getMessage());
						e.printStackTrace();
					}
				} else if (message.matches("(?i).*planet.*")) {
					manager.play(SoundManager.SOUND_STONE);
				} else if (message.matches("(?i).*small_stone.*")) {
					manager.play(SoundManager.SOUND_SMALL_STONE);
				} else if (message.matches("(?i).*ten.*")) {
					manager.play(SoundManager.SOUND_TEN);
				} else if (message.matches("(?i).*item.*")) {
					// The three characters after "item" select the sound, so "itemice" gives
					// "ice".
					String string_item = message.substring(4, 7);
					if (string_item.matches("(?i).*ice.*")) {
						manager.play(SoundManager.SOUND_ICE);
					} else if (string_item.matches("(?i).*shi.*")) {
						manager.play(SoundManager.SOUND_SHILED);
					} else if (string_item.matches("(?i).*bom.*")) {
						manager.play(SoundManager.SOUND_ENEMY_HIT);
					} else if (string_item.matches("(?i).*tim.*")) {
						manager.play(SoundManager.SOUND_TIME);
					} else if (string_item.matches("(?i).*coi.*")) {
						manager.play(SoundManager.SOUND_COIN);
					}
				} else if (message.matches("(?i).*Connected.*")) {
					// Once connected the broadcast task stops; the first five connections since
					// the daily reset in countDay each grant 1000 gold and a write.
					stopBroadCastTask();
					int connectCount = PreferenceUtil.readNumOfConnectTV(getApplicationContext());
					if (connectCount < 5) {
						PreferenceUtil.writeNumOfConnectTV(getApplicationContext(), ++connectCount);
						GameData.save();
						
						gameData.setGold(gameData.getGold()+1000);
						showConnectedRewardDialog();
					}

					if (edit_store_profile == 1) {
						if(server != null) server.addSendMessage("4x=300y=300");
						GameState = GAME_STATE_DISCONNECTED;
					} else {
						manager.play(SoundManager.SOUND_CONNECT);
						manager.pauseLobbyBGM();
						
						String user_id_token;
						if (!gameData.isUserIdEmpty()) {
							user_id_token = gameData.getUserId();
							
							// pad the id to ten characters
							int len = gameData.getUserId().length();
							StringBuilder strBuilder = new StringBuilder(
									gameData.getUserId());
							
							for(int i =0; i < 10 - len; i ++){
								strBuilder.append("*");
							}
							user_id_token = strBuilder.toString();
							Log.i(TAG, "######### id_token =" + user_id_token);

						} else {
							// Without a stored id a new one is generated and kept in GameData; it
							// is sent without padding.
							user_id_token = gameData.generateUserId();
							gameData.setUserId(user_id_token);

							Log.i(TAG, "######### id_token =" + user_id_token);
						}

						String powershot_token = gameData.getPowershot()+"";
						String time_token = gameData.getTime()+"";
						String level_token = String.format("%02d",gameData.getCharacter(gameData.getSelectedCharacter()).getLevel());

						int minimiType = gameData.getCurrMinimiType();
						String minimi_used_token;
						// A minimi type of zero or less is sent as "00"; otherwise it and the
						// level are two-digit values, so level 7 becomes "07".
						if(minimiType <= 0) minimi_used_token= "00";
						else minimi_used_token= String.format("%02d",gameData.getCurrMinimiType());

						// Sends the selected character, minimi, level, id, power shots and time as
						// one "3ch=...mi=...le=...id=...po=...ti=..." message, then switches to
						// the joystick layout.
						if(server != null) server.addSendMessage("3ch="+gameData.getSelectedCharacter()+"mi="+minimi_used_token+"le="+level_token+"id="+user_id_token+"po="+powershot_token+"ti="+time_token);
						updateUI(GAME_STATE_CONNECTED);
					}
				} else if (message.matches("(?i).*end.*")) {
					Log.i(TAG,"######end ##############");
					manager.play(SoundManager.SOUND_DISCONNECT);
					// The lobby music comes back 6.5 seconds after the disconnect sound; the
					// server and broadcast task are then restarted to wait for the next
					// connection.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							manager.startLobbyBGM();	
						}
					}, 6500);
					updateUI(GAME_STATE_DISCONNECTED);
					startServer();
					startBroadCastTask();
				}
				break;
				
			case MSG_SNS_LOGIN:
				// Only dialogs that are showing are refreshed; each shows* method replaces these
				// fields when it opens a new dialog.
				if(optionDialog != null && optionDialog.isVisible()){
					optionDialog.updateSNSBtn();
				}
				if(rewardDialog != null && rewardDialog.isVisible()){
					rewardDialog.updateSNS();
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Stores the state in the static GameState, then sets visibility; states other than
	 * DISCONNECTED and CONNECTED change only GameState.
	 */
	public void updateUI(int state){
		GameState = state;
		switch(state){
		
		case GAME_STATE_DISCONNECTED:
			
			mainLayout.setVisibility(View.VISIBLE);
			joystickLayout.setVisibility(View.INVISIBLE);
			// While disconnected the menu buttons stay hidden in both modes; updateByControlMode
			// shows them again in stand-alone mode.
			if(controlMode == MODE_STAND_ALONE ){
				connecting.setVisibility(View.INVISIBLE);
				buttonLayout.setVisibility(View.INVISIBLE);
				storeBtn.setVisibility(View.INVISIBLE);
				profileBtn.setVisibility(View.INVISIBLE);
				optionBtnLayout.setVisibility(View.VISIBLE);
			}else{
				connecting.setVisibility(View.VISIBLE);
				connecting_ani.start();
				buttonLayout.setVisibility(View.INVISIBLE);
				storeBtn.setVisibility(View.INVISIBLE);
				profileBtn.setVisibility(View.INVISIBLE);
				optionBtnLayout.setVisibility(View.INVISIBLE);
			}
			break;
			
		case GAME_STATE_CONNECTED:
			manager.pauseLobbyBGM();
			mainLayout.setVisibility(View.INVISIBLE);
			joystickLayout.setVisibility(View.VISIBLE);
			connecting.setVisibility(View.INVISIBLE);
			buttonLayout.setVisibility(View.INVISIBLE);
			storeBtn.setVisibility(View.INVISIBLE);
			profileBtn.setVisibility(View.INVISIBLE);
			optionBtnLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	private void showRewardDialog(){
		rewardDialog = RewardDialogFragment.newInstance();
		rewardDialog.show(this.getFragmentManager(), "reward_dialog");
		manager.play(SoundManager.SOUND_POPUP_SUCCESS);
	}
	
	private void showDailyRewardDialog(int days){
		manager.play(SoundManager.SOUND_POPUP_SUCCESS);
		DailyRewardDialogFragment dailyRewardDialog = DailyRewardDialogFragment.newInstance();
		
		dailyRewardDialog.setDays(days);
		dailyRewardDialog.show(this.getFragmentManager(), "daily_reward_dialog");

		// Snapshot first so the reward can be rolled back if the write fails: day 7 gives 20000
		// gold, day 14 gives 10 stones, every other day 1 stone.
		GameData.save();
		if(days == 7){
			gameData.setGold(gameData.getGold()+20000);
		}else if(days == 14){
			gameData.setStone(gameData.getStone()+10);
		}else {
			gameData.setStone(gameData.getStone()+1);
		}
		startWriteServerTask();
	}
	
	public void showConnectedRewardDialog() {
		manager.play(SoundManager.SOUND_REWARD);
		ConfirmDialogFragment connectRewardDlg = ConfirmDialogFragment.newInstance();
		connectRewardDlg.setType(ConfirmDialogFragment.TYPE_IMGOK);
		connectRewardDlg.setMessageText(R.string.popup_connected_tv);
		// commitAllowingStateLoss lets this run from a handler message that arrives after the
		// activity state is saved, where show() would throw.
		getFragmentManager().beginTransaction().add(connectRewardDlg, null).commitAllowingStateLoss();
		startWriteServerTask();
	}
	
	private void handleClickEvent(int type) {
		// Profile and store both need a network; without one a warning sound and toast are shown
		// instead.
		if (NetworkUtil.isAvailable(this)) {
			manager.play(SoundManager.SOUND_BUTTON);

			if (controlMode == MODE_STAND_ALONE) {
				if (type == 0) {
					startNewProfileActivity();
				} else if (type == 1) {
					startNewStoreActivity();
				}
			} else {
				if (type == 0) {
					startProfileActivity();
				} else if (type == 1) {
					startStoreActivity();
				}
			}

		} else {
			manager.play(SoundManager.SOUND_WARNNING);
			Toast.makeText(this,
					getResources().getString(R.string.fail_to_connect),
					Toast.LENGTH_LONG).show();
		}
	}
	
	private void startProfileActivity() {
		Intent intent = new Intent(this, ProfileActivity.class);
		startActivity(intent);
	}

	private void startStoreActivity() {
		Intent intent = new Intent(this, StoreActivity.class);
		startActivity(intent);
	}

	private void startNewProfileActivity() {
		Intent intent = new Intent(this, NewProfileActivity.class);
		startActivity(intent);
	}

	private void startNewStoreActivity() {
		Intent intent = new Intent(this, NewStoreActivity.class);
		startActivity(intent);
	}
	
	private void showOptionDialog(){
		optionDialog = OptionDialogFragment.newInstance();
		optionDialog.show(this.getFragmentManager(), null);
		
		manager.play(SoundManager.SOUND_POPUP_SUCCESS);
	}
	
	private void showCongratulationDialog(int currentScore, int difference){
		CongratulationDialogFragment congratulationDialog = CongratulationDialogFragment.newInstance();
		congratulationDialog.setScore(currentScore);
		congratulationDialog.setDifference(difference);
		congratulationDialog.show(this.getFragmentManager(), "confratulation_dialog");
		
		manager.play(SoundManager.SOUND_FIRECRACKER);
	}
	
	private void showSNSDialog(int type){
		manager.play(SoundManager.SOUND_POPUP_SUCCESS);
		final ConfirmDialogFragment snsDialog = ConfirmDialogFragment.newInstance();
		snsDialog.setType(ConfirmDialogFragment.TYPE_EDIT_OKCANCEL);
		// With neither provider logged in the Twitter text is still used, but the positive button
		// then posts nowhere.
		if(isFacebookLogin && isTwitterLogin) snsDialog.setMessageText(R.string.post_facebook_and_twitter);
		else if(isFacebookLogin) snsDialog.setMessageText(R.string.post_facebook);
		else snsDialog.setMessageText(R.string.post_twitter);

		if(type == 0){
			String msg = String.format(getString(R.string.sns_best_score), gameData.getUserId(),StageController.getTotalScore());
			snsDialog.setEditStr(msg);
		}
		else{
			// The Korean format string takes the rank twice, other languages once; the rank is
			// always 1 here.
			int userRank = 1;
			String langCode = Locale.getDefault().getLanguage();
			Log.d(TAG,"diplayLanguage="+langCode);
			String msg;
			if(langCode.equals("ko")){
				msg = String.format(getString(R.string.sns_high_rank), gameData.getUserId(), userRank, userRank);
			}else{
				msg = String.format(getString(R.string.sns_high_rank), gameData.getUserId(), userRank);
			}
			snsDialog.setEditStr(msg);
		}

		snsDialog.setOnDialogResultListener(new ConfirmDialogFragment.OnDialogResultListener() {
			
			@Override
			public void onPositiveResult() {
				SNSHelper helper = SNSHelper.getInstance(MainActivity.this);
				if (isFacebookLogin){
					helper.post(snsDialog.getEditStr(),SocialAuthAdapter.Provider.FACEBOOK);
				}
				
				if(isTwitterLogin){
					helper.post(snsDialog.getEditStr(),SocialAuthAdapter.Provider.TWITTER);
				}
			}
			
			@Override
			public void onNegativeResult() {
				
			}
		});
		snsDialog.show(getFragmentManager(), null);
	}
	
	public void startServer(){
		// An existing server is stopped, its thread interrupted and destroyed before a fresh one
		// starts, so only one server thread runs.
		if(server != null){
			server.setRun(false);
			serverThread.interrupt();
			server.destroy();
		}
		server = new Server();
		server.setHandler(mHandler);
		server.setRun(true);
		serverThread = new Thread(server);
		serverThread.start();
	}
	
	public void stopServer(){
		if(server != null){
			server.setRun(false);
			server.destroy();
		}
		
		if(serverThread != null) serverThread.interrupt();
	}
	
	public void startBroadCastTask(){
		Log.d(TAG,"startBroadCastTask");
		// A finished AsyncTask can't run again, so it is replaced; only a PENDING task is
		// executed, which keeps a running one from starting twice.
		if(broadCastTask.getStatus() == AsyncTask.Status.FINISHED){
			broadCastTask = new BroadCastAsyncTask(this);
		}
		
		if(broadCastTask.getStatus() == AsyncTask.Status.PENDING)
			broadCastTask.execute();
	}
	
	public void stopBroadCastTask(){
		Log.d(TAG,"stopBroadCastTask");
		// Both the task's own run flag and AsyncTask cancellation are set, so the loop can stop on
		// either signal.
		broadCastTask.setIsRun(false);
		broadCastTask.cancel(true);
	}
}
