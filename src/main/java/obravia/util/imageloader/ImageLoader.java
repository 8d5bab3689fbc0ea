/*
 * Shares one lazily created loader whose DisplayImage fetches a URL's bytes in an AsyncTask,
 * decodes them and sets the bitmap on the view; nothing is cached, so every call downloads again.
 */
package obravia.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads images off the UI thread and sets them on an ImageView.
 */
public class ImageLoader {

	private static ImageLoader sInstance;

	public static ImageLoader getInstance(Context context) {
		if (sInstance == null)
			sInstance = new ImageLoader();
		return sInstance;
	}

	public void DisplayImage(final String url, final ImageView imageView, final ImageListener listener) {
		// Runs synchronously on the caller's thread, before the download starts.
		listener.onStarted();
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// Network errors and bad URLs give null, as does data that BitmapFactory
					// cannot decode.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// onPostExecute runs on the UI thread, so the view can be changed here.
				if (bitmap == null) {
					listener.onFailed();
				} else {
					imageView.setImageBitmap(bitmap);
					listener.onComplete();
				}
			}
		}.execute();
	}
}
