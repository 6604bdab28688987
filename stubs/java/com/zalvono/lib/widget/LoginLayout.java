// Stand-in for the maker's LoginLayout view: a vertical layout that tells its listener when the soft
// keyboard takes (or gives back) a large part of its height.
package com.zalvono.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoginLayout extends LinearLayout {

    public interface OnSoftKeyboardListener {
        void onShown();
        void onHidden();
    }

    private OnSoftKeyboardListener mListener;

    public LoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a height change at the same width is the keyboard; a quarter of the height or more.
        if (mListener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (h < oldh * 3 / 4) {
            mListener.onShown();
        } else if (oldh < h * 3 / 4) {
            mListener.onHidden();
        }
    }
}
