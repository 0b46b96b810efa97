/*
 * Shows a frameless, full-screen, non-cancelable notice with one image and one message, both given
 * as resource ids. The setters can run before or after the view exists. Each one stores its id and
 * applies it at once only when the view is already there, while onCreateView applies whatever ids
 * were stored, so either order gives the same display.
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

/**
 * アップグレード通知ダイアログです
 *
 */
public class UpgradeDialogFragment extends DialogFragment {

    ImageView imgView;
    TextView textView;
    /**
     * 0 means not set; only positive ids are applied, so 0 or a negative id leaves the layout's
     * own image and text in place.
     */
    int imgResId = 0;
    int msgResId = 0;

    public static UpgradeDialogFragment newInstance() {
        UpgradeDialogFragment frag = new UpgradeDialogFragment();
        frag.setCancelable(false);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popup_upgrade, container);

        imgView = (ImageView) v.findViewById(R.id.imgview);
        if (imgResId > 0)
            imgView.setImageResource(imgResId);

        textView = (TextView) v.findViewById(R.id.textview);
        if (msgResId > 0)
            textView.setText(msgResId);
        return v;
    }

    /**
     * 表示するメッセージを設定します
     *
     * @param resId 表示する文字列リソースID
     */
    public void setMessageText(int resId) {
        msgResId = resId;
        // textView is null until onCreateView runs; in that case only the id is kept and
        // onCreateView applies it later.
        if (textView != null && msgResId > 0) {
            textView.setText(this.getResources().getString(msgResId));
        }
    }

    /**
     * 表示する画像を設定します
     *
     * @param resId 表示する画像リソースID
     */
    public void setImageResId(int resId) {
        imgResId = resId;
        if (imgView != null && imgResId > 0) {
            imgView.setImageResource(imgResId);
        }
    }
}
