/*
 * A Preference that forwards clicks on its widget area, the child with id
 * android.R.id.widget_frame, to one OnWidgetClickListener, separate from the row's own click
 * handling. Each time the preference's view is created, the same internal click listener is
 * attached to every leaf view inside that frame. That listener reads mListener at click time, so a
 * listener set after the view exists still takes effect.
 */
package com.zalvono.dscloud.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WidgetClickPreference extends Preference {
    public interface OnWidgetClickListener {
        void onWidgetClick();
    }

    private OnWidgetClickListener mListener = null;

    public WidgetClickPreference(Context context) {
        super(context);
    }

    public WidgetClickPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetClickPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WidgetClickPreference(Context context, OnWidgetClickListener l) {
        super(context);
        mListener = l;
    }

    public void setOnWidgetClickListener(OnWidgetClickListener l) {
        mListener = l;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View v = super.onCreateView(parent);
        // The frame's contents come from the preference's widget layout, so it holds whatever
        // views that layout supplies.
        ViewGroup widgetFrame = (ViewGroup) v.findViewById(android.R.id.widget_frame);
        assignClickHandler(widgetFrame);
        return v;
    }

    /**
     * The method recurses through nested groups and attaches the listener only to leaves, never to
     * ViewGroups. For example, a frame holding a LinearLayout with two buttons gets the listener
     * on both buttons, and an empty frame gets none.
     */
    private void assignClickHandler(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                assignClickHandler(vg.getChildAt(i));
            }
        } else {
            v.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * setOnClickListener makes each leaf clickable, so those taps are consumed here even when
     * mListener is null and do not reach the preference row.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onWidgetClick();
            }
        }
    };
}
