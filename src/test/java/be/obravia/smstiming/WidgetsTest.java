/*
 * Checks PageHeader's children and SVGTrackView's fitting, pinch zoom, drag and tap hit testing.
 * Touch events are built by hand with rising times, and a tap is a down and up at one x whose
 * listener result the test reads back.
 */
package be.obravia.smstiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.TextView;

import be.obravia.smstiming.data.models.track.TrackInfo;
import be.obravia.smstiming.widget.PageHeader;
import be.obravia.smstiming.widget.SVGTrackView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

public class WidgetsTest extends AppTestBase {

	private TrackInfo mTapped;
	private long mTime = 1000;

	@Test
	public void pageHeaderShowsItsTextOverTheBackgroundAndSideImages() {
		PageHeader header = new PageHeader(RuntimeEnvironment.getApplication(), null);
		header.setText("Inbox");
		assertEquals(4, header.getChildCount());
		assertEquals("Inbox", ((TextView) header.getChildAt(3)).getText().toString());
	}

	/** One finger at each x, all at y 125. */
	private MotionEvent event(int action, float... xs) {
		// Pointer ids are the indices 0 to n-1, matching the pointer index shifted into the
		// POINTER_DOWN and POINTER_UP actions below.
		PointerProperties[] properties = new PointerProperties[xs.length];
		PointerCoords[] coords = new PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 125;
		}
		mTime += 10;
		return MotionEvent.obtain(1000, mTime, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private TrackInfo tap(SVGTrackView view, float x) {
		// Cleared first so that a miss returns null rather than an earlier hit.
		mTapped = null;
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, x));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, x));
		return mTapped;
	}

	@Test
	public void svgTrackViewFitsZoomsPansAndReportsTapsOnDots() {
		SVGTrackView view = new SVGTrackView(RuntimeEnvironment.getApplication());
		view.loadSVG("<svg xmlns='http://www.w3.org/2000/svg' width='1000' height='500'><rect width='1000' height='500'/></svg>");
		TrackInfo dot = new TrackInfo(560, 250);
		Vector<TrackInfo> dots = new Vector<TrackInfo>();
		dots.add(dot);
		view.loadTrackInfo(dots);
		view.setOnHotspotTapListener(info -> mTapped = info);
		// 500 x 250 halves the 1000 x 500 picture exactly, so the dot at SVG (560, 250) also lands
		// at y 125, the y every event here uses.
		view.layout(0, 0, 500, 250);

		// Fitted: half size, the dot at x 280; the hit box is 50 SVG units, 25 px.
		assertSame(dot, tap(view, 300));
		// 310 is 30 px from the dot at 280, outside the 25 px reach that 300, 20 px away, falls
		// inside.
		assertNull(tap(view, 310));
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300));
		// At the fitted size a one-finger drag is not consumed.
		assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200)));

		// Pinch about x 250 to twice the size: the dot moves to x 310, the box stays 25 px.
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 150));
		view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 350));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 125, 375));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 500));
		view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 500));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, 0));
		// Doubling about x 250 moves the dot from 280 to 250 + 2 × 30 = 310; 330 is 20 px away and
		// hits, 340 is 30 px away and misses.
		assertSame(dot, tap(view, 330));
		assertNull(tap(view, 340));

		// An unreadable SVG keeps the picture and its zoom.
		view.loadSVG("not an svg");
		assertSame(dot, tap(view, 330));

		// A drag 100 px to the left moves the dot to x 210.
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, 200));
		assertSame(dot, tap(view, 210));
		// After the drag, 310 is 100 px from the moved dot and misses.
		assertNull(tap(view, 310));

		// A picture shorter than the view that would overflow at full width fits the height:
		// 1200 x 600, centred 150 px in, the dot at SVG (0, 104) at x 150, y 125.
		view = new SVGTrackView(RuntimeEnvironment.getApplication());
		view.loadSVG("<svg xmlns='http://www.w3.org/2000/svg' width='1000' height='500'><rect width='1000' height='500'/></svg>");
		dots.set(0, dot = new TrackInfo(0, 104));
		view.loadTrackInfo(dots);
		view.setOnHotspotTapListener(info -> mTapped = info);
		// At full width the picture would be 1500 x 750, taller than 600, so the scale is 600 /
		// 500 = 1.2 instead; the dot's y 104 becomes 124.8, within reach of the tap at y 125.
		view.layout(0, 0, 1500, 600);
		assertSame(dot, tap(view, 150));

		// A collapsed view lays out without a picture to draw on.
		view.layout(0, 0, 0, 600);
	}
}
