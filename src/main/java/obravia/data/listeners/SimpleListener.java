/*
 * Callback with no arguments, called when a named event fires.
 */
package obravia.data.listeners;

public interface SimpleListener {
	public void onNotify();
}
