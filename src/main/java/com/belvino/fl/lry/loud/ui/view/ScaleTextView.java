/*
 * A text view that pulses between normal size and 10% larger while attached to a window. It also
 * shifts its content so that a left compound drawable and its text are centred horizontally as one
 * block. Every constructor creates the animator, attaching starts it, and detaching ends it.
 */
package com.belvino.fl.lry.loud.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ScaleTextView extends AppCompatTextView {
    public ValueAnimator scaleAnimator;

    public ScaleTextView(Context context) {
        super(context);
        initAnimator();
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    public final void initAnimator() {
        // The animator runs 1 → 1.1 → 1 in each one-second cycle and repeats indefinitely. Both
        // axes get the same value, so the scaling stays uniform.
        scaleAnimator = ValueAnimator.ofFloat(1f, 1.1f,1f);
        scaleAnimator.setDuration(1000);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.addUpdateListener(animation -> {
            setScaleX((Float) animation.getAnimatedValue());
            setScaleY((Float) animation.getAnimatedValue());
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scaleAnimator != null && !scaleAnimator.isRunning()) {
            scaleAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            // end() jumps to the final value of 1, so a detached view is left at normal size.
            scaleAnimator.end();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString()) +
                        drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
                // Example: width 300, text 100, drawable 40 and padding 10 give a 150 px block and
                // a 75 px shift. Without a left drawable nothing is shifted.
                canvas.translate((getWidth() - textWidth) / 2f, 0f);
            }
        }
        super.onDraw(canvas);
    }
}
