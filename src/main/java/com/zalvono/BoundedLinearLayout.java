/*
 * Keeps this layout and every child at most 90 percent of the display size and stretches each
 * child to the layout's width. The constructor and the configuration-change handler read the
 * display size through the hosting activity's window manager. The configuration-change handler
 * also writes that width into this view's own params and each child's. The size-change and layout
 * callbacks then copy this layout's measured width into each child before the superclass runs.
 */
package com.zalvono;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zalvono.dscloud.R;

public class BoundedLinearLayout extends LinearLayout {
	// Sizes itself and its children to a fraction of the display size
	private int mBoundedWidth = 0;
	private int mBoundedHeight = 0;
	/**
	 * Kept so the configuration-change handler can cast it to the hosting activity again.
	 */
	private Context context;
	public BoundedLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public BoundedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Point p = new Point();
		double widthRatio = 0.9;
		double heightRatio = 0.9;
		// API level 13 added Display.getSize, and older devices read width and height one at a
		// time. The context must be a SherlockFragmentActivity, or the cast throws
		// ClassCastException.
		if (Build.VERSION.SDK_INT >= 13) {
			((SherlockFragmentActivity) context).getWindowManager().getDefaultDisplay().getSize(p);
		} else {
			p.y = ((SherlockFragmentActivity) context).getWindowManager().getDefaultDisplay().getHeight();
			p.x = ((SherlockFragmentActivity) context).getWindowManager().getDefaultDisplay().getWidth();
		}
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BoundedView);
		// The cast truncates, so a 1080 by 1920 display gives bounds of 972 by 1728.
		mBoundedWidth = (int)(p.x*widthRatio);
		mBoundedHeight = (int)(p.y*heightRatio);
		this.context = context;
		a.recycle();

	}
	@Override
	protected void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Point p = new Point();
		double widthRatio = 0.9;
		double heightRatio = 0.9;
		if (Build.VERSION.SDK_INT >= 13) {
			((SherlockFragmentActivity) context).getWindowManager().getDefaultDisplay().getSize(p);
		} else {
			p.y = ((SherlockFragmentActivity) context).getWindowManager().getDefaultDisplay().getHeight();
			p.x = ((SherlockFragmentActivity) context).getWindowManager().getDefaultDisplay().getWidth();
		}
		mBoundedWidth = (int)(p.x*widthRatio);
		mBoundedHeight = (int)(p.y*heightRatio);
		this.setMinimumWidth((int)(p.x*widthRatio));
		this.setMinimumHeight((int)(p.y*heightRatio));
		// Requires the view to already have layout params from a parent, or the field writes below
		// fail.
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		layoutParams.width = (int)(p.x*widthRatio); 
		layoutParams.height = (int)(p.y*heightRatio); 
		this.setLayoutParams(layoutParams);
		
		final int mNoOfItems=this.getChildCount();
		int itemLayoutWidth = (int)(p.x*widthRatio); 
		
		// Every child gets the same width, and each child keeps its own height.
		for (int i =0; i < mNoOfItems; ++i) {
			View child_t = this.getChildAt(i); 
			final ViewGroup.LayoutParams newLayout = child_t.getLayoutParams();
			newLayout.width = itemLayoutWidth;
			child_t.setLayoutParams(newLayout);
		}
				
	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld){
		final int mNoOfItems=this.getChildCount();
		int itemLayoutWidth = this.getMeasuredWidth();
		// Child widths are rewritten before the superclass callback, using whatever width the last
		// measure pass stored.
		for (int i =0; i < mNoOfItems; ++i) {
			View child_t = this.getChildAt(i); 
			final ViewGroup.LayoutParams newLayout = child_t.getLayoutParams();
			newLayout.width = itemLayoutWidth;
			child_t.setLayoutParams(newLayout);
		}
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		// Replaces the display-based bounds with the actual new size.
		mBoundedWidth = xNew * 1;
		mBoundedHeight = yNew * 1;
	}

	@Override
    protected void onLayout (boolean changed, int l, int t,  int r,  int b){
		final int mNoOfItems=this.getChildCount();
		int itemLayoutWidth = this.getMeasuredWidth();
		
		// The loop runs before super.onLayout, so children are placed with the updated width
		// param.
		for (int i =0; i < mNoOfItems; ++i) {
			View child_t = this.getChildAt(i); 
			final ViewGroup.LayoutParams newLayout = child_t.getLayoutParams();
			newLayout.width = itemLayoutWidth;
			child_t.setLayoutParams(newLayout);
		}
		super.onLayout(changed, l, t, r, b);
		
				
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Multiplying by 1.0 keeps the parent's size, which becomes an upper limit unless the parent leaves it unspecified.
        int width = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 1.0), MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int height = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * 1.0), MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        super.setMeasuredDimension(width, height);
        // The superclass measures the children with the relaxed specs and records the final size.
        super.onMeasure(width, height);
    }
}
