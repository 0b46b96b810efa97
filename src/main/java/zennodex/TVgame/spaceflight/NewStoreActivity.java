/*
 * Runs the in-game shop screen, where the player spends gold on weapon level upgrades for the
 * selected character and on consumable items capped per item. Tapping an item tile stores the
 * choice in lastSelectedItem and refreshes the preview image, price and description. The buy
 * button reads lastSelectedItem, checks the cap and the gold, snapshots GameData with save(),
 * changes the values locally and then starts a server write. The write's success callback
 * refreshes counts and shows popups; a failure opens a retry dialog whose negative answer rolls
 * back to the snapshot. All game state lives in the shared GameData singleton, and
 * MainActivity.edit_store_profile is 1 while this screen exists.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.MessageDialogFragment;
import zennodex.TVgame.spaceflight.dialog.MinimiDialogFragment;
import zennodex.TVgame.spaceflight.dialog.UpgradeDialogFragment;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;
import zennodex.TVgame.spaceflight.helper.ResourceHelper;
import zennodex.TVgame.spaceflight.views.ProfileFlightView;

/**
 * The view fields are looked up once in onCreate and reused by every update method, so none of the
 * update or buy methods may run before onCreate has bound them.
 */
public class NewStoreActivity extends Activity {

	private static final String TAG 						= "StoreActivity";
	
	/**
	 * Item codes used as switch keys by lastSelectedItem, updateBuyBtn, enableItem,
	 * updateItemDescription and the write callback; they are not array indexes.
	 */
	private static final int ITEM_LEVEL 					= 1;
	private static final int ITEM_POWERSHOT 				= 2;
	private static final int ITEM_MINIMI 					= 3;
	private static final int ITEM_TIME 						= 4;
	private static final int ITEM_BOOSTER_1500 				= 5;
	private static final int ITEM_BOOSTER_3000 				= 6;

	/**
	 * Popup kinds for showMessagePopup; any value other than POPUP_PURCHASE_SUCCESS shows the
	 * lack-of-gold message and fail sound.
	 */
	private static final int POPUP_PURCHASE_SUCCESS 		= 1;
	private static final int POPUP_LACK_OF_GOLD 			= 2;

	
	/**
	 * Decides what the buy button buys and which branch the write success callback refreshes. It
	 * starts as ITEM_LEVEL to match the level preview that onCreate shows through updateBuyLevel.
	 */
	private int lastSelectedItem = ITEM_LEVEL;
	
	ImageView currentBulletImgView;
	ImageView currentLevelImgView;
	ImageView buyItemImgView;
	ImageView itemLevelImgView;
	ImageView itemLevelTextImgView;
	ImageView powerShotNumImgView;
	ImageView timeNumImgView;
	ImageView booster1500NumImgView;
	ImageView booster3000NumImgView;
	
	ViewGroup itemLevelViewGrp;
	ViewGroup itemPowershotViewGrp;
	ViewGroup itemMinimiViewGrp;
	ViewGroup itemTimeViewGrp;
	ViewGroup booster1500VeiwGrp;
	ViewGroup booster3000ViewGrp;

	TextView priceTextView;
	TextView itemTitleTextView;
	TextView itemDescTextView;
	
	
	/**
	 * Indexed by the character's current level: the cost of going from level n to n+1 is
	 * LEVEL_GOLD[n]. For example, level 5 to 6 costs 5000 and level 10 to 11 costs 35000. The 15
	 * entries cover levels 0 to 14; callers check for level 15 before indexing.
	 */
	private static final int[] LEVEL_GOLD = {0, 1000, 2000, 3000, 4000, 5000, 10000, 15000, 20000, 25000, 35000, 45000, 55000, 65000, 75000}; 
	/**
	 * Flat per-unit gold prices for the consumable items, deducted in the buy methods and shown
	 * through updatePrice.
	 */
	private static int POWERSHOT_GOLD 					= 3000;
	private static int MINIMI_GOLD 						= 40000;
	private static int TIME_GOLD 						= 7000;
	private static int BOOSTER_1500_GOLD 				= 4000;
	private static int BOOSTER_3000_GOLD 				= 7000;
	
	ProfileFlightView flightView;
	/**
	 * Shared singleton that holds gold, stone, item counts and characters; the store reads and
	 * writes it directly and relies on its save() and restore() snapshot pair.
	 */
	private GameData m_GameData = GameData.getInstance();
	ViewGroup shop_gold = null, shop_mineral = null;
	ViewGroup buyBtnViewGrp = null;
	TextView gold_tv = null ;
	TextView stone_tv=null;
	
	SoundManager manager = SoundManager.getInstance();
	AlertDialog writeErrorDialog;
	UpgradeDialogFragment upgradeDlg;
	/**
	 * Created lazily by handleWriteError on the first failed write and reused for every later
	 * failure.
	 */
	private WriteErrorAlertDialog writeErrorDlg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display awake while the shop is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.new_activity_shop);
		// Set to 1 here and cleared to 0 in onDestroy, so it marks the lifetime of this screen.
		MainActivity.edit_store_profile=1;
		
		flightView = (ProfileFlightView)findViewById(R.id.flight_view);
		// The ship preview starts at the selected character's current level and is refreshed after
		// a successful level purchase.
		GameData.Character ch= m_GameData.getCharacter(m_GameData.getSelectedCharacter());
		flightView.setIsProfile(false);
		flightView.setType(m_GameData.getSelectedCharacter());
		flightView.setLevel(ch.getLevel());
		flightView.update();
		
		itemLevelTextImgView = (ImageView) findViewById(R.id.shop_level);
		itemLevelImgView = (ImageView) findViewById(R.id.shop_level_image);
		itemLevelViewGrp = (ViewGroup)findViewById(R.id.shop_level_bg);
		// The level tile goes through updateBuyLevel rather than updateBuyBtn, because its preview
		// depends on the character type and the next level.
		itemLevelViewGrp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				lastSelectedItem = ITEM_LEVEL;
				updateBuyLevel();
			}
		});
		
		itemPowershotViewGrp = (ViewGroup)findViewById(R.id.shop_powershot);
		powerShotNumImgView = (ImageView)findViewById(R.id.shop_powershot_item_num);
		itemPowershotViewGrp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				updateBuyBtn(ITEM_POWERSHOT);
			}
		});

		itemMinimiViewGrp = (ViewGroup)findViewById(R.id.shop_minimi);
		itemMinimiViewGrp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				updateBuyBtn(ITEM_MINIMI);
			}
		});
		
		itemTimeViewGrp = (ViewGroup)findViewById(R.id.shop_time);
		timeNumImgView = (ImageView)findViewById(R.id.shop_time_item_num);
		itemTimeViewGrp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				updateBuyBtn(ITEM_TIME);
			}
		});
		
		booster1500VeiwGrp = (ViewGroup)findViewById(R.id.booster_1500);
		booster1500NumImgView = (ImageView)findViewById(R.id.shop_booster_1500_item_num);
		booster1500VeiwGrp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				updateBuyBtn(ITEM_BOOSTER_1500);
			}
		});
		
		booster3000ViewGrp = (ViewGroup)findViewById(R.id.booster_3000);
		booster3000NumImgView = (ImageView)findViewById(R.id.shop_booster_3000_item_num);
		booster3000ViewGrp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				updateBuyBtn(ITEM_BOOSTER_3000);
			}
		});
		gold_tv = (TextView)findViewById(R.id.shop_gold_text);
		
		shop_gold=(ViewGroup)findViewById(R.id.shop_gold);
		// Gold and mineral open separate purchase screens; when the player returns, onResume
		// refreshes both counters.
		shop_gold.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				Intent intent = new Intent(NewStoreActivity.this,BuyGoldActivity.class);
				startActivity(intent);
			}
		});
		shop_mineral = (ViewGroup)findViewById(R.id.shop_mineral);
		shop_mineral.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				Intent intent = new Intent(NewStoreActivity.this,BuyStoneActivity.class);
				startActivity(intent);
			}
		});
		currentLevelImgView = (ImageView) findViewById(R.id.shop_current_level);
		currentBulletImgView = (ImageView) findViewById(R.id.shop_current_level_image);
		// Builds the counter text by concatenating the number onto an empty string.
		gold_tv.setText(""+m_GameData.getGold());
		stone_tv = (TextView)findViewById(R.id.shop_stone_text);
		stone_tv.setText(""+m_GameData.getStone());

	
		priceTextView = (TextView)findViewById(R.id.price_textview);
		itemTitleTextView = (TextView)findViewById(R.id.item_title_textview);
		itemDescTextView = (TextView)findViewById(R.id.item_desc_textview);
		// Only sets the price here; the title and description for the level item are filled by
		// updateBuyLevel further down.
		updateArmsDescription();

		buyItemImgView = (ImageView)findViewById(R.id.shop_purchase_level_image); 
		
		buyBtnViewGrp = (ViewGroup)findViewById(R.id.shop_purchase_button);
		// The cap checks are repeated here because enableBuyBtn only restyles the button, so
		// clicks still arrive when an item is maxed out and must land on the cannot-buy text
		// instead of a purchase.
		buyBtnViewGrp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);
				Log.i(TAG, "Buy button ############"+lastSelectedItem);
				switch (lastSelectedItem) {
				case ITEM_LEVEL:
					GameData.Character ch = m_GameData.getCharacter(m_GameData.getSelectedCharacter());
					// Below 15 the next level is bought; at 15 updateArmsDescription switches the
					// panel to the upgrade-complete text.
					if (ch.getLevel() < 15)
						buyLevel(ch.getLevel());
					else
						updateArmsDescription();
					break;
				case ITEM_POWERSHOT:
					if (m_GameData.getPowershot() < 9)
						buyPowershot();
					else 
						updateCannotBuyImage();
					
					break;
				case ITEM_MINIMI:
					if (m_GameData.getNumOwnMinimi() < 12)
						buyMinimi();
					else
						updateCannotBuyImage();
					
					break;
				case ITEM_TIME:
					if (m_GameData.getTime() < 9)
						buyTime();
					else
						updateCannotBuyImage();
					
					break;
				case ITEM_BOOSTER_1500:
					if (m_GameData.getBooster1500() < 9)
						buyBooster1500();
					else
						updateCannotBuyImage();
					
					break;
				case ITEM_BOOSTER_3000:
					if (m_GameData.getBooster3000() < 9)
						buyBooster3000();
					else
						updateCannotBuyImage();
					
					break;
				default:
					break;
				}
				// On a purchase, the locally deducted gold shows at once, before the server write
				// finishes; on lack of gold the value is unchanged.
				gold_tv.setText(""+m_GameData.getGold());
			}
		});

		Button backBtn = (Button)findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				manager.play(SoundManager.SOUND_BUTTON);
				finish();
			}
		});
		
		// Initial pass: current level, level tile, level buy preview (matching lastSelectedItem),
		// and each count badge with its tile style.
		updateCurrentLevelImage();
		updateLevelItem();
		updateBuyLevel();
		updatePowerShotNumImg();
		updateTimeItemNumImg();
		updateBooster1500ItemNumImg();
		updateBooster3000ItemNumImg();
		
		// The minimi tile has no count badge, so its enabled style is chosen here from the owned
		// count against the cap of 12.
		if (m_GameData.getNumOwnMinimi() < 12)
			enableItem(ITEM_MINIMI, true);
		else
			enableItem(ITEM_MINIMI, false);
		
	}


	/**
	 * Every buy method follows this order: check gold, snapshot with GameData.save() before any
	 * change so restore() can return to pre-purchase values, increment the item, deduct gold, then
	 * start the server write. The UI counts refresh only in the success callback. Example: 9000
	 * gold buys one time item at 7000, leaving 2000.
	 */
	public void buyTime()
	{
		if (m_GameData.getGold() >= TIME_GOLD) {
			GameData.save();
			m_GameData.setTime(m_GameData.getTime() + 1);
			m_GameData.setGold(m_GameData.getGold() - TIME_GOLD);
			startWriteServerTask();
		} else {
			showMessagePopup(POPUP_LACK_OF_GOLD);
		}
	}
	
	/**
	 * Same order as buyTime; for example, 5000 gold buys one 1500 booster at 4000, leaving 1000.
	 */
	public void buyBooster1500()
	{
		if (m_GameData.getGold() >= BOOSTER_1500_GOLD) {
			GameData.save();
			m_GameData.setBooster1500(m_GameData.getBooster1500() + 1);
			m_GameData.setGold(m_GameData.getGold() - BOOSTER_1500_GOLD);
			startWriteServerTask();
		} else {
			showMessagePopup(POPUP_LACK_OF_GOLD);
		}
	}
	
	/**
	 * Same order as buyTime; exactly 7000 gold is enough, because the check is greater-or-equal,
	 * and it leaves 0.
	 */
	public void buyBooster3000()
	{
		if (m_GameData.getGold() >= BOOSTER_3000_GOLD) {
			GameData.save();
			m_GameData.setBooster3000(m_GameData.getBooster3000() + 1);
			m_GameData.setGold(m_GameData.getGold() - BOOSTER_3000_GOLD);
			startWriteServerTask();
		} else {
			showMessagePopup(POPUP_LACK_OF_GOLD);
		}
	}
	
	/**
	 * createRandomMinimi adds the new minimi; the type it chose is read back through
	 * getLastMinimiType in the success callback to show the minimi popup.
	 */
	public void buyMinimi()
	{
		if (m_GameData.getGold() >= MINIMI_GOLD) {
			GameData.save();
			m_GameData.createRandomMinimi();
			m_GameData.setGold(m_GameData.getGold() - MINIMI_GOLD);
			startWriteServerTask();
		} else {
			showMessagePopup(POPUP_LACK_OF_GOLD);
		}
	}
	
	/**
	 * Records the choice and sets the preview image even when the item is maxed. Below the cap it
	 * shows price and description with an active-looking button; at the cap it shows the
	 * cannot-buy text with a grayed button.
	 */
	public void updateBuyBtn(int item)
	{
		lastSelectedItem = item;

		switch (lastSelectedItem) {
		case ITEM_POWERSHOT:
			buyItemImgView.setImageResource(R.drawable.powershot_01);
			if (m_GameData.getPowershot() < 9) {
				updateItemDescription(ITEM_POWERSHOT);
				enableBuyBtn(true);
			} else {
				enableBuyBtn(false);
				updateCannotBuyImage();
			}
			break;
		case ITEM_MINIMI:
			buyItemImgView.setImageResource(R.drawable.minimi_01);
			if (m_GameData.getNumOwnMinimi() < 12) {
				updateItemDescription(ITEM_MINIMI);
				enableBuyBtn(true);
			} else {
				updateCannotBuyImage();
				enableBuyBtn(false);
			}
			break;
		case ITEM_TIME:
			buyItemImgView.setImageResource(R.drawable.time_01);
			if (m_GameData.getTime() < 9) {
				updateItemDescription(ITEM_TIME);
				enableBuyBtn(true);
			} else {
				updateCannotBuyImage();
				enableBuyBtn(false);
			}
			break;
		case ITEM_BOOSTER_1500:
			buyItemImgView.setImageResource(R.drawable.booster_1500m);
			if (m_GameData.getBooster1500() < 9) {
				updateItemDescription(ITEM_BOOSTER_1500);
				enableBuyBtn(true);
			} else {
				updateCannotBuyImage();
				enableBuyBtn(false);
			}
			break;
		case ITEM_BOOSTER_3000:
			buyItemImgView.setImageResource(R.drawable.booster_3000m);
			if (m_GameData.getBooster3000() < 9) {
				updateItemDescription(ITEM_BOOSTER_3000);
				enableBuyBtn(true);
			} else {
				updateCannotBuyImage();
				enableBuyBtn(false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the next level on the level tile: current level plus one, or 15 itself once maxed, in
	 * which case the tile is grayed. Example: level 7 shows the lv08 bullet and the level 8 text.
	 */
	public void updateLevelItem()
	{
		int imgResId = 0;
		GameData.Character ch = m_GameData.getCharacter(m_GameData.getSelectedCharacter());
		
		int level = ch.getLevel();

		if (level >= 15) {
			enableItem(ITEM_LEVEL, false);
		} else {
			enableItem(ITEM_LEVEL, true);
			level = level + 1;
		}

		// An unknown character type leaves the bullet image unchanged, but the level text below is
		// still updated.
		switch (m_GameData.getSelectedCharacter()) {
		case ResourceManager.PLAYER_TYPE_ICE:
			imgResId = getIceBulletImgResId(level);
			itemLevelImgView.setImageResource(imgResId);
			break;
		case ResourceManager.PLAYER_TYPE_ECO:
			imgResId = getEchoBulletImgResId(level);
			itemLevelImgView.setImageResource(imgResId);
			break;
		case ResourceManager.PLAYER_TYPE_SMARTY:
			imgResId = getSmartyBulletImgResId(level);
			itemLevelImgView.setImageResource(imgResId);
			break;
		case ResourceManager.PLAYER_TYPE_KAN:
			imgResId = getKanBulletImgResId(level);
			itemLevelImgView.setImageResource(imgResId);
			break;
		default:
			break;
		}

		imgResId = ResourceHelper.getLevelTextImgResId(level);
		itemLevelTextImgView.setImageResource(imgResId);
	}
	
	/**
	 * Same next-level rule as updateLevelItem, applied to the buy preview image and buy button,
	 * then fills the level title, description and price.
	 */
	public void updateBuyLevel()
	{
		int imgResId = 0;
		GameData.Character ch = m_GameData.getCharacter(m_GameData.getSelectedCharacter());
		int level = ch.getLevel();

		if (level >= 15) {
			enableBuyBtn(false);
		} else {
			enableBuyBtn(true);
			level = level + 1;
		}

		switch (m_GameData.getSelectedCharacter()) {
		case ResourceManager.PLAYER_TYPE_ICE:
			imgResId = getIceBulletImgResId(level);
			buyItemImgView.setImageResource(imgResId);
			break;
		case ResourceManager.PLAYER_TYPE_ECO:
			imgResId = getEchoBulletImgResId(level);
			buyItemImgView.setImageResource(imgResId);
			break;
		case ResourceManager.PLAYER_TYPE_SMARTY:
			imgResId = getSmartyBulletImgResId(level);
			buyItemImgView.setImageResource(imgResId);
			break;
		case ResourceManager.PLAYER_TYPE_KAN:
			imgResId = getKanBulletImgResId(level);
			buyItemImgView.setImageResource(imgResId);
			break;
		default:
			break;
		}

		updateItemDescription(ITEM_LEVEL);
	}
	
	/**
	 * Sets the count digit badge and grays the tile only at exactly 9, the cap the buy handler
	 * enforces.
	 */
	public void updatePowerShotNumImg()
	{
		int imgResId = getNumImgResId(m_GameData.getPowershot());
		powerShotNumImgView.setImageResource(imgResId);
		
		if (m_GameData.getPowershot() == 9)
			enableItem(ITEM_POWERSHOT, false);
		else
			enableItem(ITEM_POWERSHOT, true);
	}
	
	/**
	 * Same badge and gray-at-9 rule as updatePowerShotNumImg, for the time item.
	 */
	public void updateTimeItemNumImg()
	{
		int imgResId = getNumImgResId(m_GameData.getTime());
		timeNumImgView.setImageResource(imgResId);
		
		if (m_GameData.getTime() == 9)
			enableItem(ITEM_TIME, false);
		else
			enableItem(ITEM_TIME, true);
	}
	
	/**
	 * Same badge and gray-at-9 rule, for the 1500 booster.
	 */
	public void updateBooster1500ItemNumImg()
	{
		int imgResId = getNumImgResId(m_GameData.getBooster1500());
		booster1500NumImgView.setImageResource(imgResId);
		
		if (m_GameData.getBooster1500() == 9)
			enableItem(ITEM_BOOSTER_1500, false);
		else
			enableItem(ITEM_BOOSTER_1500, true);
	}
	
	/**
	 * Same badge and gray-at-9 rule, for the 3000 booster.
	 */
	public void updateBooster3000ItemNumImg()
	{
		int imgResId = getNumImgResId(m_GameData.getBooster3000());
		booster3000NumImgView.setImageResource(imgResId);
		
		if (m_GameData.getBooster3000() == 9)
			enableItem(ITEM_BOOSTER_3000, false);
		else
			enableItem(ITEM_BOOSTER_3000, true);
	}
	
	/**
	 * Maps counts 0 to 9 to digit drawables; any other value falls back to the zero image.
	 */
	private int getNumImgResId(int num)
	{
		int resId = R.drawable.item_num0;
		switch (num) {
		case 0:
			resId = R.drawable.item_num0;
			break;
		case 1:
			resId = R.drawable.item_num1;
			break;
		case 2:
			resId = R.drawable.item_num2;
			break;
		case 3:
			resId = R.drawable.item_num3;
			break;
		case 4:
			resId = R.drawable.item_num4;
			break;
		case 5:
			resId = R.drawable.item_num5;
			break;
		case 6:
			resId = R.drawable.item_num6;
			break;
		case 7:
			resId = R.drawable.item_num7;
			break;
		case 8:
			resId = R.drawable.item_num8;
			break;
		case 9:
			resId = R.drawable.item_num9;
			break;
		default:
			break;
		}
		
		return resId;
	}
	
	public void buyPowershot()
	{
		if (m_GameData.getGold() >= POWERSHOT_GOLD) {
			GameData.save();
			m_GameData.setPowershot(m_GameData.getPowershot() + 1);
			m_GameData.setGold(m_GameData.getGold() - POWERSHOT_GOLD);
			startWriteServerTask();
		} else {
			showMessagePopup(POPUP_LACK_OF_GOLD);
		}
	}
	
	
	/**
	 * Shows the current level, not the next one, in the current-level area.
	 */
	public void updateCurrentLevelImage()
	{
		GameData.Character ch = m_GameData.getCharacter(m_GameData.getSelectedCharacter());
		updateCurrentLevelText(ch.getLevel());
		updateCurrentBulletImage(ch.getLevel());
	}

	/**
	 * When no character type matches, the current bullet image is left as it was.
	 */
	private void updateCurrentBulletImage(int level)
	{
		if (m_GameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ICE) {
			currentBulletImgView.setImageResource(getIceBulletImgResId(level));
		} else if (m_GameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ECO) {
			currentBulletImgView.setImageResource(getEchoBulletImgResId(level));
		} else if (m_GameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_SMARTY) {
			currentBulletImgView.setImageResource(getSmartyBulletImgResId(level));
		}else if (m_GameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_KAN) {
			currentBulletImgView.setImageResource(getKanBulletImgResId(level));
		}

	}
	
	/**
	 * Maps levels 1 to 15 to this character's bullet drawables; any value outside that range falls
	 * back to the level 1 image.
	 */
	private int getEchoBulletImgResId(int level)
	{
		int resId = R.drawable.e_lv01;
		switch (level) {
		case 1:
			resId = R.drawable.e_lv01;
			break;
		case 2:
			resId = R.drawable.e_lv02;
			break;
		case 3:
			resId = R.drawable.e_lv03;
			break;
		case 4:
			resId = R.drawable.e_lv04;
			break;
		case 5:
			resId = R.drawable.e_lv05;
			break;
		case 6:
			resId = R.drawable.e_lv06;
			break;
		case 7:
			resId = R.drawable.e_lv07;
			break;
		case 8:
			resId = R.drawable.e_lv08;
			break;
		case 9:
			resId = R.drawable.e_lv09;
			break;
		case 10:
			resId = R.drawable.e_lv10;
			break;
		case 11:
			resId = R.drawable.e_lv11;
			break;
		case 12:
			resId = R.drawable.e_lv12;
			break;
		case 13:
			resId = R.drawable.e_lv13;
			break;
		case 14:
			resId = R.drawable.e_lv14;
			break;
		case 15:
			resId = R.drawable.e_lv15;
			break;
		default:
			break;
		}
		
		return resId;
	}
	
	/**
	 * Same 1 to 15 mapping with a level 1 fallback, for the ice character.
	 */
	private int getIceBulletImgResId(int level)
	{
		int resId = R.drawable.i_lv01;
		switch (level) {
		case 1:
			resId = R.drawable.i_lv01;
			break;
		case 2:
			resId = R.drawable.i_lv02;
			break;
		case 3:
			resId = R.drawable.i_lv03;
			break;
		case 4:
			resId = R.drawable.i_lv04;
			break;
		case 5:
			resId = R.drawable.i_lv05;
			break;
		case 6:
			resId = R.drawable.i_lv06;
			break;
		case 7:
			resId = R.drawable.i_lv07;
			break;
		case 8:
			resId = R.drawable.i_lv08;
			break;
		case 9:
			resId = R.drawable.i_lv09;
			break;
		case 10:
			resId = R.drawable.i_lv10;
			break;
		case 11:
			resId = R.drawable.i_lv11;
			break;
		case 12:
			resId = R.drawable.i_lv12;
			break;
		case 13:
			resId = R.drawable.i_lv13;
			break;
		case 14:
			resId = R.drawable.i_lv14;
			break;
		case 15:
			resId = R.drawable.i_lv15;
			break;
		default:
			break;
		}
		
		return resId;
	}
	
	/**
	 * Same 1 to 15 mapping with a level 1 fallback, for the smarty character.
	 */
	private int getSmartyBulletImgResId(int level)
	{
		int resId = R.drawable.s_lv01;
		switch (level) {
		case 1:
			resId = R.drawable.s_lv01;
			break;
		case 2:
			resId = R.drawable.s_lv02;
			break;
		case 3:
			resId = R.drawable.s_lv03;
			break;
		case 4:
			resId = R.drawable.s_lv04;
			break;
		case 5:
			resId = R.drawable.s_lv05;
			break;
		case 6:
			resId = R.drawable.s_lv06;
			break;
		case 7:
			resId = R.drawable.s_lv07;
			break;
		case 8:
			resId = R.drawable.s_lv08;
			break;
		case 9:
			resId = R.drawable.s_lv09;
			break;
		case 10:
			resId = R.drawable.s_lv10;
			break;
		case 11:
			resId = R.drawable.s_lv11;
			break;
		case 12:
			resId = R.drawable.s_lv12;
			break;
		case 13:
			resId = R.drawable.s_lv13;
			break;
		case 14:
			resId = R.drawable.s_lv14;
			break;
		case 15:
			resId = R.drawable.s_lv15;
			break;
		default:
			break;
		}
		
		return resId;
	}
	
	/**
	 * Same 1 to 15 mapping with a level 1 fallback, for the kan character.
	 */
	private int getKanBulletImgResId(int level)
	{
		int resId = R.drawable.k_lv01;
		switch (level) {
		case 1:
			resId = R.drawable.k_lv01;
			break;
		case 2:
			resId = R.drawable.k_lv02;
			break;
		case 3:
			resId = R.drawable.k_lv03;
			break;
		case 4:
			resId = R.drawable.k_lv04;
			break;
		case 5:
			resId = R.drawable.k_lv05;
			break;
		case 6:
			resId = R.drawable.k_lv06;
			break;
		case 7:
			resId = R.drawable.k_lv07;
			break;
		case 8:
			resId = R.drawable.k_lv08;
			break;
		case 9:
			resId = R.drawable.k_lv09;
			break;
		case 10:
			resId = R.drawable.k_lv10;
			break;
		case 11:
			resId = R.drawable.k_lv11;
			break;
		case 12:
			resId = R.drawable.k_lv12;
			break;
		case 13:
			resId = R.drawable.k_lv13;
			break;
		case 14:
			resId = R.drawable.k_lv14;
			break;
		case 15:
			resId = R.drawable.k_lv15;
			break;
		default:
			break;
		}
		
		return resId;
	}
	/**
	 * Level text is an image resolved through ResourceHelper, not a string.
	 */
	private void updateCurrentLevelText(int level)
	{
		int resId = ResourceHelper.getLevelTextImgResId(level);
		currentLevelImgView.setImageResource(resId);
	}
	
	/**
	 * At exactly level 15 the panel shows the upgrade-complete text; otherwise the price is
	 * LEVEL_GOLD at the current level. For example, level 1 shows 1000 and level 14 shows 75000.
	 */
	public void updateArmsDescription()
	{
		GameData.Character ch = m_GameData.getCharacter(m_GameData.getSelectedCharacter());
		if (ch.getLevel() == 15) {
			updateUpgradeComplete();
		} else {
			updatePrice(LEVEL_GOLD[ch.getLevel()]);
		}
	}
	
	/**
	 * INVISIBLE keeps the price's layout space while GONE removes the description;
	 * updateItemDescription makes both visible again.
	 */
	private void updateUpgradeComplete()
	{
		priceTextView.setVisibility(View.INVISIBLE);
		itemTitleTextView.setText(R.string.upgrade_complete);
		itemDescTextView.setVisibility(View.GONE);
	}
	
	/**
	 * Same layout change as updateUpgradeComplete, with the cannot-purchase title.
	 */
	public void updateCannotBuyImage()
	{
		priceTextView.setVisibility(View.INVISIBLE);
		itemTitleTextView.setText(R.string.cannot_purchase_anymore);
		itemDescTextView.setVisibility(View.GONE);
	}
	
	/**
	 * Only swaps the tile background between the selector and the grayed drawable; the tile stays
	 * clickable either way.
	 */
	private void enableItem(int type, boolean enable)
	{
		ViewGroup viewGrp = null;
		
		switch (type) {
		case ITEM_LEVEL:
			viewGrp = itemLevelViewGrp;
			break;
		case ITEM_POWERSHOT:
			viewGrp = itemPowershotViewGrp;
			break;
		case ITEM_MINIMI:
			viewGrp = itemMinimiViewGrp;
			break;
		case ITEM_TIME:
			viewGrp = itemTimeViewGrp;
			break;
		case ITEM_BOOSTER_1500:
			viewGrp = booster1500VeiwGrp;
			break;
		case ITEM_BOOSTER_3000:
			viewGrp = booster3000ViewGrp;
			break;
		default:
			break;
		}
		
		if (enable)
			viewGrp.setBackgroundResource(R.drawable.shop_item_selector);
		else
			viewGrp.setBackgroundResource(R.drawable.itembutton03);
		
	}
	
	/**
	 * Only changes the background, so clicks keep reaching the buy handler, which is why it
	 * repeats the cap checks.
	 */
	private void enableBuyBtn(boolean enable)
	{
		if (enable)
			buyBtnViewGrp.setBackgroundResource(R.drawable.shop_buy_btn_selector);
		else
			buyBtnViewGrp.setBackgroundResource(R.drawable.shop_buy_btn03);
	}
	
	/**
	 * Visibility is restored first because an earlier cannot-buy or upgrade-complete state may
	 * have hidden the price and description. For the level item, updateArmsDescription runs after
	 * the title is set, so at level 15 it overrides that title with upgrade-complete.
	 */
	private void updateItemDescription(int type)
	{
		priceTextView.setVisibility(View.VISIBLE);
		itemDescTextView.setVisibility(View.VISIBLE);
		
		switch (type) {
		case ITEM_LEVEL:
			itemTitleTextView.setText(R.string.arms_upgrade);
			itemDescTextView.setText(R.string.arms_upgrde_desc);
			updateArmsDescription();
			break;
		case ITEM_POWERSHOT:
			updatePrice(POWERSHOT_GOLD);
			itemTitleTextView.setText(R.string.powershot);
			itemDescTextView.setText(R.string.powershot_desc);
			break;
		case ITEM_MINIMI:
			updatePrice(MINIMI_GOLD);
			itemTitleTextView.setText(R.string.shop_minimi);
			itemDescTextView.setText(R.string.minimi_desc);
			break;
		case ITEM_TIME:
			updatePrice(TIME_GOLD);
			itemTitleTextView.setText(R.string.time);
			itemDescTextView.setText(R.string.time_desc);
			break;
		case ITEM_BOOSTER_1500:
			updatePrice(BOOSTER_1500_GOLD);
			itemTitleTextView.setText(R.string.booster_1500);
			itemDescTextView.setText(R.string.booster_1500_desc);
			break;
		case ITEM_BOOSTER_3000:
			updatePrice(BOOSTER_3000_GOLD);
			itemTitleTextView.setText(R.string.booster_3000);
			itemDescTextView.setText(R.string.booster_3000_desc);
			break;
		}
	}
	
	/**
	 * Appends the number to the localized price prefix, for example the prefix followed by 35000.
	 */
	private void updatePrice(int price)
	{
		priceTextView.setText(getString(R.string.price) + Integer.toString(price));
	}
	
	/**
	 * The gold check uses currLevel from the caller and the deduction rereads the same character's
	 * level, so both index the same LEVEL_GOLD entry. Example: level 9 with 30000 gold pays 25000,
	 * keeps 5000 and becomes level 10, which later triggers the level-10 upgrade popup.
	 */
	public void buyLevel(int currLevel)
	{
		if (m_GameData.getGold() >= LEVEL_GOLD[currLevel]) {
			GameData.save();
			
			GameData.Character ch = m_GameData.getCharacter(m_GameData.getSelectedCharacter());
			
			m_GameData.setGold(m_GameData.getGold() - LEVEL_GOLD[ch.getLevel()]);
			// Keeps the level from rising past 15.
			if (ch.getLevel() < 15)
				ch.setLevel(ch.getLevel() + 1);
			
			startWriteServerTask();
		} else {
			showMessagePopup(POPUP_LACK_OF_GOLD);
		}
	}
	
	/**
	 * Auto-dismissed after 2000 ms; isAdded skips a dialog already gone, and
	 * dismissAllowingStateLoss lets the dismiss run even after the activity state was saved.
	 */
	public void showMinimiPopup(int minimiType)
	{
		manager.play(SoundManager.SOUND_POPUP_SUCCESS);
		final MinimiDialogFragment minimiDialog = MinimiDialogFragment.newInstance();
		int selectedIdx = m_GameData.getSelectedCharacter();
		GameData.Character ch = m_GameData.getCharacter(selectedIdx);
		minimiDialog.setMinimiType(minimiType);
		minimiDialog.setCharacterType(selectedIdx);
		minimiDialog.setLevel(ch.getLevel());
		minimiDialog.show(getFragmentManager(), null);
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (minimiDialog != null && minimiDialog.isAdded())
					minimiDialog.dismissAllowingStateLoss();
			}
		}, 2000);
	}

	/**
	 * Called from onResume after the gold or mineral screens, and after a rollback in the error
	 * dialog.
	 */
	public void updateGoldAndStone()
	{
		gold_tv.setText(""+m_GameData.getGold());
		stone_tv.setText(""+m_GameData.getStone());
		
	}
	
	
	
	/**
	 * Back closes the shop on key release; the search key is consumed and does nothing.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(event.getAction()==KeyEvent.ACTION_UP)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK :
					finish();
					return true;
				case KeyEvent.KEYCODE_SEARCH:
					return true;
			}
		}
		return super.onKeyUp(keyCode, event);
		
	}
	
	/**
	 * Lobby music pauses with this screen and restarts in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		manager.pauseLobbyBGM();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		updateGoldAndStone();
		manager.startLobbyBGM();
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("test", "Store _onStop");
	}
	
	@Override
	protected void onDestroy() {
		// The flag is cleared before super.onDestroy, undoing the 1 set in onCreate.
		MainActivity.edit_store_profile=0;
		super.onDestroy();
		Log.i("test", "Store _onDestroy");
	}
	
	/**
	 * 메세지창을 띄운다.
	 * @param type
	 */
	private void showMessagePopup(int type)
	{
		// Auto-dismissed after 1500 ms with the same isAdded and state-loss handling as the minimi
		// popup.
		final MessageDialogFragment messageDlg = MessageDialogFragment.newInstance();
		if (type == POPUP_PURCHASE_SUCCESS) {
			manager.play(SoundManager.SOUND_POPUP_SUCCESS);
			messageDlg.setMessageText(R.string.purchase_complete);
		} else {
			manager.play(SoundManager.SOUND_POPUP_FAIL);
			messageDlg.setMessageText(R.string.lack_of_glod);
		}
		messageDlg.show(getFragmentManager(), null);
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (messageDlg != null && messageDlg.isAdded())
					messageDlg.dismissAllowingStateLoss();
			}
		}, 1500);
	}
	
	/**
	 * Shows a popup only when the new level is 5, 10 or 15; any other level does nothing. The
	 * dialog is kept in a field that the 3000 ms dismiss runnable reads, so a newer popup replaces
	 * the one it will dismiss.
	 */
	public void showUpgradePopup(int type, int level)
	{
		if ((level == 5) || (level == 10) || (level == 15)) {
			upgradeDlg = UpgradeDialogFragment.newInstance();
			if (level == 5)
				upgradeDlg.setMessageText(R.string.upgrade_level_5);
			else if (level == 10)
				upgradeDlg.setMessageText(R.string.upgrade_level_10);
			else if (level == 15)
				upgradeDlg.setMessageText(R.string.upgrade_level_15);
			upgradeDlg.setImageResId(ResourceHelper
					.getProfileFlightImageResId(type, level));
			upgradeDlg.show(getFragmentManager(), null);
			Handler handle = new Handler();
			handle.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (upgradeDlg != null && upgradeDlg.isAdded())
						upgradeDlg.dismissAllowingStateLoss();
				}
			}, 3000);
		}
	}
	
	/**
	 * 서버에 데이터를 저장하기 위해 호출됨
	 */
	public void startWriteServerTask()
	{
		// Also called again from the error dialog's positive answer, so each retry builds a fresh
		// task with the same callbacks.
		WriteAsyncTask task = new WriteAsyncTask(NewStoreActivity.this);
		task.setOnResult(new HttpAsyncTask.OnResult() {
			
			@Override
			public void handleSuccess() {
				Log.d(TAG, "write success");
				// 현재 선택된 아이템이 업그레이드 한 것이라면...
				if (lastSelectedItem == ITEM_LEVEL) {
					GameData.Character ch = m_GameData
							.getCharacter(m_GameData.getSelectedCharacter());
					// A level purchase shows both the milestone popup and the success message,
					// then refreshes the ship, current level, level tile, buy preview and price.
					showUpgradePopup(m_GameData.getSelectedCharacter(),
							ch.getLevel());
					showMessagePopup(NewStoreActivity.POPUP_PURCHASE_SUCCESS);
					flightView.setLevel(ch.getLevel());
					flightView.update();
					updateCurrentLevelImage();
					updateLevelItem();
					updateBuyLevel();
					updateArmsDescription();
					// 현재 선태된 아이템이 파워샷이라면...
				} else if (lastSelectedItem == ITEM_POWERSHOT) {
					showMessagePopup(NewStoreActivity.POPUP_PURCHASE_SUCCESS);
					updatePowerShotNumImg();
					updateBuyBtn(ITEM_POWERSHOT);
					// 현재 선택된 아이템이 미니미라면...
				} else if (lastSelectedItem == ITEM_MINIMI) {
					// A minimi purchase shows the minimi popup with the new type instead of the
					// generic success message, then restyles the tile against the cap of 12.
					showMinimiPopup(m_GameData.getLastMinimiType());
					updateBuyBtn(ITEM_MINIMI);
					if (m_GameData.getNumOwnMinimi() < 12)
						enableItem(ITEM_MINIMI, true);
					else
						enableItem(ITEM_MINIMI, false);
					// 현재 선태 된 아이템이 시간이라면...
				} else if (lastSelectedItem == ITEM_TIME) {
					// Time and booster purchases all refresh their badge first, then call
					// updateBuyBtn, which grays the button once the count reaches 9.
					showMessagePopup(NewStoreActivity.POPUP_PURCHASE_SUCCESS);
					updateTimeItemNumImg();
					updateBuyBtn(ITEM_TIME);
				} else if (lastSelectedItem == ITEM_BOOSTER_1500) {
					showMessagePopup(NewStoreActivity.POPUP_PURCHASE_SUCCESS);
					updateBooster1500ItemNumImg();
					updateBuyBtn(ITEM_BOOSTER_1500);
				} else if (lastSelectedItem == ITEM_BOOSTER_3000) {
					showMessagePopup(NewStoreActivity.POPUP_PURCHASE_SUCCESS);
					updateBooster3000ItemNumImg();
					updateBuyBtn(ITEM_BOOSTER_3000);
				}
			}
			
			@Override
			public void handleFail(int errorType) {
				Log.e(TAG, "write error");
				handleWriteError(errorType);
			}
		});
		task.execute();
	}
	
	/**
	 * HTTP and IO failures show the network message; an update error or any other code shows the
	 * server message.
	 */
	public void handleWriteError(int what)
	{
		Log.e(TAG, "write error");
		//메세지 출력
		int msgId;
		manager.play(SoundManager.SOUND_WARNNING);
		if (what == HttpAsyncTask.RS_HTTP_ERROR || what == HttpAsyncTask.RS_IO_ERROR)
			msgId = R.string.write_network_error;
		else if (what == HttpAsyncTask.RS_UPDATE_ERROR) {
			msgId = R.string.write_server_error;
		} else {
			msgId = R.string.write_server_error;
		}

		// The dialog and its listener are built once and reused for every later write failure, which
		// sets its own message. A positive answer starts a whole new write; a negative answer rolls
		// GameData back to the last save() and shows the gold and stone again.
		if (writeErrorDlg == null) {
			writeErrorDlg = WriteErrorAlertDialog.newInstance(msgId);
			writeErrorDlg
					.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {

						@Override
						public void onPositiveResult() {
							startWriteServerTask();
						}

						@Override
						public void onNegativeResult() {
							Toast.makeText(NewStoreActivity.this,
									R.string.fail_to_save, Toast.LENGTH_LONG)
									.show();
							GameData.restore();
							updateGoldAndStone();
						}
					});
		}

		// The message is set on every call because the reused dialog was built with the first
		// failure's message.
		writeErrorDlg.setMessageText(msgId);
		writeErrorDlg.show(getFragmentManager(), null);
	}
}
