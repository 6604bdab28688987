/*
 * Preference whose widget area sends clicks to a separate listener rather than to the row's own
 * click handling. When the view is built, every leaf view inside the widget frame gets one shared
 * click listener. That listener calls the registered OnWidgetClickListener if one is set, and the
 * listener can be given in a constructor or set later.
 */
package com.zalvono;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WidgetClickPreference extends Preference{
	/**
	 * Callback fired when any leaf view in the widget frame is clicked.
	 */
	public interface OnWidgetClickListener
    {
        public void onWidgetClick();
    }

    private OnWidgetClickListener mListener = null;
    /**
     * One instance is shared by all widget views. It reads mListener at click time, so a listener
     * set after the view is built still takes effect, and a null listener makes clicks do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mListener != null)
                    mListener.onWidgetClick();				
		}
	};
	
	public WidgetClickPreference(Context context) {
        super(context);
    }
	
    public WidgetClickPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public WidgetClickPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public WidgetClickPreference(Context context, OnWidgetClickListener listener) {
        super(context);
        
        mListener = listener;
    }
    
    public void setOnWidgetClickListener(OnWidgetClickListener listener)
    {
        mListener = listener;
    }
    
    @Override
    protected View onCreateView(ViewGroup parent)
    {
        View view = super.onCreateView(parent);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        assignClickHandler(widgetFrame);
        return view;
    }
    
    /**
     * Walks the tree depth-first and only descends into ViewGroups, so only leaf views get the
     * listener; a frame with no children gets none.
     */
    private void assignClickHandler(View root) {
    	if(root instanceof ViewGroup) {
    		ViewGroup vg = (ViewGroup) root;
    		for(int i = 0; i < vg.getChildCount(); i++) {
    			assignClickHandler(vg.getChildAt(i));
    		}
    	} else {
    		root.setOnClickListener(mOnClickListener);
    	}    	
    }
    
}
