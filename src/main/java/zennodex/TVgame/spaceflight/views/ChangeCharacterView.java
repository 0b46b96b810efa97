/*
 * Shows one selectable character card with a name, a description, background art, a level badge
 * and a bullet image for the current level. Callers set the type and the character and then call
 * updateCharacter. That method picks resources by type and by whether the character is bought, and
 * shows or hides the level area and the buy marker. setFocus toggles the highlight. Only the
 * attribute constructor inflates the layout, so with the context-only constructor every child view
 * field stays null.
 */
package zennodex.TVgame.spaceflight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.helper.ResourceHelper;

public class ChangeCharacterView extends RelativeLayout {

	private static final String TAG = "ProfileCharacterView";

	private ImageView focusView;
	private ViewGroup characterBg;
	private TextView nameTextView;
	private TextView descTextView;

	private ImageView buyImgView;
	private ViewGroup levelLayout;
	private ImageView currLevelImgView;
	private ImageView currLevelTextImgView;

	private GameData.Character character;

	/**
	 * Expected to hold a ResourceManager.PLAYER_TYPE_* value. Any other value keeps the ice art
	 * and text and runs no bullet-image update, but the level badge is still set.
	 */
	private int type;

	public ChangeCharacterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.new_change_char_view, this);
		focusView = (ImageView) v.findViewById(R.id.focus_imgview);
		characterBg = (ViewGroup) v.findViewById(R.id.character_bg_layout);
		nameTextView = (TextView) v.findViewById(R.id.name_textview);
		descTextView = (TextView) v.findViewById(R.id.desc_textview);
		buyImgView = (ImageView) v.findViewById(R.id.buy_imgview);
		levelLayout = (ViewGroup) v.findViewById(R.id.curr_level_layout);
		currLevelImgView = (ImageView) v
				.findViewById(R.id.shop_current_level_image);
		currLevelTextImgView = (ImageView) v.findViewById(R.id.shop_current_level);
	}

	public ChangeCharacterView(Context context) {
		super(context);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCharacter(GameData.Character character) {
		this.character = character;
	}

	public void updateCharacter() {
		int id = R.drawable.ice01;
		int nameResId = R.string.ice;
		int descResId = R.string.ice_desc;

		// This only logs; character is still read below, so setCharacter must be called before
		// updateCharacter.
		if (character == null) {
			Log.e(TAG, "character is null, character must be not null");
		}

		switch (type) {
		// The ice case always updates the bullet image and does not change the visibility of the
		// buy marker or the level area.
		case ResourceManager.PLAYER_TYPE_ICE:
			id = R.drawable.ice01;
			nameResId = R.string.ice;
			descResId = R.string.ice_desc;
			updateIceLevel();
			break;
		case ResourceManager.PLAYER_TYPE_ECO:
			nameResId = R.string.echo;
			descResId = R.string.echo_desc;
			// A bought character gets the second image, hides the buy marker and shows the level
			// area. An unbought one gets the first image and hides the level area with INVISIBLE,
			// so its space stays reserved.
			if (character.isBuy()) {
				id = R.drawable.echo02;
				buyImgView.setVisibility(View.GONE);
				levelLayout.setVisibility(View.VISIBLE);
				updateEchoLevel();
			} else {
				id = R.drawable.echo01;
				levelLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case ResourceManager.PLAYER_TYPE_SMARTY:
			nameResId = R.string.smarty;
			descResId = R.string.smarty_desc;
			if (character.isBuy()) {
				id = R.drawable.smarty02;
				buyImgView.setVisibility(View.GONE);
				levelLayout.setVisibility(View.VISIBLE);
				updateSmartyLevel();
			} else {
				id = R.drawable.smarty01;
				levelLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case ResourceManager.PLAYER_TYPE_KAN:
			nameResId = R.string.kan;
			descResId = R.string.kan_desc;
			if (character.isBuy()) {
				id = R.drawable.kan02;
				buyImgView.setVisibility(View.GONE);
				levelLayout.setVisibility(View.VISIBLE);
				updateKanLevel();
			} else {
				id = R.drawable.kan01;
				levelLayout.setVisibility(View.INVISIBLE);
			}
			break;

		}

		nameTextView.setText(nameResId);
		descTextView.setText(descResId);
		characterBg.setBackgroundResource(id);

		// The level badge is set for every type, even when the level area is hidden.
		int levelTextImgResId = ResourceHelper.getLevelTextImgResId(character
				.getLevel());
		currLevelTextImgView.setImageResource(levelTextImgResId);
	}

	/**
	 * Each of these four helpers asks ResourceHelper for the bullet image that matches its type at
	 * the character's level.
	 */
	private void updateIceLevel() {
		int id = ResourceHelper.getIceBulletImgResId(character.getLevel());
		currLevelImgView.setImageResource(id);
	}

	private void updateEchoLevel() {
		int id = ResourceHelper.getEchoBulletImgResId(character.getLevel());
		currLevelImgView.setImageResource(id);
	}

	private void updateSmartyLevel() {
		int id = ResourceHelper.getSmartyBulletImgResId(character.getLevel());
		currLevelImgView.setImageResource(id);
	}

	private void updateKanLevel() {
		int id = ResourceHelper.getKanBulletImgResId(character.getLevel());
		currLevelImgView.setImageResource(id);
	}

	/**
	 * INVISIBLE keeps the highlight's space in the layout, so toggling focus does not shift the
	 * card's content.
	 */
	public void setFocus(boolean focus) {
		if (focus) {
			focusView.setVisibility(View.VISIBLE);
		} else {
			focusView.setVisibility(View.INVISIBLE);
		}
	}
}
