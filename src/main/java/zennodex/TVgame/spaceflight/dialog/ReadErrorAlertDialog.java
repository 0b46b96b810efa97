/*
 * A MessageDialogFragment that cannot be cancelled and carries its message from creation.
 */
package zennodex.TVgame.spaceflight.dialog;

/**
 * Shown when the player's data can't be loaded; the caller closes the screen after it.
 */
public class ReadErrorAlertDialog extends MessageDialogFragment {

	public static ReadErrorAlertDialog newInstance(int msgResId) {
		ReadErrorAlertDialog frag = new ReadErrorAlertDialog();
		frag.setCancelable(false);
		frag.setMessageText(msgResId);

		return frag;
	}
}
