/*
 * A ViewPager that reports one named view class as able to scroll in either direction, so the
 * pager leaves horizontal drags that start over that view to it.
 */
package com.belvino.fl.lry.loud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class AppViewPager extends ViewPager {
    public AppViewPager(@NonNull Context context) {
        super(context);
    }

    public AppViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The match is on the exact class-name string, so subclasses of that class fall through to
        // the default check.
        if (v.getClass().getName().equals("com.fl.voice.control.ui" +
                 ".view.RotateView")) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
