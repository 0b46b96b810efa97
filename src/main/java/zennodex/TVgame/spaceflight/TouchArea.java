/*
 * A custom View that draws the phone-side touch screen from shared game state. Each frame it draws
 * a background stretched to the view size. Once MainActivity.GameState has reached the menu state,
 * it also draws the selected character's portrait and a one- or two-player connection badge. It
 * always draws the character's matching *_plan image at the touch position held in MainActivity.
 * All bitmaps are loaded by initResource from every constructor, but the scaled background exists
 * only after onSizeChanged has run, so drawing depends on a size change having happened first.
 * destroyDrawingCache detaches the drawables from this view and drops most of them.
 */
package zennodex.TVgame.spaceflight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.data.GameData;

public class TouchArea extends View{
	private final String TAG = "TouchArea";
	/**
	 * Shared game data; the selected character is read again on every draw, so a change shows on
	 * the next invalidate.
	 */
	private GameData gameData = GameData.getInstance();
	BitmapDrawable ice_plan = null;
	BitmapDrawable ehco_plan = null;
	BitmapDrawable smarty_plan = null;
	BitmapDrawable kan_plan = null;
	BitmapDrawable ice = null;
	BitmapDrawable ehco = null;
	BitmapDrawable smarty = null;
	BitmapDrawable kan = null;
	
	BitmapDrawable background = null;
	BitmapDrawable resize_background = null;
	BitmapDrawable one_connected = null;
	BitmapDrawable two_connected = null;
	BitmapDrawable disconnected = null;
	
	int Width=0;
	int Height=0;
	Paint paint = new Paint();
	
	public TouchArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResource(context);
	}

	public TouchArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResource(context);
	}

	public TouchArea(Context context) {
		super(context);
		initResource(context);
	}
	
	/**
	 * getWidth and getHeight already return the new size here, so the background is rescaled to
	 * exactly w by h on each size change.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		resize_background = resize(background);
		super.onSizeChanged(w, h, oldw, oldh);
		
		Log.d("TouchArea", "onSizeChanged w=" + w + ", h=" + h + ", width=" + getWidth() + ", height=" + getHeight());
	}
	
	/**
	 * Stretches each axis independently without filtering, so the aspect ratio is not kept: a
	 * 1280x720 image in a 1920x1080 view scales both axes by 1.5, but in a 1080x1920 view it is
	 * squeezed. A zero width or height makes createScaledBitmap throw.
	 */
	private BitmapDrawable resize(Drawable image) {
	      Bitmap temp = ((BitmapDrawable)image).getBitmap();
	      Bitmap bitmapOrig = Bitmap.createScaledBitmap(temp,
	        getWidth(),
	        getHeight(),
	        false);
	      return new BitmapDrawable(bitmapOrig);
	  
	}

	/**
	 * Each resource must decode to a BitmapDrawable, or the cast throws.
	 */
	private void initResource(Context c) {
		background = (BitmapDrawable) c.getResources().getDrawable(R.drawable.touch_background);
		
		ice = (BitmapDrawable) c.getResources().getDrawable(R.drawable.ice);
		ehco = (BitmapDrawable) c.getResources().getDrawable(R.drawable.echo);
		smarty = (BitmapDrawable) c.getResources().getDrawable(R.drawable.smarty);
		kan = (BitmapDrawable) c.getResources().getDrawable(R.drawable.kan);
		
		ice_plan = (BitmapDrawable) c.getResources().getDrawable(R.drawable.m_ice_lv01);
		ehco_plan = (BitmapDrawable) c.getResources().getDrawable(R.drawable.m_echo_lv01);
		smarty_plan = (BitmapDrawable) c.getResources().getDrawable(R.drawable.m_s_lv01);
		kan_plan = (BitmapDrawable) c.getResources().getDrawable(R.drawable.m_kan_lv01);
		
		
		one_connected = (BitmapDrawable) c.getResources().getDrawable(R.drawable.one_connected);
		two_connected = (BitmapDrawable) c.getResources().getDrawable(R.drawable.two_connected);
		disconnected = (BitmapDrawable) c.getResources().getDrawable(R.drawable.disconnected);
	}
	
	/**
	 * The drawing order sets the layering: background first, then the portrait and badge, then the
	 * touch-position image on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Log.i(TAG, "#######onDraw#########");
		canvas.save();
		
		paint.setARGB(255, 255, 255, 255);
		
		canvas.drawBitmap(resize_background.getBitmap(), 0, 0, null);
		
		
		paint.setTextSize(30);
		
		
		// The state is compared numerically, so every state constant at or above GAME_STATE_MENU
		// shows the portrait and badge.
		if(MainActivity.GameState >= MainActivity.GAME_STATE_MENU)
		{
			// A character value that matches none of the four types draws no portrait.
			if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ICE)
				canvas.drawBitmap(ice.getBitmap(), 0, 0, null);
			else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ECO)
				canvas.drawBitmap(ehco.getBitmap(), 0, 0, null);
			else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_SMARTY)
				canvas.drawBitmap(smarty.getBitmap(), 0, 0, null);
			else if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_KAN)
				canvas.drawBitmap(kan.getBitmap(), 0, 0, null);
		
			
			// Only the value 1 selects the single-player badge; any other value, including 0,
			// shows the two-player badge at (80, 10).
			if(MainActivity.player==1)
				canvas.drawBitmap(one_connected.getBitmap(), 80, 10, null);
			else
				canvas.drawBitmap(two_connected.getBitmap(), 80, 10, null);
		}
		// The coordinates place the image's top-left corner at the touch point, not its centre,
		// and this image is drawn in every game state.
		if(gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ICE)
			canvas.drawBitmap(ice_plan.getBitmap(), MainActivity.phone_mouse_X, MainActivity.phone_mouse_Y, null);
		else if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_ECO)
			canvas.drawBitmap(ehco_plan.getBitmap(), MainActivity.phone_mouse_X, MainActivity.phone_mouse_Y, null);
		else if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_SMARTY)
			canvas.drawBitmap(smarty_plan.getBitmap(), MainActivity.phone_mouse_X, MainActivity.phone_mouse_Y, null);
		else if (gameData.getSelectedCharacter() == ResourceManager.PLAYER_TYPE_KAN)
			canvas.drawBitmap(kan_plan.getBitmap(), MainActivity.phone_mouse_X, MainActivity.phone_mouse_Y, null);		
	}
	
	/**
	 * Clearing each callback removes the drawable's reference to this view before the fields are
	 * nulled. The four portrait drawables are detached but their fields are kept.
	 */
	@Override
	public void destroyDrawingCache() {
		
		if(ice != null)
			ice.setCallback(null);
		if(ehco != null)
			ehco.setCallback(null);
		if(smarty != null)
			smarty.setCallback(null);
		if(kan != null)
			kan.setCallback(null);
		if(ice_plan != null)
			ice_plan.setCallback(null);
		if(ehco_plan != null)
			ehco_plan.setCallback(null);
		if(smarty_plan != null)
			smarty_plan.setCallback(null);
		if(kan_plan != null)
			kan_plan.setCallback(null);
				
		if(background != null)
			background.setCallback(null);
		if(resize_background != null)
			resize_background.setCallback(null);
		if(one_connected != null)
			one_connected.setCallback(null);
		if(two_connected != null)
			two_connected.setCallback(null);
		if(disconnected != null)
			disconnected.setCallback(null);
		
		
		ice_plan = null;
		ehco_plan = null;
		smarty_plan = null;
		kan_plan = null;
		
		background = null;
		resize_background = null;
		one_connected = null;
		two_connected = null;
		disconnected = null;		
		
		super.destroyDrawingCache();
	}
}
