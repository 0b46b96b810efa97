/*
 * Shows a popup, which cannot be cancelled by the back key, with the image, name and description
 * of a minimi, each looked up through ResourceHelper. The image depends on minimiType,
 * characterType and level, while the name and description depend only on minimiType. Callers set
 * these through the setters before showing; onCreateView binds the three views and then calls
 * update to fill them.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.helper.ResourceHelper;

public class MinimiDialogFragment extends DialogFragment {
	
	ImageView minimiImgView;
	TextView nameTextView;
	TextView descTextView;
	
	/**
	 * Defaults used when no setter is called: minimi type 1, character type 0 and level 1.
	 */
	int minimiType = 1;
	int characterType = 0;
	int level = 1;

	public static MinimiDialogFragment newInstance() {
		
		MinimiDialogFragment frag = new MinimiDialogFragment();
		frag.setCancelable(false);
		
        return frag;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);		
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_popup_minimi, container);
		
		minimiImgView = (ImageView)v.findViewById(R.id.minimi_imgview);
		
		nameTextView = (TextView)v.findViewById(R.id.minimi_name_tv);
		descTextView = (TextView)v.findViewById(R.id.minimi_desc_tv);
		
		update();
    
        return v;
	}
	
	/**
	 * The setters only store values; call update afterwards to refresh a popup that is already
	 * showing.
	 */
	public void setMinimiType(int type) {
		minimiType = type;
	}
	
	public void setCharacterType(int type) {
		characterType = type;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	/**
	 * Uses the views without null checks, so it must run only after onCreateView has bound them,
	 * or it throws a NullPointerException.
	 */
	public void update() {
		int resId = ResourceHelper.getMinimiImageResId(minimiType, characterType, level);
		minimiImgView.setImageResource(resId);
		
		nameTextView.setText(ResourceHelper.getMinimiNameResId(minimiType));
		descTextView.setText(ResourceHelper.getMinimiDescResId(minimiType));
	}
}
