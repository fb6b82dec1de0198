/*
 * A seek bar drawn and measured as a rotated horizontal bar, so progress grows from bottom to top.
 * The size callbacks swap width and height so the base class keeps working in its horizontal
 * frame, while touches are turned into progress here. Inside a scrolling container, a drag starts
 * only after the finger passes the touch slop. Progress from a touch goes to the listener before
 * setProgress.
 */
package com.belvino.fl.lry.loud.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {
    public int touchSlop;
    public float touchStartY;
    /**
     * Added to touch-derived progress only when the touch lies inside the track, not when it is
     * clamped to either end.
     */
    public float progressOffset;
    public boolean dragging;
    public OnProgressListener progressListener;
    /**
     * When true, a press does not grab the thumb at once; it waits for the slop check on
     * ACTION_MOVE.
     */
    public boolean inScrollingContainer = false;
    public boolean scrollEnable = true;
    public interface OnProgressListener {
        void onProgress(int progress);
    }

    public VerticalSeekBar(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 turns the base class's horizontal axis into the view's upward direction,
        // and the translate moves the rotated drawing back into the visible area.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are swapped going in and the result is swapped coming out, so a tall, narrow
        // view measures as a long horizontal bar.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !scrollEnable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (inScrollingContainer) {
                    touchStartY = event.getY();
                    return true;
                } else {
                    setPressed(true);
                    invalidate();
                    dragging = true;
                    updateProgressFromTouch(event);
                    ViewParent p = getParent();
                    if (p != null) {
                        p.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgressFromTouch(event);
                } else if (Math.abs(event.getY() - touchStartY) > touchSlop) {
                    setPressed(true);
                    invalidate();
                    dragging = true;
                    updateProgressFromTouch(event);
                    ViewParent p = getParent();
                    if (p != null) {
                        p.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateProgressFromTouch(event);
                    dragging = false;
                    setPressed(false);
                } else {
                    // A tap released before passing the slop still jumps progress to the release
                    // point, and dragging ends false.
                    dragging = true;
                    updateProgressFromTouch(event);
                    dragging = false;
                }
                // Passing the height as the width refreshes the base class in its rotated frame,
                // so the thumb position follows the new progress.
                super.onSizeChanged(getHeight(), getWidth(), 0, 0);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag without moving the thumb.
                dragging = false;
                setPressed(false);
                break;
            default: return true;
        }
        super.onSizeChanged(getHeight(), getWidth(), 0, 0);
        return true;

    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // This is the same swapped size refresh as in onTouchEvent, applied to progress set from
        // code as well.
        super.onSizeChanged(getHeight(), getWidth(), 0, 0);
    }

    public final void updateProgressFromTouch(MotionEvent event) {
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int trackHeight = height - paddingTop - paddingBottom;
        int progress;
        float offset = 0.0f;
        float scale;
        int y = (int) event.getY();
        // Y grows downward, so a touch below the bottom padding gives minimum progress and one
        // above the top padding gives maximum.
        if (y > height - paddingBottom) {
            scale = 0.0f;
        } else if (y < paddingTop) {
            scale = 1.0f;
        } else {
            offset = progressOffset;
            // Example: height 200, paddings of 10, track 180, y 100 gives scale (180 - 100 + 10) /
            // 180 = 0.5, so with max 100 the progress is 50 plus the offset.
            scale = (trackHeight - y + paddingTop) / (float) trackHeight;
        }
        progress = (int) (scale * getMax() + offset);

        // The listener sees the raw value before setProgress, which clamps it to the bar's range.
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
        setProgress(progress);
    }

    public OnProgressListener getOnProgressListener() {
        return progressListener;
    }

    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }

    public void setCanScroll(boolean enable) {
        scrollEnable = enable;
    }
}
