/*
 * Alert with the translated no-connection text and one OK button whose click is reported to the
 * given listener.
 */
package be.obravia.smstiming.ui.general.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import be.obravia.smstiming.util.TranslationHelper;

/**
 * Tells that there is no internet connection; its button calls OnClose.
 */
public class NoInternetDialog extends AlertDialog {

	public interface NoInternetDialogListener {
		public void OnClose();
	}

	public NoInternetDialog(Context context, final NoInternetDialogListener listener) {
		super(context);
		setMessage(TranslationHelper.getTranslation("SLNOINTERNET"));
		// Tapping the button also dismisses the dialog, so OnClose does not need to close it.
		setButton(BUTTON_POSITIVE, TranslationHelper.getTranslation("SLOK"), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.OnClose();
			}
		});
	}
}
