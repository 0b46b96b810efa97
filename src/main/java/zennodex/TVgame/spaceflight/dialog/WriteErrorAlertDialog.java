/*
 * A ConfirmDialogFragment preset to OK and cancel buttons, not cancelable, with the given message.
 */
package zennodex.TVgame.spaceflight.dialog;

/**
 * Shown when a save fails: OK retries the save, cancel gives it up. Back cannot close it.
 */
public class WriteErrorAlertDialog extends ConfirmDialogFragment {

	public static WriteErrorAlertDialog newInstance(int msgResId) {
		WriteErrorAlertDialog frag = new WriteErrorAlertDialog();
		frag.setCancelable(false);
		frag.setType(TYPE_OKCANCEL);
		frag.setMessageText(msgResId);

		return frag;
	}
}
