package be.obravia.smstiming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obravia.helper.ScreenHelper;
import obravia.util.Res;

/**
 * Header for the pages.
 * 
 * Includes a patched background, a left and a right image and a text-field.
 */
public class PageHeader extends RelativeLayout {

	/**
	 * See construct()
	 */
	private TextView mTextView = null;

	/**
	 * Calls super and construct().
	 * See super.
	 */
	public PageHeader(Context context, AttributeSet attrs) {
		// Both constructors end in construct(), so the header has the same children whichever one
		// is used.
		super(context, attrs);
		construct(context, attrs);
	}

	/**
	 * Calls super and construct().
	 * See super.
	 */
	public PageHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		construct(context, attrs);
	}

	/**
	 * Construct the object.
	 * 
	 * - Add the patched background image.
	 * - Add the image on the left side.
	 * - Add the image on the right side.
	 * - Add the text-field.
	 * - Set the top-background color.
	 * 
	 * @param context The context for this view.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	private void construct(Context context, AttributeSet attrs) {
		// Get an LayoutInflater.
		LayoutInflater inflater = LayoutInflater.from(context);

		// Add the patched background image.
		addView(makePatchImage(context));
		
		// Add the image on the left side.
		addView(makeImage("bg_topbar_left", ALIGN_PARENT_LEFT, context));

		// Add the image on the right side.
		addView(makeImage("bg_topbar_right", ALIGN_PARENT_RIGHT, context));
		
		// Add the text-field.
		mTextView = (TextView) inflater.inflate(Res.layout("widget_pageheadertext"), this, false); 
		// The inflate passes false for attachToRoot, so the view is added here. Children draw in
		// the order added, which puts the text on top of the patch and both side images.
		addView(mTextView);

		// Set the top-background color.
		setBackgroundResource(Res.color("app_highlightcolor"));
	}

	/**
	 * Make an RelativeLayout with the patched background in it.
	 * 
	 * @param context The context for this view.
	 * @return The layout containing the background.
	 */
	private RelativeLayout makePatchImage(Context context) {
		RelativeLayout image = new RelativeLayout(context);
		image.setBackgroundResource(Res.drawable("header_patchwork_background"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		double density = ScreenHelper.getDensityMultiplier(context);
		// The inset depends on density: below 1.0 gives 20, from 1.0 up to 2.0 gives 26, and 2.0
		// or more keeps 100. A density of 1.5, for example, uses 26.
		int offset = 100;
		if (density < 1.0)
			offset = 20;
		else if (density < 2.0)
			offset = 26;
		// The same inset goes on both sides, so the patch has equal gaps at each end. The value
		// passes through px2dp before it is used.
		params.setMargins((int)ScreenHelper.px2dp(context, offset), 0, (int)ScreenHelper.px2dp(context, offset), 0);
		image.setLayoutParams(params);
		return image;
	}

	/**
	 * Make an ImageView with the right image in it.
	 * 
	 * @param imageName The name of the image.
	 * @param alignment The alignment of the image.
	 * @param context The context for this view.
	 * @return The image with the given drawable.
	 */
	private ImageView makeImage(String imageName, int alignment, Context context) {
		ImageView image = new ImageView(context);
		image.setImageResource(Res.drawable(imageName));
		// Keeps the drawable's aspect ratio, since the view is sized by wrap_content.
		image.setAdjustViewBounds(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(alignment);
		image.setLayoutParams(params);
		return image;
	}

	/**
	 * Set the text in our header.
	 * 
	 * @param text The text to show in the header.
	 */
	public void setText(String text) {
		// mTextView is set in construct(), which every constructor calls.
		mTextView.setText(text);
	}
}
