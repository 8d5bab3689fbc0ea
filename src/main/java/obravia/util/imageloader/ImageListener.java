/*
 * Callbacks for one image load: onStarted first, then either onComplete or onFailed.
 */
package obravia.util.imageloader;

public interface ImageListener {
	public void onStarted();
	public void onComplete();
	public void onFailed();
}
