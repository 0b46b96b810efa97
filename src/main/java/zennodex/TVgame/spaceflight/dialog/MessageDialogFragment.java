/*
 * A full-screen popup showing one message from a string resource, which can be closed with the
 * back key. setMessageText stores the id for onCreateView and also updates the text at once when
 * the view exists. An id of 0 or less leaves the layout's own text.
 */
package zennodex.TVgame.spaceflight.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zennodex.TVgame.spaceflight.R;

public class MessageDialogFragment extends DialogFragment {
	
	TextView msgTextView;
		
	int msgResId = 0;
	
	public static MessageDialogFragment newInstance() {
		
		MessageDialogFragment frag = new MessageDialogFragment();
		// Unlike the other popups in this package, this one can be cancelled by the user.
		frag.setCancelable(true);
		
        return frag;
    }    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);		
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.popup_message, container);
		
		msgTextView = (TextView)v.findViewById(R.id.msg_textview);
		
		if( msgResId > 0 )
		{
			msgTextView.setText(msgResId);
		}
		
        return v;
	}
	
	public void setMessageText(int resId) {
		msgResId = resId;
		
		if( msgTextView != null && msgResId > 0)
		{
			// The string is resolved through the fragment's resources, which are available only
			// while the fragment is attached.
			msgTextView.setText(this.getResources().getString(msgResId));
		}
	}
	
}
