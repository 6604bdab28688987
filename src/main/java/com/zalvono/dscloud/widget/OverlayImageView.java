/*
 * A FrameLayout that inflates a layout holding two ImageViews, a base image and an overlay, and
 * fills both from styled XML attributes at construction. The public setters forward to those inner
 * views and ignore null drawables and non-positive resource ids, so a missing attribute or
 * argument leaves whatever the inflated layout already shows.
 */
package com.zalvono.dscloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvono.dscloud.R;

public class OverlayImageView extends FrameLayout {
    private ImageView mSrcView;
    private ImageView mOverlayView;

    public OverlayImageView(Context context) {
        this(context, null);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverlayImageView, 0, 0);

        // The indices are positions in the R.styleable.OverlayImageView array, with 1 for the base
        // image and 0 for the overlay. If that array's attribute order changes, these reads pick
        // up the other drawable.
        Drawable src = a.getDrawable(1);
        Drawable overlay = a.getDrawable(0);

        // Both drawables are read before recycling, because the TypedArray must not be used
        // afterwards.
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the children are added to this FrameLayout and the returned view
        // is this view, so the lookups below search the inflated children.
        View view = inflater.inflate(R.layout.widget_overlay, this, true);
        mSrcView = (ImageView) view.findViewById(R.id.src);
        mOverlayView = (ImageView) view.findViewById(R.id.overlay);

        // An absent attribute yields null, which the setters skip, so the layout's own images stay
        // in place.
        setImageDrawable(src);
        setOverlayDrawable(overlay);
    }

    /**
     * @see android.widget.ImageView#setImageResource(int)
     */
    public void setImageResource(int resId) {
        // Zero (no resource) and negative ids are ignored, leaving the current image.
        if (resId > 0) {
            mSrcView.setImageResource(resId);
        }
    }

    /**
     * @see android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)
     */
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            mSrcView.setImageDrawable(drawable);
        }
    }

    /**
     * Unlike setOverlayDrawable, this setter also controls visibility: a positive id shows the
     * overlay and anything else hides it with GONE, so it takes no layout space.
     */
    public void setOverlay(int resId) {
        if (resId > 0) {
            mOverlayView.setImageResource(resId);
            mOverlayView.setVisibility(View.VISIBLE);
        } else {
            mOverlayView.setVisibility(View.GONE);
        }
    }

    /**
     * @see android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)
     */
    public void setOverlayDrawable(Drawable drawable) {
        // Visibility is not changed here, so an overlay hidden by setOverlay(0) stays hidden. A
        // null drawable leaves the current overlay rather than clearing it.
        if (drawable != null) {
            mOverlayView.setImageDrawable(drawable);
        }
    }
}
