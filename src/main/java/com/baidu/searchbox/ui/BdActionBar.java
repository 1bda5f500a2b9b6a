/*
 * Action bar that inflates R.layout.action_bar into itself and exposes a title plus right-hand
 * zones: a text zone that can swap its text for a progress spinner, and two image zones inside a
 * shared container. The attribute constructors read the title, colors, shadows, text size,
 * drawables, visibility codes and title mode from ACTION_BAR_ATTRS. initViews then finds the child
 * views and applies those values, so parsing must come first. The title is shown in one of two
 * text views chosen by titleMode, and setTitle rewrites both views whenever the text or the mode
 * changes.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

public class BdActionBar extends RelativeLayout {
    // Maps attribute values to View.GONE, View.VISIBLE and View.INVISIBLE.
    private static final int[] VISIBILITY_MAP = new int[]{8, 0, 4};
    private String rightText;
    private int rightTextColor;
    private float rightTextSize;
    private View rightZone1;
    private Drawable rightZone1Drawable;
    private TextView rightZone1Text;
    /**
     * Attribute code 0, 1 or 2 used as an index into VISIBILITY_MAP; any other value makes
     * initViews throw ArrayIndexOutOfBoundsException.
     */
    private int rightZone1Visibility;
    private ProgressBar rightZone1progress;
    private int rightZonesVisibility;
    private String title;
    private int titleColor;
    /**
     * Selects the title view: 0 puts the text in titleText, 1 puts it in titleTextCenter.
     */
    private int titleMode;
    private int titleShadowColor;
    private float titleShadowDx;
    private float titleShadowDy;
    private float titleShadowRadius;
    private TextView titleText;
    private TextView titleTextCenter;
    private View rightImgZone2;
    private View rightImgZone1;
    private View rightZones;
    private ImageView rightImgZone2Image;
    private Drawable rightImgZone2Drawable;
    private View rightImgZone2Notify;
    private Drawable rightImgZone1Drawable;
    private ImageView rightImgZone1Image;
    private int rightImgZone1Visibility;
    private int rightImgZone2Visibility;
    private int rightShadowColor;
    private float rightShadowDx;
    private float rightShadowDy;
    private float rightShadowRadius;

    public BdActionBar(Context context) {
        // Without attributes, every visibility code stays 0, which VISIBILITY_MAP turns into
        // View.GONE, so all right zones start hidden. The shadow floats stay 0 rather than -1, so
        // initViews calls setShadowLayer with radius 0 and color 0.
        super(context);
        this.titleColor = Color.BLACK;
        this.rightTextColor = Color.BLACK;
        // -1 is the "unset" sentinel; initViews then keeps the layout's own text size.
        this.rightTextSize = -1.0f;
        initViews();
    }

    public BdActionBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        parseAttributes(context, attributeSet);
        initViews();
    }

    public BdActionBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        parseAttributes(context, attributeSet);
        initViews();
    }

    private void parseAttributes(Context context, AttributeSet attributeSet) {
        // A null attribute set leaves every field at its Java default, so the colors are 0 (fully
        // transparent) rather than the black that the one-argument constructor sets.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ACTION_BAR_ATTRS, 0, 0);
            try {
                // The indices are positions within R.styleable.ACTION_BAR_ATTRS, so they must
                // match that array's order.
                this.title = obtainStyledAttributes.getString(5);
                // Opaque black is the default when a color attribute is absent.
                this.titleShadowColor = obtainStyledAttributes.getColor(10, Color.BLACK);
                // -1 marks a missing shadow value; initViews adds a shadow only when dx, dy and
                // radius are all present.
                this.titleShadowDx = obtainStyledAttributes.getFloat(8, -1.0f);
                this.titleShadowDy = obtainStyledAttributes.getFloat(9, -1.0f);
                this.titleShadowRadius = obtainStyledAttributes.getFloat(7, -1.0f);
                this.titleColor = obtainStyledAttributes.getColor(6, Color.BLACK);
                // A missing visibility attribute gives 0, which VISIBILITY_MAP maps to View.GONE.
                this.rightZone1Visibility = obtainStyledAttributes.getInt(0, 0);
                this.rightText = obtainStyledAttributes.getString(11);
                // A missing drawable comes back null, and setImageDrawable(null) leaves that image
                // zone empty.
                this.rightImgZone2Drawable = obtainStyledAttributes.getDrawable(18);
                this.rightZonesVisibility = obtainStyledAttributes.getInt(1, 0);
                this.rightImgZone1Drawable = obtainStyledAttributes.getDrawable(19);
                this.rightImgZone1Visibility = obtainStyledAttributes.getInt(2, 0);
                this.rightImgZone2Visibility = obtainStyledAttributes.getInt(3, 0);
                this.rightTextColor = obtainStyledAttributes.getColor(12, Color.BLACK);
                // getDimension already returns pixels, which is why initViews sets the size in
                // TypedValue.COMPLEX_UNIT_PX.
                this.rightTextSize = obtainStyledAttributes.getDimension(13, -1.0f);
                this.rightShadowColor = obtainStyledAttributes.getColor(17, Color.BLACK);
                this.rightShadowDx = obtainStyledAttributes.getFloat(15, -1.0f);
                this.rightShadowDy = obtainStyledAttributes.getFloat(16, -1.0f);
                this.rightShadowRadius = obtainStyledAttributes.getFloat(14, -1.0f);
                this.titleMode = obtainStyledAttributes.getInt(4, 0);
            } finally {
                // Recycling in finally releases the TypedArray even if one of the reads throws.
                obtainStyledAttributes.recycle();
            }
        }
    }

    /**
     * Each findViewById assumes the inflated layout contains that id; a missing id gives null, and
     * the next call on it throws NullPointerException.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.action_bar, this);
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.titleTextCenter = (TextView) findViewById(R.id.title_text_center);
        // Example: dx 2, dy 2 and radius 3 draw a shadow in titleShadowColor; if any of the three
        // is -1, the title keeps the layout's shadow.
        if (!(this.titleShadowDx == -1.0f || this.titleShadowDy == -1.0f || this.titleShadowRadius == -1.0f)) {
            this.titleText.setShadowLayer(this.titleShadowRadius, this.titleShadowDx, this.titleShadowDy, this.titleShadowColor);
        }
        this.rightZone1 = findViewById(R.id.titlebar_right_txtzone1);
        // Example: code 2 gives View.INVISIBLE, so the zone keeps its space in the layout but is
        // not drawn.
        this.rightZone1.setVisibility(VISIBILITY_MAP[this.rightZone1Visibility]);
        this.rightZone1Text = (TextView) findViewById(R.id.titlebar_right_txtzone1_txt);
        // A missing right text attribute leaves rightText null, which the TextView shows as empty
        // text.
        this.rightZone1Text.setText(this.rightText);
        this.rightZone1Text.setTextColor(this.rightTextColor);
        if (this.rightTextSize != -1.0f) {
            this.rightZone1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.rightTextSize);
        }
        if (!(this.rightShadowDx == -1.0f || this.rightShadowDy == -1.0f || this.rightShadowRadius == -1.0f)) {
            this.rightZone1Text.setShadowLayer(this.rightShadowRadius, this.rightShadowDx, this.rightShadowDy, this.rightShadowColor);
        }
        this.rightZone1progress = (ProgressBar) findViewById(R.id.titlebar_right_txtzone1_progress);
        this.rightImgZone2Image = (ImageView) findViewById(R.id.titlebar_right_imgzone2_img);
        this.rightImgZone2Image.setImageDrawable(this.rightImgZone2Drawable);
        this.rightImgZone2 = findViewById(R.id.titlebar_right_imgzone2);
        this.rightImgZone2.setVisibility(VISIBILITY_MAP[this.rightImgZone2Visibility]);
        this.rightImgZone1Image = (ImageView) findViewById(R.id.titlebar_right_imgzone1_img);
        this.rightImgZone1Image.setImageDrawable(this.rightImgZone1Drawable);
        this.rightImgZone1 = findViewById(R.id.titlebar_right_imgzone1);
        this.rightImgZone1.setVisibility(VISIBILITY_MAP[this.rightImgZone1Visibility]);
        this.rightZones = findViewById(R.id.titlebar_right_zones);
        this.rightZones.setVisibility(VISIBILITY_MAP[this.rightZonesVisibility]);
        this.rightImgZone2Notify = findViewById(R.id.titlebar_right_imgzone2_notify);
        // The backgrounds are set only after all zones are found, because setZonesBackground
        // touches titleText and both image zones.
        setZonesBackground(R.drawable.titlebar_zones_bg_selector);
        setRightZone1Background(R.drawable.titlebar_txt_zones_bg_selector);
        // The color goes to both title views, so a later change of titleMode keeps the same color.
        setTitle(this.title);
        setTitleColor(this.titleColor);
    }

    /**
     * Reverses showRightProgress: the text returns, the spinner becomes invisible but keeps its
     * space, and the zone accepts clicks again.
     */
    public void showRightText() {
        this.rightZone1Text.setVisibility(0);
        this.rightZone1progress.setVisibility(4);
        this.rightZone1.setClickable(true);
        invalidate();
    }

    /**
     * Re-running setTitle with the stored title moves the text into the view that the new mode
     * selects.
     */
    public void setTitleMode(int i) {
        this.titleMode = i;
        setTitle(this.title);
    }

    public void setTitleClickListener(OnClickListener onClickListener) {
        this.titleText.setOnClickListener(onClickListener);
    }

    public void setTitle(String str) {
        this.title = str;
        if (1 == this.titleMode) {
            this.titleTextCenter.setText(str);
            this.titleText.setText(null);
        } else if (this.titleMode == 0) {
            this.titleText.setText(str);
            this.titleTextCenter.setText(null);
        }
        invalidate();
    }

    public void setRightZone1Clickable(boolean z) {
        this.rightZone1.setClickable(z);
    }

    /**
     * Swapping in the spinner also makes the zone unclickable, so taps are ignored while progress
     * shows.
     */
    public void showRightProgress() {
        this.rightZone1Text.setVisibility(4);
        this.rightZone1progress.setVisibility(0);
        this.rightZone1.setClickable(false);
        invalidate();
    }

    public void setTitleResId(int i) {
        setTitle(getResources().getString(i));
    }

    public void setRightZone1ClickListener(OnClickListener onClickListener) {
        this.rightZone1.setOnClickListener(onClickListener);
    }

    /**
     * Only image zone 2 and its image change; image zone 1 is left as it is.
     */
    public void setRightImgEnabled(boolean z) {
        this.rightImgZone2Image.setEnabled(z);
        this.rightImgZone2.setEnabled(z);
    }

    /**
     * Returns 0 (visible) after showRightProgress and 4 (invisible) after showRightText.
     */
    public int getRightProgressVisibility() {
        return this.rightZone1progress.getVisibility();
    }

    public void setTitleColor(int i) {
        this.titleText.setTextColor(i);
        this.titleTextCenter.setTextColor(i);
    }

    public void setRightImgZone2ClickListener(OnClickListener onClickListener) {
        this.rightImgZone2.setOnClickListener(onClickListener);
    }

    public void setTitleSelected(boolean z) {
        this.titleText.setSelected(z);
    }

    /**
     * Returns titleText even in mode 1, where the visible title is in titleTextCenter.
     */
    public TextView getTitleView() {
        return this.titleText;
    }

    public void setRightTextResId(int i) {
        this.rightZone1Text.setText(i);
    }

    /**
     * Passing 0 also forces the rightZones container visible; any other value changes only zone 1
     * and leaves the container as it is.
     */
    public void setRightVisibility(int i) {
        if (i == 0) {
            this.rightZones.setVisibility(0);
        }
        this.rightZone1.setVisibility(i);
    }

    public boolean isTitleSelected() {
        return this.titleText.isSelected();
    }

    public void setRightImgResource(int i) {
        this.rightImgZone2Image.setImageResource(i);
    }

    public void setRightImgZone2Visibility(int i) {
        this.rightImgZone2.setVisibility(i);
    }

    /**
     * Resource id 0 clears the left compound drawable. Any other drawable gets bounds set to its
     * intrinsic size, because setCompoundDrawables draws using the bounds already set. The title's
     * selected state is then reset to false.
     */
    public void setTitleDrawable(int i) {
        Drawable drawable = null;
        if (i != 0) {
            drawable = getResources().getDrawable(i);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        this.titleText.setCompoundDrawables(drawable, null, null, null);
        this.titleText.setSelected(false);
    }

    public void setRightZone1Background(int i) {
        this.rightZone1.setBackgroundResource(i);
    }

    public void setRightZone1MinWidth(int i) {
        this.rightZone1.setMinimumWidth(i);
    }

    public void setRightZone1MinHeight(int i) {
        this.rightZone1.setMinimumHeight(i);
    }

    /**
     * One background goes to titleText and both image zones; rightZone1 gets its own through
     * setRightZone1Background.
     */
    public void setZonesBackground(int i) {
        this.titleText.setBackgroundResource(i);
        this.rightImgZone1.setBackgroundResource(i);
        this.rightImgZone2.setBackgroundResource(i);
    }
}
