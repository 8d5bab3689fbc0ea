/*
 * Progress dialog with a fixed message that the back button cannot dismiss, so the caller must
 * close it.
 */
package be.obravia.smstiming.ui.general.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context, String text) {
		super(context);
		setMessage(text);
		setCancelable(false);
	}
}
