package be.obravia.smstiming.ui.general.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import obravia.util.Res;

/**
 * Tells that there is no internet connection; its button calls OnClose.
 */
public class NoInternetDialog extends AlertDialog {

	public interface NoInternetDialogListener {
		public void OnClose();
	}

	public NoInternetDialog(Context context, final NoInternetDialogListener listener) {
		super(context);
		setMessage(context.getString(Res.string("SLNOINTERNET")));
		setButton(BUTTON_POSITIVE, context.getString(Res.string("SLOK")), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.OnClose();
			}
		});
	}
}
