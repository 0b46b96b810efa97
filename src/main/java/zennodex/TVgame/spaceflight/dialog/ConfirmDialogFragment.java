/*
 * A full-screen popup that cannot be cancelled by the back key, with a message, an OK button and,
 * depending on the type code, a cancel button, an image or an edit box. Callers get it from
 * newInstance and set the type, message, edit text and listener before it is shown. onCreateView
 * reads those fields to fill the layout and hide the parts the type does not use. Both buttons
 * play the button sound, dismiss the dialog and then report to the listener if one is set. The
 * message and edit-text setters also write straight to the views once they exist.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.SoundManager;

public class ConfirmDialogFragment extends DialogFragment {
	
	/**
	 * Type codes read by onCreateView. Cancel is hidden for TYPE_OK and TYPE_IMGOK, the image for
	 * every type but TYPE_IMGOK, and the edit box for every type but TYPE_EDIT_OKCANCEL.
	 */
	public static final int TYPE_OK 			= 0;
	public static final int TYPE_OKCANCEL		= 1;
	public static final int TYPE_IMGOK			= 2;
	public static final int TYPE_EDIT_OKCANCEL	= 3;
	
	public interface OnDialogResultListener {
		public void onPositiveResult();
		public void onNegativeResult();
	}
	
	TextView msgTextView;
	EditText editText;
	ImageView imgView;
	
	ImageButton okBtn;
	ImageButton cancelBtn;
	
	OnDialogResultListener resultListener;
		
	int type = 0;
	int msgResId = 0;
	String editStr;
	
	public static ConfirmDialogFragment newInstance() {
		
		ConfirmDialogFragment frag = new ConfirmDialogFragment();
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
		View v = inflater.inflate(R.layout.popup_confirm, container);
        
		msgTextView = (TextView)v.findViewById(R.id.msg_textview);
		
		// An id of 0 means no message was set, so the text from the layout stays.
		if( msgResId > 0 )
		{
			msgTextView.setText(msgResId);
		}
		
		editText = (EditText)v.findViewById(R.id.edittext);
		editText.setText(this.editStr);
		
		imgView = (ImageView)v.findViewById(R.id.imgview);
		
        okBtn = (ImageButton)v.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
            	// dismiss is requested before the listener runs, so anything the listener opens
            	// comes after this dialog has been asked to close.
            	dismiss();
            	
            	if(resultListener != null) {
            		resultListener.onPositiveResult();
            	}
			}
		});
		
		cancelBtn = (ImageButton)v.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.getInstance().play(SoundManager.SOUND_BUTTON);
            	dismiss();
            	
            	if(resultListener != null) {
            		resultListener.onNegativeResult();
            	}
			}
		});
        
        // Example: TYPE_EDIT_OKCANCEL keeps cancel and the edit box and hides only the image.
        if( type == TYPE_OK || type == TYPE_IMGOK )
        	cancelBtn.setVisibility(View.GONE);
        
        if( type != TYPE_IMGOK )
        	imgView.setVisibility(View.GONE);
        
        if( type != TYPE_EDIT_OKCANCEL )
        	editText.setVisibility(View.GONE);
        
        return v;
	}
	
	public void setMessageText(int resId) {
		msgResId = resId;
		
		// Set through the view: a dismissed dialog has no activity, and its next view shows msgResId.
		if( msgTextView != null && msgResId > 0)
		{
			msgTextView.setText(msgResId);
		}
	}
	
	/**
	 * Unlike the resource-id overload, the text is not stored, so a call made before onCreateView
	 * is lost.
	 */
	public void setMessageText(String text) {
		if( msgTextView != null )
		{
			msgTextView.setText(text);
		}
	}
	
	/**
	 * Returns the text in the edit box, as the user left it, once the view exists; before that the
	 * last value passed to setEditStr.
	 */
	public String getEditStr() {
		return editText != null ? editText.getText().toString() : editStr;
	}
	
	public void setEditStr(String text) {
		editStr = text;
		
		if( editText != null )
			editText.setText(editStr);
	}
	
	/**
	 * Read only in onCreateView, so a change after the view exists takes effect the next time the
	 * view is created.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	public void setOnDialogResultListener(OnDialogResultListener listener) {
		resultListener = listener;
	}
}
