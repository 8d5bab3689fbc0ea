package be.obravia.smstiming.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import obravia.helper.ScreenHelper;
import obravia.util.Res;

import be.obravia.smstiming.data.models.track.TrackInfo;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.util.Vector;

/**
 * An SVGTrackView is an ImageView with extra functionality,
 * while using SVG as a backing object so it can be pinch-zoomed.
 * 
 * Ability to set hotspots that will inform you if that hotspot
 * is pressed.
 * 
 * Ability to manually pinch-zoom and move around.
 */
public class SVGTrackView extends ImageView {

	/***************************************************************************
	 ** Variables
	 **************************************************************************/

	private OnHotspotTapListener mListener;

	/**
	 * See construct()
	 */
	private Paint mPaintClear;
	/**
	 * The border circle is drawn first at full radius. The fill is then drawn on top at half
	 * radius, which leaves a white ring.
	 */
	private Paint mPaintDotBorder;
	private Paint mPaintDotFill;

	/**
	 * See construct() and repaint()
	 */
	private float mDotRadius;

	/**
	 * See onLayout()
	 */
	private Bitmap mBitmap;
	private Canvas mCanvas;
	
	/**
	 * See onLayout()
	 */
	private int mWidth = -1;
	/**
	 * A value of -1 in either dimension means no layout has happened yet, and repaint() returns
	 * early until onLayout() sets both.
	 */
	private int mHeight = -1;

	/**
	 * See scale()
	 */
	private float mBaseScale = 1;
	/**
	 * The drawn size is the picture size times mBaseScale (fit to view) times mScale (user zoom,
	 * never below 1).
	 */
	private float mScale = 1;
	private float mScaledWidth = 0;
	private float mScaledHeight = 0;

	/**
	 * See onLayout(), loadSVG() and repaint()
	 */
	private Picture mTrackPicture;
	private int mTrackPictureWidth = -1;
	private int mTrackPictureHeight = -1;

	/**
	 * See onTouchEvent()
	 */
	private int mTouchPreviousX = 0;
	private int mTouchPreviousY = 0;
	private boolean mTouchHasScaled = false;
	/**
	 * mTouchHasScaled is reset on every event. mTouchIsScaling stays true from the first pinch
	 * step until ACTION_UP.
	 */
	private boolean mTouchIsScaling = false;
	private ScaleGestureDetector mScaleGestureDetector;
	
	/**
	 * See repaint()
	 */
	private Vector<TrackInfo> mTrackInfo;
	private float mLeftOffset = 0;
	private float mTopOffset = 0;
	private float mLeftCenterOffset = 0;
	private float mTopCenterOffset = 0;

	/***************************************************************************
	 ** Construct
	 **************************************************************************/

	/**
	 * Call super.
	 * 
	 * See super.
	 */
	public SVGTrackView(Context context) {
		super(context);
		construct();
	}

	/**
	 * Call super.
	 * 
	 * See super.
	 */
	public SVGTrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		construct();
	}

	/**
	 * Call super.
	 * 
	 * See super.
	 */
	public SVGTrackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		construct();
	}

	/**
	 * Construct the object by setting up all the necessary paint-objects
	 * and the scale-gesture-detector.
	 */
	private void construct() {
		// Create a paint for the background.
		mPaintClear = new Paint();
		// CLEAR wipes the whole bitmap to transparent before each redraw.
		mPaintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// Create the stroke-paint.
		mPaintDotBorder = new Paint();
		mPaintDotBorder.setColor(Color.WHITE);
		mPaintDotBorder.setStyle(Paint.Style.FILL);
		mPaintDotBorder.setAntiAlias(true);
		mPaintDotBorder.setShadowLayer(9 * ScreenHelper.getDensityMultiplier(getContext()), 0, 0, Color.BLACK);

		// Create the fill-paint.
		mPaintDotFill = new Paint();
		mPaintDotFill.setStyle(Paint.Style.FILL);
		mPaintDotFill.setAntiAlias(true);
		mPaintDotFill.setColor(getContext().getResources().getColor(Res.color("app_highlightcolor")));
		
		// Store the radius, based on density.
		mDotRadius = 8 * ScreenHelper.getDensityMultiplier(getContext());
		
		// Set up the scale-gesture-detector.
		mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
			public void onScaleEnd(ScaleGestureDetector detector) {}
			// Returning true accepts the gesture, so onScale() keeps being called.
			public boolean onScaleBegin(ScaleGestureDetector detector) { return true; }
			public boolean onScale(ScaleGestureDetector detector) {
				mTouchHasScaled = true;
				scale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				repaint();
				return true;
			}
		});
	}

	/***************************************************************************
	 ** Helper functions
	 **************************************************************************/

	private void fixOffsets() {
		// Clamps the pan to the range 0 to (scaled size minus view size), truncated to whole
		// pixels. For example, scaled 1200, view 800 and offset 500 gives 400. When the picture is
		// smaller than the view, the result is 0.
		mLeftOffset = (int)Math.max(0, Math.min(mLeftOffset, mScaledWidth - mWidth));
		mTopOffset = (int)Math.max(0, Math.min(mTopOffset, mScaledHeight - mHeight));
		
		// Calculate the new offsets.
		if (mScaledWidth < mWidth)
			mLeftCenterOffset = (mWidth - mScaledWidth) / 2.0f;
		else mLeftCenterOffset = 0.0f;
		// A picture smaller than the view is centred. For example, view 600 and scaled 400 gives
		// 100 on each side.
		if (mScaledHeight < mHeight)
			mTopCenterOffset = (mHeight - mScaledHeight) / 2.0f;
		else mTopCenterOffset = 0.0f;
	}
	
	private void scale(float factor, float focusX, float focusY) {
		// A zoom below 1 is raised to 1, so the picture never shrinks below its fitted size.
		float scale = Math.max(1, mScale * factor);
		mLeftOffset += (mLeftOffset + focusX) / mScaledWidth * (mMinWidth * scale - mScaledWidth);
		mTopOffset += (mTopOffset + focusY) / mScaledHeight * (mMinHeight * scale - mScaledHeight);
		mScale = scale;
		mScaledWidth = mMinWidth * mScale;
		mScaledHeight = mMinHeight * mScale;
		fixOffsets();
	}
	
	/***************************************************************************
	 ** Touch-events
	 **************************************************************************/

	/**
	 * Start the gesture detectors.
	 * 
	 * If the user taps, call onTap().
	 * If the user presses and swipes, move the background.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		mTouchHasScaled = false;
		mScaleGestureDetector.onTouchEvent(event);
		if (mTouchHasScaled)
			mTouchIsScaling = true;
		int action = event.getAction();
		// Single-finger handling is skipped during a pinch and for moves until the finger lifts.
		// Moves at zoom 1 return false, so there is no panning at the fitted size.
		if (!mTouchHasScaled && (action != MotionEvent.ACTION_MOVE || !mTouchIsScaling)) {
			// Only give move-motions if the location is scaled!
			if (action == MotionEvent.ACTION_MOVE && mScale == 1)
				return false;
			
			// Retrieve the touch-coordinates.
			final int x = (int)event.getX();
			final int y = (int)event.getY();

			// If the user presses, store the coordinates and assume its a drag.
			if (action == MotionEvent.ACTION_DOWN) {
				mTouchPreviousX = x;
				mTouchPreviousY = y;
			} else if (action == MotionEvent.ACTION_UP) {
				// If the duration between down and up is too long or the coordinates through motion
				// are too different, then cancel the tap and assume the user was dragging.
				if ((event.getEventTime() - event.getDownTime()) < 1000 &&
						Math.abs(x - mTouchPreviousX) < 15 &&
						Math.abs(y - mTouchPreviousY) < 15) {
					// A tap needs under 1000 ms and under 15 px on each axis. Because moves
					// overwrite the previous point, the distance is measured from the last move
					// point, not from the press.
					onTap(mTouchPreviousX, mTouchPreviousY);
				}
				mTouchIsScaling = false;
			} else if (action == MotionEvent.ACTION_MOVE) {
				// Move the image!
				mLeftOffset += (mTouchPreviousX - x);
				// Subtracting the new position makes the content follow the finger.
				mTopOffset += (mTouchPreviousY - y);
				fixOffsets();
				
				// Assume the movement finished at the current coordinates, for next time.
				mTouchPreviousX = x;
				mTouchPreviousY = y;
				repaint();
			}
		}

		// Consuming the event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Calculate the input local X/Y-coordinates to the SVG-file.
	 * 
	 * Then see if there is any dot at those coordinates.
	 * If so, get the TrackInfo associated with that dot
	 * and pass that to the hotspot tap event.
	 */
	private void onTap(int x, int y) {
		// Only continue if we have enough items.
		if (mTrackInfo != null && mListener != null) {
			// Calculate the real coordinates in the SVG.
			float totalLeftOffset = mLeftCenterOffset - mLeftOffset;
			float totalTopOffset = mTopCenterOffset - mTopOffset;
			// This inverts repaint(): screen = total offset + svg × base × scale. For example, x
			// 300, total -100, scale 2 and base 0.5 give svg x 400.
			int xCoord = (int)(x - totalLeftOffset);
			xCoord = (int)(xCoord / mScale);
			xCoord = (int)(xCoord / mBaseScale);
			int yCoord = (int)(y - totalTopOffset);
			yCoord = (int)(yCoord / mScale);
			yCoord = (int)(yCoord / mBaseScale);
			
			// Check for all possible track-info
			// if that's at that coordinate.
			for (TrackInfo info : mTrackInfo) {
				// The hit box is ±50 divided by mScale in SVG units, so it narrows as you zoom.
				// The first match in list order wins.
				if (Math.abs(info.getxCoordinate() - xCoord) < (50.0f / mScale) &&
						Math.abs(info.getyCoordinate() - yCoord) < (50.0f / mScale)) {
					// Tap the first one that matches.
					mListener.onTap(info);
					return;
				}
			}
		}
	}

	/***************************************************************************
	 ** Events
	 **************************************************************************/

	private float mMinWidth = -1;
	private float mMinHeight = -1;
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// Store the new width/height.
			mWidth = right - left;
			mHeight = bottom - top;
			
			// recalculate minimum dimensions
			mMinWidth = mTrackPictureWidth;
			mMinHeight = mTrackPictureHeight;
			if (mMinHeight > mHeight) {
				mMinHeight = mHeight;
				mMinWidth = (mTrackPictureWidth) * ((float)mHeight / mTrackPictureHeight);
			} else if (mMinHeight < mHeight) {
				mMinWidth = mWidth;
				mMinHeight = (mTrackPictureHeight) * ((float)mWidth / mTrackPictureWidth);
			}
			if (mMinWidth > mWidth) {
				mMinWidth = mWidth;
				mMinHeight = (mTrackPictureHeight) * ((float)mWidth / mTrackPictureWidth);
			} else if (mMinWidth < mWidth || mMinHeight > mHeight) {
				mMinHeight = mHeight;
				mMinWidth = (mTrackPictureWidth) * ((float)mHeight / mTrackPictureHeight);
			}
			
			// Set scaled
			mScaledWidth = mMinWidth;
			mScaledHeight = mMinHeight;
			
			// Set scale
			mBaseScale = mScaledWidth / mTrackPictureWidth;
			
			// Fix offsets
			fixOffsets();
			
			// Reset the bitmap.
			if (mBitmap != null) {
				// The old bitmap is recycled before a new one is made for the new size.
				mBitmap.recycle();
				mBitmap = null;
			}
			
			// Create a new bitmap, based on the new dimensions; a zero dimension gets none.
			if (mWidth > 0 && mHeight > 0) {
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				// All drawing goes into mBitmap through this canvas.
				mCanvas = new Canvas(mBitmap);
			}
			
			// Set the bitmap as the image.
			setImageBitmap(mBitmap);
		}
		repaint();
	}

	/***************************************************************************
	 ** Public API
	 **************************************************************************/

	/**
	 * Try to parse the SVG from the given string.
	 * 
	 * @param svg The SVG in XML format.
	 */
	public void loadSVG(String svg) {
		if (svg != null) {
			SVG track = null;
			// A parse failure returns early and keeps the previous picture and zoom.
			try {
				track = SVGParser.getSVGFromString(svg);
			} catch (Exception e) { return; }
			mTrackPicture = track.getPicture();
			mTrackPictureWidth = mTrackPicture.getWidth();
			mTrackPictureHeight = mTrackPicture.getHeight();
			mMinWidth = mTrackPictureWidth;
			mMinHeight = mTrackPictureHeight;
			if (mMinHeight > mHeight) {
				mMinWidth = (mTrackPictureWidth) * ((float)mHeight / mTrackPictureHeight);
				mMinHeight = mHeight;
			}
			if (mMinWidth > mWidth) {
				mMinWidth = mWidth;
				mMinHeight = (mTrackPictureHeight) * ((float)mWidth / mTrackPictureWidth);
			}
			mScaledWidth = mMinWidth;
			mScaledHeight = mMinHeight;
			mBaseScale = mScaledWidth / mTrackPictureWidth;
			// Zoom and pan reset with each new picture.
			mScale = 1;
			mLeftOffset = 0;
			mTopOffset = 0;
			fixOffsets();
			repaint();
		}
	}

	/**
	 * Store the given TrackInfo and repaint.
	 * 
	 * @param trackInfo
	 *            The TrackInfo to store.
	 */
	public void loadTrackInfo(Vector<TrackInfo> trackInfo) {
		mTrackInfo = trackInfo;
		repaint();
	}

	/**
	 * Set the OnHotspotTapListener (onTap()-events).
	 * 
	 * @param listener
	 *            The listener to receive the tap events.
	 */
	public void setOnHotspotTapListener(OnHotspotTapListener listener) {
		mListener = listener;
	}

	/***************************************************************************
	 ** Internal methods
	 **************************************************************************/

	/**
	 * Repaint the ImageView by drawing onto it, cancel if we don't have
	 * any dimensions yet.
	 */
	private void repaint() {
		// Nothing is drawn until onLayout() has set a non-zero size and created mCanvas.
		if (mWidth <= 0 || mHeight <= 0)
			return;
		
		// Restore the background. (image painted below, dots painted on-top)
			mCanvas.drawPaint(mPaintClear);

			// Draw the track.
			if (mTrackPicture != null) {
				// save()/restore() limit the translate and scale to the picture. The dots are
				// drawn in view pixels, so their radius does not change with zoom.
				mCanvas.save();
				float totalLeftOffset = mLeftCenterOffset - mLeftOffset;
				float totalTopOffset = mTopCenterOffset - mTopOffset;
				mCanvas.translate(totalLeftOffset, totalTopOffset);
				mCanvas.scale(mScaledWidth / mTrackPictureWidth, mScaledHeight / mTrackPictureHeight);
				mTrackPicture.draw(mCanvas);
				mCanvas.restore();
				
				// Draw the tracks hotspots (dots)
				if (mTrackInfo != null) {
					for (TrackInfo info : mTrackInfo) {
						// Get the coordinates in the SVG-loaded local view.
						float x = totalLeftOffset + info.getxCoordinate() * mBaseScale * mScale;
						float y = totalTopOffset + info.getyCoordinate() * mBaseScale * mScale;
						
						// Draw the dots.
						mCanvas.drawCircle(x, y, mDotRadius, mPaintDotBorder);
						mCanvas.drawCircle(x, y, mDotRadius / 2, mPaintDotFill);
					}
				}
			}

		// Paint the image.
		setImageBitmap(mBitmap);
	}

	/***************************************************************************
	 ** Interfaces
	 **************************************************************************/

	/**
	 * Passed by setOnHotspotTapListener(), contains the onTap-events.
	 */
	public interface OnHotspotTapListener {
		public void onTap(TrackInfo info);
	}
}
