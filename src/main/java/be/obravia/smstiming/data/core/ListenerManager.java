/*
 * Keeps a static registry of listeners under string names and, on notify, posts each listener's
 * onNotify to the main thread's looper, so a caller on any thread can trigger UI updates.
 * ApiService notifies "unreadmessagecount" after storing messages, and screens register under that
 * name.
 */
package be.obravia.smstiming.data.core;

import android.os.Handler;
import android.os.Looper;

import obravia.data.listeners.SimpleListener;

import java.util.HashMap;
import java.util.Vector;

/**
 * Listeners by name; notifying calls each listener of that name on the UI thread.
 */
public class ListenerManager {

	private static final HashMap<String, Vector<SimpleListener>> sListeners = new HashMap<String, Vector<SimpleListener>>();

	public static synchronized void registerListener(String name, SimpleListener listener) {
		// Registering the same listener twice adds it twice, so it is then called twice per
		// notify.
		if (!sListeners.containsKey(name))
			sListeners.put(name, new Vector<SimpleListener>());
		sListeners.get(name).add(listener);
	}

	public static synchronized void unregisterListener(String name, SimpleListener listener) {
		if (sListeners.containsKey(name))
			sListeners.get(name).remove(listener);
	}

	public static synchronized void notifyListeners(String name) {
		if (!sListeners.containsKey(name))
			return;
		// Because the calls are posted, listeners run later on the UI thread, after this method
		// has returned and released the lock.
		Handler uiThread = new Handler(Looper.getMainLooper());
		for (final SimpleListener listener : sListeners.get(name)) {
			uiThread.post(new Runnable() {
				@Override
				public void run() {
					listener.onNotify();
				}
			});
		}
	}
}
