/*
 * Alert that shows a success or failure icon, with the text as its title, and calls the listener
 * after a delay.
 */
package be.obravia.smstiming.ui.general.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Shows a result and calls OnClose after closeAfterMs.
 */
public class ResultDialog extends AlertDialog {

	public interface ResultDialogListener {
		public void OnClose();
	}

	public ResultDialog(Context context, boolean success, String text, final long closeAfterMs, final ResultDialogListener listener) {
		super(context);
		setIcon(success ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		setTitle(text);
		// The timer starts at construction, not when the dialog is shown, and the Handler binds to
		// the constructing thread's looper, which is normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.OnClose();
			}
		}, closeAfterMs);
	}
}
