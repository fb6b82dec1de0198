/*
 * Times each touch gesture from down to up or cancel and tells a listener whether it lasted at
 * least one second. On down, when there is no listener or the listener declines, the event goes to
 * the normal RelativeLayout handling. Otherwise the view consumes the gesture. The start and end
 * times live in downTime and upTime and are reset to -1 after every report.
 */
package com.belvino.voice.control.ui.view;

import android.content.Context;
import android.loud.derx.LogUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 区分短按与按住的布局
 */
public class LongClickButton extends RelativeLayout {

  public LongClickListener listener;
  /**
   * Both stamps are -1 outside a gesture; reportPressResult restores them after each up or cancel.
   */
  public long downTime = -1;
  public long upTime = -1;

  public LongClickButton(Context context) {
    super(context);
  }

  public LongClickButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downTime = System.currentTimeMillis();
        logEvent("onTouchEvent down");
        // Delegating to super lets the layout's default handling decide whether the rest of the
        // gesture reaches this view.
        if (listener == null) {
          return super.onTouchEvent(event);
        }

        if (!listener.shouldHandlePress()) {
          return super.onTouchEvent(event);
        }
        break;
      // Up and cancel report a result whenever they reach this view, whichever path the down event
      // took.
      case MotionEvent.ACTION_UP:
        logEvent("onTouchEvent up");
        upTime = System.currentTimeMillis();
        reportPressResult();
        break;
      case MotionEvent.ACTION_CANCEL:
        logEvent("onTouchEvent cancel");
        upTime = System.currentTimeMillis();
        reportPressResult();
        break;
      default:
        break;
    }
    // Returning true for a handled down keeps this view as the target for the following move and
    // up events.
    return true;
  }

  /**
   * 释放结果
   */
  public final void reportPressResult() {
    // For example, down at 5000 ms and up at 6200 ms give 1200 ms, which reports true.
    long diff = upTime - downTime;
    // Presses of 1000 ms or more are long presses and report true; shorter ones report false.
    if (diff >= 1000) {
      if (listener != null) {
        listener.onPressResult(true);
      }
    } else {
      if (listener != null) {
        listener.onPressResult(false);
      }
    }
    logEvent("diff = " + diff);
    upTime = -1;
    downTime = -1;
  }

  public void logEvent(String event) {
    LogUtils.d("LongRecordView-----> " + event);
  }

  public void setListener(LongClickListener listener) {
    this.listener = listener;
  }

  /**
   * shouldHandlePress is asked on every down; onPressResult receives the long/short verdict on up
   * or cancel.
   */
  public interface LongClickListener {
    /**
     *
     * @return 是否拦截按住事件
     */
    boolean shouldHandlePress();

    void onPressResult(boolean isLongPress);
  }
}
