/*
 * Runs the shop screen, where the player spends gold on a character level upgrade, power shots,
 * minimis or time items, and can move on to the gold and stone purchase screens. The touch
 * handlers set the shared static store_item_index to pick the item (1 level, 2 power shot, 3
 * minimi, 4 time), and the purchase button acts on that item through one of the buy methods. Each
 * successful buy calls GameData.save(), changes the GameData singleton at once, and then sends the
 * new state through startWriteServerTask. That task's success callback refreshes the images for
 * whichever item is selected at that moment; its failure path goes through handleWriteError, whose
 * dialog either retries the write or calls GameData.restore(). Leaving the screen sends the level
 * and item counts to MainActivity.server when a session is active.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;

/**
 * All the shop state is read from and written to the GameData singleton; views are found once in
 * onCreate and are then updated in place by the touch handlers and the update methods.
 */
public class StoreActivity extends Activity {

	private static final String TAG = "StoreActivity";
	/**
	 * Touch handler for the three level-upgrade views (shop_level, shop_level_image,
	 * shop_level_bg). It selects the level upgrade as the current item and shows the pressed or
	 * final-level background, depending on whether the selected character is below level 15.
	 */
	class level_touch_event implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			Log.d(TAG, "level_touch_event OnTouchListener");

			if( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				// The character is looked up on each event rather than cached, so a level bought
				// earlier in this screen is already reflected here.
				GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
				if(character.getLevel() < 15) {
					shop_level_bg.setBackgroundResource(R.drawable.shop_level_bg02);
				}else{
					shop_level_bg.setBackgroundResource(R.drawable.shop_level_bg03);
				}
			}
			else if( event.getAction() == MotionEvent.ACTION_UP ) {
				// On release, a character below 15 gets the normal background, a visible preview
				// of the next level's bullet and the buyable button; at level 15 the final-level
				// background stays, the preview is hidden and the button gets its final-level
				// image.
				manager.play(SoundManager.SOUND_BUTTON);  //click sound
				
				GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
				if(character.getLevel() < 15) {
					shop_level_bg.setBackgroundResource(R.drawable.shop_level_bg);
					shop_purchase_level_image.setVisibility(View.VISIBLE);
					shop_purchase_button.setBackgroundResource(R.drawable.level_purchase_button_01);
				}else{
					shop_level_bg.setBackgroundResource(R.drawable.shop_level_bg03);
					shop_purchase_level_image.setVisibility(View.INVISIBLE);
					shop_purchase_button.setBackgroundResource(R.drawable.level_purchase_button_03);
				}
				// Selecting the level item resets the description image, which an item handler or
				// updateCannotBuyImage may have replaced.
				store_item_index = 1;
				updateArmsDescriptionImage();

			}
			
			// Returning true on every event, including ACTION_DOWN, makes sure Android keeps
			// sending this view the ACTION_UP that does the selection.
			return true;
		}
	}
	
	ImageView character_image;
	/**
	 * Every method here and the buy methods work on this one shared instance, so what they change
	 * is what startWriteServerTask sends and what restore acts on.
	 */
	private GameData gameData = GameData.getInstance(); 
	ImageView shop_level;
	ImageView shop_level_image;
	ViewGroup shop_level_bg;
	ImageView shop_current_level;
	ImageView shop_current_level_image;
	/**
	 * A single listener instance is attached to all three level views in onCreate.
	 */
	level_touch_event level_event;
	
	/**
	 * Shows either the description of the selected item or the cannot-purchase image.
	 */
	ImageView shop_item_description = null;
	/**
	 * Preview of the next level's bullet; it is visible only while the level item is selected and
	 * the character is below level 15.
	 */
	ImageView shop_purchase_level_image;

	ImageView shop_gold = null;
	ImageView shop_mineral = null;
	TextView shop_gold_text = null;
	TextView shop_stone_text = null;
	ImageView shop_description;
	/**
	 * Set in onCreate before any handler can run, because every click path plays a sound through
	 * it.
	 */
	SoundManager manager = null;
	
	/**
	 * One button serves all four items; its background is switched to match store_item_index.
	 */
	ViewGroup shop_purchase_button = null;
	
	// gold needed to upgrade from the level used as index
	static private final int LEVEL_GOLD[] = {
		0,1000,2000,3000,4000,5000,10000,15000,20000,25000,35000,45000,55000,65000,75000
	};	
	

	/**
	 * Gold prices of one power shot, one random minimi and one time item; each buy method checks
	 * that the gold is at least this price before subtracting it.
	 */
	static private int POWERSHOT_GOLD = 3000;
	static private int MINIMI_GOLD = 40000;
	static private int TIME_GOLD = 7000;
	/**
	 * Static, so the selection is shared by every instance of this class; it starts at 1 (level
	 * upgrade), is set by the item touch handlers and is put back to 1 by shop_back_function.
	 * handleSuccess reads it when the server write finishes, not when the purchase started.
	 */
	static int store_item_index = 1;
	

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	// 스크린 밝기 유지
		setContentView(R.layout.activity_shop);
		
		// Stored in a field so the touch handlers and handleWriteError can play sounds without
		// looking up the singleton again.
		manager = SoundManager.getInstance();
		// Set to 1 here and in onResume. onPause, onStop and onDestroy reset it to 0.
		MainActivity.edit_store_profile = 1;
		
		
        character_image = (ImageView) findViewById(R.id.shop_character_image);
        // The portrait follows the selected character type; any type other than ice, eco or smarty
        // falls through to the kan image.
        if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ICE )         character_image.setImageResource(R.drawable.shop_ice);
        else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ECO)     character_image.setImageResource(R.drawable.shop_echo);
        else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_SMARTY)     character_image.setImageResource(R.drawable.shop_smarty);
        else                                              character_image.setImageResource(R.drawable.shop_kan);

        level_event = new level_touch_event();

        shop_level = (ImageView) findViewById(R.id.shop_level);
        shop_level_image = (ImageView) findViewById(R.id.shop_level_image);
        shop_level_bg = (ViewGroup) findViewById(R.id.shop_level_bg);
        // This character is read once here and is used both for the level background and, further
        // down, for the purchase button's first image.
        GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
        if(character.getLevel() < 15) {
	        shop_level_bg.setBackgroundResource(R.drawable.shop_level_bg);
        }else{
	        shop_level_bg.setBackgroundResource(R.drawable.shop_level_bg03);
        }
        shop_current_level = (ImageView) findViewById(R.id.shop_current_level);
        shop_current_level_image = (ImageView) findViewById(R.id.shop_current_level_image);
        // Pressing any of the three views has the same effect, so the whole level area behaves as
        // one button.
        shop_level.setOnTouchListener(level_event);
        shop_level_image.setOnTouchListener(level_event);
        shop_level_bg.setOnTouchListener(level_event);


        shop_gold = (ImageView) findViewById(R.id.shop_gold);
        shop_powershot = (ViewGroup) findViewById(R.id.shop_powershot);
        shop_powershot_item_num  = (ImageView) findViewById(R.id.shop_powershot_item_num);
        // The field is assigned on the line above, which must come first because
        // updatePowerShotNumImg draws into it.
        updatePowerShotNumImg();
        
        shop_mineral = (ImageView) findViewById(R.id.shop_mineral);
        shop_time = (ViewGroup) findViewById(R.id.shop_time);
        shop_time_item_num  = (ImageView) findViewById(R.id.shop_time_item_num);
        // The count image is set from the stored time-item count in the same way as the power shot
        // count.
        updateTimeItemNumImg();
        
        shop_minimi = (ImageView) findViewById(R.id.shop_minimi);     
        shop_gold_text = (TextView) findViewById(R.id.shop_gold_text);
        // Concatenating with the empty string turns the number into text; a bare int would be
        // taken by setText as a string resource id.
        shop_gold_text.setText("" + gameData.getGold());
        shop_stone_text = (TextView) findViewById(R.id.shop_stone_text);
        shop_stone_text.setText("" + gameData.getStone());
        
        shop_description = (ImageView) findViewById(R.id.shop_description);
    	// The description image is hidden in stand-alone mode, and in other modes it is shown only
    	// while the game state is GAME_STATE_DISCONNECTED.
    	if(MainActivity.controlMode == MainActivity.MODE_STAND_ALONE ){
    		shop_description.setVisibility(View.INVISIBLE);
    	}else{
            if(MainActivity.GameState == MainActivity.GAME_STATE_DISCONNECTED) shop_description.setVisibility(View.VISIBLE);
            else                             shop_description.setVisibility(View.INVISIBLE);
    	}
        
        shop_item_description = (ImageView) findViewById(R.id.shop_item_description);
        // This placeholder is replaced by updateArmsDescriptionImage a few lines below, which
        // picks the image for the actual level.
        shop_item_description.setImageResource(R.drawable.level_upgrade2);

        
        shop_purchase_level_image = (ImageView) findViewById(R.id.shop_purchase_level_image);

        shop_purchase_button = (ViewGroup) findViewById(R.id.shop_purchase_button);
        // Characters at level 15 start with the final-level button image, matching the
        // level_touch_event handler.
        if(character.getLevel() < 15) {
        	shop_purchase_button.setBackgroundResource(R.drawable.level_purchase_button_01);
        }else{
        	shop_purchase_button.setBackgroundResource(R.drawable.level_purchase_button_03);
        }

        // Order matters: updateArmsDescriptionImage needs shop_item_description, shop_level,
        // shop_level_bg and shop_purchase_button, all of which are found above.
        updateArmsDescriptionImage();
        updateLevelImage();
        
        // The purchase button shows a pressed look on ACTION_DOWN, and on ACTION_UP tries to buy
        // whatever store_item_index names.
        shop_purchase_button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {


	            switch( event.getAction() )
	            {
	            case MotionEvent.ACTION_DOWN:
	            	// The pressed image depends on the selected item; at level 15 the level item
	            	// shows its final-level images instead of a pressed state.
	            	switch (store_item_index) {
					case 1:
						GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
						// Only a character below 15 gets the pressed image, because level 15
						// cannot be bought further.
						if(character.getLevel() < 15) {
				            shop_purchase_button.setBackgroundResource(R.drawable.level_purchase_button_02);
						}else{
							shop_purchase_level_image.setVisibility(View.INVISIBLE);
							shop_purchase_button.setBackgroundResource(R.drawable.level_purchase_button_03);
							shop_level_bg.setBackgroundResource(R.drawable.shop_level_bg03);
						}
	            		break;
						
					case 2:
						shop_purchase_button.setBackgroundResource(R.drawable.powershot_purchase_button02);
						break;
					case 3:
						shop_purchase_button.setBackgroundResource(R.drawable.minimi_purchase_button02);
						break;
					case 4:
						shop_purchase_button.setBackgroundResource(R.drawable.time_purchase_button02);
						break;
					}

	            	break;
	            case MotionEvent.ACTION_UP:
	            	
	        		// Every release plays the click sound and logs the selected item, even when
	        		// the buy then fails.
	        		manager.play(SoundManager.SOUND_BUTTON);  //click sound
	    			Log.i(TAG,"Buy button ############"+store_item_index);
	        		
	            	// Each case first puts back the unpressed image, then checks the per-item cap
	            	// and either buys or shows the cannot-purchase image.
	            	switch (store_item_index) {
					case 1:
			            shop_purchase_button.setBackgroundResource(R.drawable.level_purchase_button_01);
						
						GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
						// The level cap is checked here, so buyLevel is only reached with a level
						// from 1 to 14 in practice, which stays inside LEVEL_GOLD's 15 entries.
						if(character.getLevel() < 15) {
							buyLevel(character.getLevel());
						}else{
							shop_level_bg.setBackgroundResource(R.drawable.shop_level_bg03);
							shop_purchase_level_image.setVisibility(View.INVISIBLE);
							shop_purchase_button.setBackgroundResource(R.drawable.level_purchase_button_03);
						}
						break;
					case 2:
	    	        	shop_purchase_button.setBackgroundResource(R.drawable.powershot_purchase_button01);
	    	        	int powershot_num = gameData.getPowershot();
	    	        	// Capping the power shot count at 9 keeps it within the digit images 0 to
	    	        	// 9 that getNumImgResId supports; with 9 owned, the purchase is refused
	    	        	// and the cannot-purchase image is shown.
	    	        	if( powershot_num < 9 ) buyPowershot();
	    	        	else{
	    	        		updateCannotBuyImage();
	    	        	}

						break;
					case 3:
	    	        	shop_purchase_button.setBackgroundResource(R.drawable.minimi_purchase_button01);
	    	        	// The minimi purchase is allowed only while the player owns fewer than 12;
	    	        	// the 12th purchase is the last one accepted.
	    	        	if(gameData.getNumOwnMinimi() < 12) buyMinimi();
	    	        	else{
	    	        		updateCannotBuyImage();
	    	        	}

						break;
					case 4:
	    	        	shop_purchase_button.setBackgroundResource(R.drawable.time_purchase_button01);
	    	        	// The time item has the same cap of 9 as the power shot, for the same
	    	        	// single-digit count image.
	    	        	if(gameData.getTime() < 9) buyTime();
	    	        	else{
	    	        		updateCannotBuyImage();
	    	        	}

						break;
					}

	            	// The gold text is refreshed right after the local deduction, before the
	            	// server write reports success or failure.
	            	shop_gold_text.setText(""+gameData.getGold());
	            	
	    			break;
	            }
	            	
				// Consuming every event keeps the button receiving the matching ACTION_UP.
				return true;
			}
         });
        
        

        
		Button backBtn = (Button)findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// shop_back_function runs before finish so the level and item counts are sent
				// while the activity is still alive.
				shop_back_function();
				finish();				
			}
		});
        
        
        // Selecting the minimi item shows its description, hides the level preview and switches
        // the purchase button to the minimi image; the pressed image is put back on release.
        shop_minimi.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					shop_minimi.setImageResource(R.drawable.shop_minimi02);
					break;

				case MotionEvent.ACTION_UP:
					manager.play(SoundManager.SOUND_BUTTON);  //click sound
					// Later presses of the purchase button go to the minimi branch until another
					// item is selected.
					store_item_index = 3;
					shop_item_description.setImageResource(R.drawable.minimi_description);
					shop_purchase_level_image.setVisibility(View.INVISIBLE);
					shop_purchase_button.setBackgroundResource(R.drawable.minimi_purchase_button01);
					shop_minimi.setImageResource(R.drawable.shop_minimi);
					break;
				}
				return true;
			}
		});

        
        
        // Selecting the time item works like the minimi handler, but the pressed state is drawn as
        // this view group's background.
        shop_time.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					shop_time.setBackgroundResource(R.drawable.shop_time02);
					break;

				case MotionEvent.ACTION_UP:
					manager.play(SoundManager.SOUND_BUTTON);  //click sound
					store_item_index = 4;
					shop_item_description.setImageResource(R.drawable.time_description);
					shop_purchase_level_image.setVisibility(View.INVISIBLE);
					shop_purchase_button.setBackgroundResource(R.drawable.time_purchase_button01);
					shop_time.setBackgroundResource(R.drawable.shop_time01);
					break;
				}
				return true;
			}
		});


        // Selecting the power shot item sets store_item_index to 2 and swaps the description and
        // button images, the same way as the time item.
        shop_powershot.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					shop_powershot.setBackgroundResource(R.drawable.shop_powershot02);
					break;

				case MotionEvent.ACTION_UP:
					manager.play(SoundManager.SOUND_BUTTON);  //click sound
					store_item_index = 2;
					shop_item_description.setImageResource(R.drawable.powershot_description);
					shop_purchase_level_image.setVisibility(View.INVISIBLE);
					shop_purchase_button.setBackgroundResource(R.drawable.powershot_purchase_button01);
					shop_powershot.setBackgroundResource(R.drawable.shop_powershot01);
					break;
				}
				return true;
			}
		});

        
        // ACTION_DOWN is consumed without any change so the release is still delivered; the
        // release opens BuyStoneActivity.
        shop_mineral.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:  
					
					break;

				case MotionEvent.ACTION_UP:
					manager.play(SoundManager.SOUND_BUTTON);  //click sound

					Intent intent = new Intent(StoreActivity.this,BuyStoneActivity.class);
					startActivity(intent);

					break;
				}
				return true;
			}
		});

        
        // This view uses a click listener instead of a touch listener, so the Android click
        // handling decides when a press counts; it opens BuyGoldActivity.
        shop_gold.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.play(SoundManager.SOUND_BUTTON);  //click sound

					Intent intent = new Intent(StoreActivity.this,BuyGoldActivity.class);
					startActivity(intent);

			}
		});

	}


	
	/**
	 * Buys one time item if the gold covers TIME_GOLD: for example 8000 gold becomes 1000 and the
	 * time count goes up by one; with 6999 gold nothing changes and the lack-of-gold popup is
	 * shown.
	 */
	public void buyTime() {
		GameData gameData = GameData.getInstance(); 
		if(gameData.getGold() >= TIME_GOLD) {
			// GameData.save() runs before any field changes; if the server write fails and the
			// user declines to retry, handleWriteError's negative path calls GameData.restore().
			GameData.save();
			gameData.setTime(gameData.getTime() + 1);
			gameData.setGold(gameData.getGold() - TIME_GOLD);
			// The count image is not updated here; handleSuccess does that once the server write
			// succeeds.
			startWriteServerTask();
		}else{
			// NOT_ENOUGH_RUBY has the value 2, the same as LACK_OF_GOLD, so showCompletePopup
			// shows the lack_of_glod message.
			showCompletePopup(NOT_ENOUGH_RUBY);
		}		
	}


	
	/**
	 * Buys one random minimi for MINIMI_GOLD. The type created here is read back in handleSuccess
	 * through getLastMinimiType to choose the popup image.
	 */
	public void buyMinimi() {
		GameData gameData = GameData.getInstance(); 
		if(gameData.getGold() >= MINIMI_GOLD) {
			GameData.save();
			gameData.createRandomMinimi();
			gameData.setGold(gameData.getGold() - MINIMI_GOLD);
			startWriteServerTask();
		}else{
			showCompletePopup(NOT_ENOUGH_RUBY);
		}
		
	}

	
	
    /**
     * Draws the current power shot count as a single digit image; it is called in onCreate and
     * after a successful power shot write.
     */
    public void updatePowerShotNumImg() {
    	int powershot_num = gameData.getPowershot();
    	int resId = getNumImgResId(powershot_num);
    	shop_powershot_item_num.setImageResource(resId);
    }
    
    /**
     * Draws the current time-item count the same way; it is called in onCreate and after a
     * successful time-item write.
     */
    public void updateTimeItemNumImg() {
    	int item_time_num = gameData.getTime();
    	int resId = getNumImgResId(item_time_num);
    	shop_time_item_num.setImageResource(resId);
    }
    
    /**
     * Maps a count from 0 to 9 to its digit image; any other value, negative or above 9, falls to
     * the default and shows the 0 image.
     */
    private int getNumImgResId(int num) {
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

	
	/**
	 * Buys one power shot for POWERSHOT_GOLD: 5000 gold becomes 2000 and the count goes up by one.
	 * It follows the same save, change, write order as buyTime.
	 */
	public void buyPowershot() {
		GameData gameData = GameData.getInstance(); 
		if(gameData.getGold() >= POWERSHOT_GOLD) {
			GameData.save();
			gameData.setPowershot(gameData.getPowershot() + 1);
			gameData.setGold(gameData.getGold() - POWERSHOT_GOLD);
			startWriteServerTask();
		}else{
			showCompletePopup(NOT_ENOUGH_RUBY);
		}
	}
	
    /**
     * Shows the selected character's current level and the bullet for that level; the upgrade
     * preview for the next level is drawn separately by updateArmsDescriptionImage.
     */
    public void updateLevelImage() {
    	GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
    	
    	int level = character.getLevel();
    	int resId = getLevelImgResId(level);
    	shop_current_level.setImageResource(resId);
    	
    	updateBulletImage(level);
    }
    
    /**
     * The bullet image comes from the getter for the selected character type; a type that matches
     * none of the four leaves the image unchanged.
     */
    private void updateBulletImage(int level) {
    	if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ICE)          shop_current_level_image.setImageResource(getIceBulletImgResId(level));
    	else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ECO)     shop_current_level_image.setImageResource(getEchoBulletImgResId(level));
    	else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_SMARTY)     shop_current_level_image.setImageResource(getSmartyBulletImgResId(level));
    	else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_KAN)     shop_current_level_image.setImageResource(getKanBulletImgResId(level));

    }
    
    /**
     * The four bullet getters share one shape: levels 1 to 15 map to their image, and any other
     * level keeps the level 1 image set as the default.
     */
    private int getEchoBulletImgResId(int level) {
    	int resId = R.drawable.e_lv01;
    	switch(level) {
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
    	}
    	return resId;
    }
    
    private int getIceBulletImgResId(int level) {
    	int resId = R.drawable.i_lv01;
    	switch(level) {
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
    	}
    	return resId;
    }
    
    private int getSmartyBulletImgResId(int level) {
    	int resId = R.drawable.s_lv01;
    	switch(level) {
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
    	}
    	return resId;
    }
    
    private int getKanBulletImgResId(int level) {
    	int resId = R.drawable.k_lv01;
    	switch(level) {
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
    	}
    	return resId;
    }
    
    
	
    /**
     * Maps level 1 to 15 to the level badge image; levels outside that range show the level 1
     * badge.
     */
    private int getLevelImgResId(int level) {
    	int resId = R.drawable.character_lv1;
    	switch(level) {
    	case 1:
    		resId = R.drawable.character_lv1;
    		break;
    	case 2:
    		resId = R.drawable.character_lv2;
    		break;
    	case 3:
    		resId = R.drawable.character_lv3;
    		break;      		
    	case 4:
    		resId = R.drawable.character_lv4;
    		break;
    	case 5:
    		resId = R.drawable.character_lv5;
    		break;
    	case 6:
    		resId = R.drawable.character_lv6;
    		break;
    	case 7:
    		resId = R.drawable.character_lv7;
    		break;
    	case 8:
    		resId = R.drawable.character_lv8;
    		break;
    	case 9:
    		resId = R.drawable.character_lv9;
    		break;
    	case 10:
    		resId = R.drawable.character_lv10;
    		break;
    	case 11:
    		resId = R.drawable.character_lv11;
    		break;
    	case 12:
    		resId = R.drawable.character_lv12;
    		break;
    	case 13:
    		resId = R.drawable.character_lv13;
    		break;
    	case 14:
    		resId = R.drawable.character_lv14;
    		break;
    	case 15:
    		resId = R.drawable.character_lv15;
    		break;
    	}
    	return resId;
    }
	
	/**
	 * Refreshes the level upgrade panel for the selected character in three steps: the description
	 * of the next upgrade, the next-level badge, and the next-level bullet in both the level area
	 * and the purchase preview. Level n shows the content for n + 1, so level 3 shows
	 * level_upgrade4, character_lv4 and the lv04 bullets; level 15 shows the completed state.
	 */
	public void updateArmsDescriptionImage() {
    	GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
    	int level = character.getLevel();

    	
    	// A level outside 1 to 15 matches no case, so the description keeps its previous image.
    	switch(level) {
    	case 1:
    		shop_item_description.setImageResource(R.drawable.level_upgrade2);
    		break;
    	case 2:
    		shop_item_description.setImageResource(R.drawable.level_upgrade3);
    		break;
    	case 3:
    		shop_item_description.setImageResource(R.drawable.level_upgrade4);
    		break;      		
    	case 4:
    		shop_item_description.setImageResource(R.drawable.level_upgrade5);
    		break;
    	case 5:
    		shop_item_description.setImageResource(R.drawable.level_upgrade6);
    		break;
    	case 6:
    		shop_item_description.setImageResource(R.drawable.level_upgrade7);
    		break;
    	case 7:
    		shop_item_description.setImageResource(R.drawable.level_upgrade8);
    		break;
    	case 8:
    		shop_item_description.setImageResource(R.drawable.level_upgrade9);
    		break;
    	case 9:
    		shop_item_description.setImageResource(R.drawable.level_upgrade10);
    		break;
    	case 10:
    		shop_item_description.setImageResource(R.drawable.level_upgrade11);
    		break;
    	case 11:
    		shop_item_description.setImageResource(R.drawable.level_upgrade12);
    		break;
    	case 12:
    		shop_item_description.setImageResource(R.drawable.level_upgrade13);
    		break;
    	case 13:
    		shop_item_description.setImageResource(R.drawable.level_upgrade14);
    		break;
    	case 14:
    		shop_item_description.setImageResource(R.drawable.level_upgrade15);
    		break;
    	case 15:
    		shop_item_description.setImageResource(R.drawable.completed_upgrade);
    		break;
    	}
    	
    	
    	// The badge shows the level the player would buy next, one above the current level.
    	switch(level) {
    	case 1:
    		shop_level.setImageResource(R.drawable.character_lv2);
    		break;
    	case 2:
    		shop_level.setImageResource(R.drawable.character_lv3);
    		break;
    	case 3:
    		shop_level.setImageResource(R.drawable.character_lv4);
    		break;      		
    	case 4:
    		shop_level.setImageResource(R.drawable.character_lv5);
    		break;
    	case 5:
    		shop_level.setImageResource(R.drawable.character_lv6);
    		break;
    	case 6:
    		shop_level.setImageResource(R.drawable.character_lv7);
    		break;
    	case 7:
    		shop_level.setImageResource(R.drawable.character_lv8);
    		break;
    	case 8:
    		shop_level.setImageResource(R.drawable.character_lv9);
    		break;
    	case 9:
    		shop_level.setImageResource(R.drawable.character_lv10);
    		break;
    	case 10:
    		shop_level.setImageResource(R.drawable.character_lv11);
    		break;
    	case 11:
    		shop_level.setImageResource(R.drawable.character_lv12);
    		break;
    	case 12:
    		shop_level.setImageResource(R.drawable.character_lv13);
    		break;
    	case 13:
    		shop_level.setImageResource(R.drawable.character_lv14);
    		break;
    	case 14:
    		shop_level.setImageResource(R.drawable.character_lv15);
    		break;
    	// At level 15 there is no next level, so the badge stays at 15 and the background and
    	// button switch to their final-level images.
    	case 15:
    		shop_level.setImageResource(R.drawable.character_lv15);
    		shop_level_bg.setBackgroundResource(R.drawable.shop_level_bg03);
    		shop_purchase_button.setBackgroundResource(R.drawable.level_purchase_button_03);
    		break;
    	}

    	
    	// The preview bullet family depends on the character type; a type outside the four known
    	// ones leaves both preview images unchanged.
    	if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ICE) {
        	switch(level) {
        	case 1:
        		shop_level_image.setImageResource(R.drawable.i_lv02);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv02);
        		break;
        	case 2:
        		shop_level_image.setImageResource(R.drawable.i_lv03);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv03);
        		break;
        	case 3:
        		shop_level_image.setImageResource(R.drawable.i_lv04);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv04);
        		break;      		
        	case 4:
        		shop_level_image.setImageResource(R.drawable.i_lv05);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv05);
        		break;
        	case 5:
        		shop_level_image.setImageResource(R.drawable.i_lv06);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv06);
        		break;
        	case 6:
        		shop_level_image.setImageResource(R.drawable.i_lv07);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv07);
        		break;
        	case 7:
        		shop_level_image.setImageResource(R.drawable.i_lv08);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv08);
        		break;
        	case 8:
        		shop_level_image.setImageResource(R.drawable.i_lv09);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv09);
        		break;
        	case 9:
        		shop_level_image.setImageResource(R.drawable.i_lv10);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv10);
        		break;
        	case 10:
        		shop_level_image.setImageResource(R.drawable.i_lv11);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv11);
        		break;
        	case 11:
        		shop_level_image.setImageResource(R.drawable.i_lv12);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv12);
        		break;
        	case 12:
        		shop_level_image.setImageResource(R.drawable.i_lv13);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv13);
        		break;
        	case 13:
        		shop_level_image.setImageResource(R.drawable.i_lv14);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv14);
        		break;
        	case 14:
        		shop_level_image.setImageResource(R.drawable.i_lv15);
        		shop_purchase_level_image.setImageResource(R.drawable.i_lv15);
        		break;
        	case 15:
        		shop_level_image.setImageResource(R.drawable.i_lv15);
        		// At the maximum level the purchase preview is hidden instead of being given
        		// another image.
        		shop_purchase_level_image.setVisibility(View.INVISIBLE);
        		break;
        	}
    	}else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ECO) {
        	switch(level) {
        	case 1:
        		shop_level_image.setImageResource(R.drawable.e_lv02);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv02);
        		break;
        	case 2:
        		shop_level_image.setImageResource(R.drawable.e_lv03);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv03);
        		break;
        	case 3:
        		shop_level_image.setImageResource(R.drawable.e_lv04);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv04);
        		break;      		
        	case 4:
        		shop_level_image.setImageResource(R.drawable.e_lv05);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv05);
        		break;
        	case 5:
        		shop_level_image.setImageResource(R.drawable.e_lv06);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv06);
        		break;
        	case 6:
        		shop_level_image.setImageResource(R.drawable.e_lv07);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv07);
        		break;
        	case 7:
        		shop_level_image.setImageResource(R.drawable.e_lv08);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv08);
        		break;
        	case 8:
        		shop_level_image.setImageResource(R.drawable.e_lv09);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv09);
        		break;
        	case 9:
        		shop_level_image.setImageResource(R.drawable.e_lv10);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv10);
        		break;
        	case 10:
        		shop_level_image.setImageResource(R.drawable.e_lv11);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv11);
        		break;
        	case 11:
        		shop_level_image.setImageResource(R.drawable.e_lv12);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv12);
        		break;
        	case 12:
        		shop_level_image.setImageResource(R.drawable.e_lv13);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv13);
        		break;
        	case 13:
        		shop_level_image.setImageResource(R.drawable.e_lv14);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv14);
        		break;
        	case 14:
        		shop_level_image.setImageResource(R.drawable.e_lv15);
        		shop_purchase_level_image.setImageResource(R.drawable.e_lv15);
        		break;
        	case 15:
        		shop_level_image.setImageResource(R.drawable.e_lv15);
        		shop_purchase_level_image.setVisibility(View.INVISIBLE);
        		break;
        	}
    	}else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_SMARTY) {
        	switch(level) {
        	case 1:
        		shop_level_image.setImageResource(R.drawable.s_lv02);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv02);
        		break;
        	case 2:
        		shop_level_image.setImageResource(R.drawable.s_lv03);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv03);
        		break;
        	case 3:
        		shop_level_image.setImageResource(R.drawable.s_lv04);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv04);
        		break;      		
        	case 4:
        		shop_level_image.setImageResource(R.drawable.s_lv05);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv05);
        		break;
        	case 5:
        		shop_level_image.setImageResource(R.drawable.s_lv06);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv06);
        		break;
        	case 6:
        		shop_level_image.setImageResource(R.drawable.s_lv07);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv07);
        		break;
        	case 7:
        		shop_level_image.setImageResource(R.drawable.s_lv08);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv08);
        		break;
        	case 8:
        		shop_level_image.setImageResource(R.drawable.s_lv09);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv09);
        		break;
        	case 9:
        		shop_level_image.setImageResource(R.drawable.s_lv10);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv10);
        		break;
        	case 10:
        		shop_level_image.setImageResource(R.drawable.s_lv11);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv11);
        		break;
        	case 11:
        		shop_level_image.setImageResource(R.drawable.s_lv12);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv12);
        		break;
        	case 12:
        		shop_level_image.setImageResource(R.drawable.s_lv13);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv13);
        		break;
        	case 13:
        		shop_level_image.setImageResource(R.drawable.s_lv14);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv14);
        		break;
        	case 14:
        		shop_level_image.setImageResource(R.drawable.s_lv15);
        		shop_purchase_level_image.setImageResource(R.drawable.s_lv15);
        		break;
        	case 15:
        		shop_level_image.setImageResource(R.drawable.s_lv15);
        		shop_purchase_level_image.setVisibility(View.INVISIBLE);	        		
        		break;
        	}
    	}else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_KAN) {
        	switch(level) {
        	case 1:
        		shop_level_image.setImageResource(R.drawable.k_lv02);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv02);
        		break;
        	case 2:
        		shop_level_image.setImageResource(R.drawable.k_lv03);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv03);
        		break;
        	case 3:
        		shop_level_image.setImageResource(R.drawable.k_lv04);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv04);
        		break;      		
        	case 4:
        		shop_level_image.setImageResource(R.drawable.k_lv05);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv05);
        		break;
        	case 5:
        		shop_level_image.setImageResource(R.drawable.k_lv06);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv06);
        		break;
        	case 6:
        		shop_level_image.setImageResource(R.drawable.k_lv07);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv07);
        		break;
        	case 7:
        		shop_level_image.setImageResource(R.drawable.k_lv08);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv08);
        		break;
        	case 8:
        		shop_level_image.setImageResource(R.drawable.k_lv09);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv09);
        		break;
        	case 9:
        		shop_level_image.setImageResource(R.drawable.k_lv10);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv10);
        		break;
        	case 10:
        		shop_level_image.setImageResource(R.drawable.k_lv11);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv11);
        		break;
        	case 11:
        		shop_level_image.setImageResource(R.drawable.k_lv12);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv12);
        		break;
        	case 12:
        		shop_level_image.setImageResource(R.drawable.k_lv13);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv13);
        		break;
        	case 13:
        		shop_level_image.setImageResource(R.drawable.k_lv14);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv14);
        		break;
        	case 14:
        		shop_level_image.setImageResource(R.drawable.k_lv15);
        		shop_purchase_level_image.setImageResource(R.drawable.k_lv15);
        		break;
        	case 15:
        		shop_level_image.setImageResource(R.drawable.k_lv15);
        		shop_purchase_level_image.setVisibility(View.INVISIBLE);	        		
        		break;
        	}
    	}
    	
    	

	}
	

    /**
     * Replaces the item description with the cannot-purchase image; it stays until an item is
     * selected again or updateArmsDescriptionImage runs.
     */
    public void updateCannotBuyImage() {
		shop_item_description.setImageResource(R.drawable.cannot_purchase);
	}
    
    /**
     * Buys the next level, priced by LEVEL_GOLD at the current level: at level 5 with 6000 gold
     * the price is LEVEL_GOLD[5] = 5000, leaving 1000 gold and level 6. Short gold shows the
     * lack-of-gold popup and changes nothing.
     */
    public void buyLevel(int currLevel) {
    	GameData gameData = GameData.getInstance();
    	// currLevel indexes the price table directly, so it must be 0 to 14; the purchase button
    	// only calls this for levels below 15.
    	if(gameData.getGold() >= LEVEL_GOLD[currLevel]) {
    		GameData.save();

    		GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
    		// The price is read again from the character's level, which is the same value the
    		// caller passed as currLevel.
    		gameData.setGold(gameData.getGold() - LEVEL_GOLD[(int)character.getLevel()]);
    		// The extra check stops the level from going past 15 even though the gold has already
    		// been taken.
    		if(character.getLevel() < 15) {
    			character.setLevel(character.getLevel() + 1);
    		}
    		
    		// The badge, bullet and description images are redrawn in handleSuccess after the
    		// write, not here.
    		startWriteServerTask();
    	}else{
    		showCompletePopup(NOT_ENOUGH_RUBY);
    	}
    }
    
    /**
     * Passed by every buy method when the gold is short; it shares its value 2 with LACK_OF_GOLD,
     * which is what showCompletePopup tests.
     */
    private static final int NOT_ENOUGH_RUBY = 2;
	
    /**
     * Views for the three item buttons and their count digits; they are found in onCreate before
     * their listeners are attached.
     */
    ImageView shop_minimi = null;
    ViewGroup shop_time = null;
    ViewGroup shop_powershot = null;
    ImageView shop_powershot_item_num  = null;
    ImageView shop_time_item_num  = null;

	
	/**
	 * Shows the minimi that was just bought in a transparent dialog for two seconds. Types 1 to 11
	 * each map to a fixed image, type 12 maps to the selected character's own minimi, and any
	 * other type leaves the layout's image as it is.
	 */
	public void showMinimiPopup(int minimiType) {
		final Dialog dlg = new Dialog(this, R.style.TransparentProgressDialog);

		dlg.setContentView(R.layout.popup_minimi);
		
		ImageView imgView = (ImageView)dlg.findViewById(R.id.popup_minimi_image);
		switch (minimiType) {
		case 1:
			imgView.setImageResource(R.drawable.minimi_bangsa01_big);
			break;
		case 2:
			imgView.setImageResource(R.drawable.minimi_bangsa02_big);
			break;
		case 3:
			imgView.setImageResource(R.drawable.minimi_missile01_big);
			break;
		case 4:
			imgView.setImageResource(R.drawable.minimi_missile02_big);
			break;
		case 5:
			imgView.setImageResource(R.drawable.minimi_ice_random_big);
			break;
		case 6:
			imgView.setImageResource(R.drawable.minimi_icegun01_big);
			break;
		case 7:
			imgView.setImageResource(R.drawable.minimi_icegun02_big);
			break;
		case 8:
			imgView.setImageResource(R.drawable.minimi_jun01_big);
			break;
		case 9:
			imgView.setImageResource(R.drawable.minimi_jun02_big);
			break;
		case 10:
			imgView.setImageResource(R.drawable.minimi_long01_big);
			break;
		case 11:
			imgView.setImageResource(R.drawable.minimi_long02_big);
			break;
		// Type 12 depends on the character type; if the type is none of the four, the image is not
		// set.
		case 12:
    		if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ICE) 			imgView.setImageResource(R.drawable.minimi_ice_big);
    		else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ECO)		imgView.setImageResource(R.drawable.minimi_echo_big);
    		else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_SMARTY)		imgView.setImageResource(R.drawable.minimi_smarty_big);
    		else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_KAN)		imgView.setImageResource(R.drawable.minimi_kan_big);
			break;
		}
		
		dlg.show();
		
		// The Handler is made on the UI thread, so dismiss runs on that thread 2000 ms after the
		// dialog is shown.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			   public void run() {
			      dlg.dismiss();
			   }
			}, 2000);
	}
	
	
	
	/**
	 * Called from onResume so that gold or stone bought in BuyGoldActivity or BuyStoneActivity
	 * appears when the user comes back.
	 */
	public void updateGoldAndStone() {

		shop_gold_text.setText(""+gameData.getGold());
		shop_stone_text.setText(""+gameData.getStone());
	}
	
	/**
	 * Runs when leaving through the back button or the Back key: it resets the selection to the
	 * level item for the next visit and, when a server session is active, sends the current level
	 * and item counts.
	 */
	public void shop_back_function() {
		manager.play(SoundManager.SOUND_BUTTON);  //click sound
		store_item_index = 1;
		
		String s_powershot = "" + gameData.getPowershot();
		String s_time = "" + gameData.getTime();
		
		GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
		
		// The level is zero-padded to two digits, so level 7 with 3 power shots and 2 time items
		// is sent as storele=07po=3ti=2.
		String level_token = String.format("%02d", character.getLevel());

		// The message is sent only when the game state is GAME_STATE_MENU or later and a server
		// object exists; otherwise nothing is sent.
		if( (MainActivity.GameState >= MainActivity.GAME_STATE_MENU) && (MainActivity.server != null) )
		{
			MainActivity.server.addSendMessage("storele="+ level_token+"po="+s_powershot+"ti="+s_time);
		}			

	}
	
	/**
	 * Back does the same as the on-screen back button; Search is consumed with no effect; every
	 * other key, and any event whose action is not ACTION_UP, goes to the default Activity
	 * handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isConsumed = true;
		if( event.getAction() == KeyEvent.ACTION_UP ) {
			switch(keyCode){
			case KeyEvent.KEYCODE_SEARCH:
				break;
			case KeyEvent.KEYCODE_BACK:
				shop_back_function();
				finish();
				break;
			default:
				isConsumed = super.onKeyUp(keyCode, event);
				break;	
			}
		} else {
			isConsumed = super.onKeyUp(keyCode, event);
		}
			
		return isConsumed;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// The profile flag is cleared whenever the shop leaves the foreground, including when
		// BuyGoldActivity or BuyStoneActivity opens on top of it.
		MainActivity.edit_store_profile = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainActivity.edit_store_profile = 1;
		// The flag is set again and the balances are redrawn, since another screen may have
		// changed them while this one was paused.
		updateGoldAndStone();
	}
	@Override
	protected void onStop() {
		super.onStop();
		
		MainActivity.edit_store_profile = 0;
		Log.i(TAG, "Store _onStop");
	}
	
	@Override
	protected void onDestroy() {
		// The flag is cleared before super.onDestroy, so it is already 0 while the platform tears
		// the activity down.
		MainActivity.edit_store_profile = 0;
		super.onDestroy();
		
		Log.i(TAG, "Store _onDestroy");
	}
	
	/**
	 * Message types for showCompletePopup; any other value shows the dialog without setting a
	 * message.
	 */
	private static final int PURCHASE_COMPLETE = 1;
	private static final int LACK_OF_GOLD = 2;

	/**
	 * Shows a short message dialog and closes it 1500 ms later.
	 */
	private void showCompletePopup(int type) {
		final MessageDialogFragment completeDlg = MessageDialogFragment.newInstance();
		if (type == PURCHASE_COMPLETE) {
			completeDlg.setMessageText(R.string.purchase_complete);
		} else if (type == LACK_OF_GOLD) {
			completeDlg.setMessageText(R.string.lack_of_glod);
		}
		
		// A null tag is passed, so each call adds a new fragment instead of replacing an earlier
		// one.
		completeDlg.show(getFragmentManager(), null);
		
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			   public void run() {
				   // The isAdded check skips a dialog that is already gone, and
				   // dismissAllowingStateLoss lets the delayed dismiss run even after the activity
				   // state has been saved.
				   if (completeDlg.isAdded()) completeDlg.dismissAllowingStateLoss();
			   }
			}, 1500);
	}	
	

	
	/**
	 * Sends the current game data to the server on a background task; the result handler runs the
	 * item-specific UI update on success or hands the error to handleWriteError. Each retry from
	 * the error dialog comes back through here with a new task.
	 */
	public void startWriteServerTask() {
		WriteAsyncTask task = new WriteAsyncTask(this);
		task.setOnResult(new HttpAsyncTask.OnResult() {
			@Override
			public void handleSuccess() {
				// The branch is picked from store_item_index as it is now, so the item selected
				// when the write finishes decides which images are refreshed and which popup is
				// shown.
				Log.d(TAG, "write success");
				
				// 업그레이드
				if (store_item_index == 1) {
					showCompletePopup(PURCHASE_COMPLETE);
					updateArmsDescriptionImage();
					updateLevelImage();

				// 파워샷 구입
				} else if (store_item_index == 2) {
					showCompletePopup(PURCHASE_COMPLETE);
					updatePowerShotNumImg();
				
				// 미니미 구입
				} else if (store_item_index == 3) {
					// A minimi purchase shows the bought minimi itself instead of the generic
					// purchase-complete message.
					showMinimiPopup(gameData.getLastMinimiType());
				
				// 시간 아이템 구입
				} else if (store_item_index == 4) {
					showCompletePopup(PURCHASE_COMPLETE);
					updateTimeItemNumImg();
				}
			}

			@Override
			public void handleFail(int errorType) {
				Log.e(TAG, "write error");
				// The error code from the task is mapped to a message by handleWriteError.
				handleWriteError(errorType);
			}
		});
		// An AsyncTask can be executed only once, which is why every retry builds a new
		// WriteAsyncTask instead of reusing this one.
		task.execute();
	}
	
	AlertDialog writeErrorDialog;
    private WriteErrorAlertDialog writeErrorDlg;
    
	/**
	 * Plays a warning sound and shows a retry dialog whose message depends on the error: an HTTP
	 * or IO error gives the network message, and every other code, RS_UPDATE_ERROR included, gives
	 * the server message.
	 */
	public void handleWriteError(int what) {
		Log.e(TAG,"write error");
		manager.play(SoundManager.SOUND_WARNNING);
		
		int resultId = 0;
		if (what == HttpAsyncTask.RS_HTTP_ERROR || what == HttpAsyncTask.RS_IO_ERROR) {
			resultId = R.string.write_network_error;
		} else if (what == HttpAsyncTask.RS_UPDATE_ERROR) {
			resultId = R.string.write_server_error;
		} else {
			resultId = R.string.write_server_error;
		}
		
		// The dialog is built once. Later failures reuse it with their own message.
		if (writeErrorDlg == null) {
			// The listener is attached only when the dialog is first made; the same listener
			// handles every later failure.
			writeErrorDlg = WriteErrorAlertDialog.newInstance(resultId);
			writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener() {
				@Override
				public void onPositiveResult() {
					// Retrying sends the game data again; if that fails too, this method runs
					// again with the new error code.
					startWriteServerTask();
				}
				
				@Override
				public void onNegativeResult() {
					Toast.makeText(StoreActivity.this, R.string.fail_to_save, Toast.LENGTH_LONG).show();
					// Declining shows the failed-to-save toast and calls GameData.restore(); the
					// gold and stone text on screen are not redrawn here.
					GameData.restore();
				}
			});
		}
		// The message is set on every call, so a reused dialog shows the latest error and not the
		// one it was built with.
		writeErrorDlg.setMessageText(resultId);
		writeErrorDlg.show(getFragmentManager(), null);
	}
}
