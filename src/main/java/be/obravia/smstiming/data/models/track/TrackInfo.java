/*
 * Immutable point holding a hotspot's x and y position on a track map, as whole numbers in the
 * map's coordinate space.
 */
package be.obravia.smstiming.data.models.track;

/**
 * A hotspot on a track map, in the SVG's coordinates.
 */
public class TrackInfo {

	private int mxCoordinate;
	private int myCoordinate;

	public TrackInfo(int xCoordinate, int yCoordinate) {
		mxCoordinate = xCoordinate;
		myCoordinate = yCoordinate;
	}

	public int getxCoordinate() { return mxCoordinate; }
	public int getyCoordinate() { return myCoordinate; }
}
