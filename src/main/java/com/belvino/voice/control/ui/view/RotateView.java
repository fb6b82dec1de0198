/*
 * A dial-like control whose progress is changed by dragging. Geometry, drawing, pressed state and
 * progress all live in a helper object of type Oou3007o0. The constructor creates that helper
 * through applyTheme, and onMeasure and onSizeChanged pass sizes and padding to it. When rotation
 * is enabled, onTouchEvent feeds touch positions to helper.rotateTo and passes helper.progress to
 * the RotateChangeListener. onDraw hands the canvas to helper.draw.
 */
package com.belvino.voice.control.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.loud.derx.LogUtils;
import android.loud.derx.Oou3007o0;
import android.loud.derx.ToastUtils;
import android.loud.derx.o880o;
import android.loud.derx.oO0O00u3007O;
import android.loud.derx.u3007ou3007o8ooo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可旋转调节进度的控件
 */
public class RotateView extends View {

  /**
   * Replaced by applyTheme when the theme changes; every other member casts it to Oou3007o0.
   */
  public u3007ou3007o8ooo helper;

  public boolean enableRotate = false;

  /**
   * Only seeds a newly built helper; the live value is helper.progress, which setProgress and
   * dragging update.
   */
  public int progress; // 总进度

  public int segments; // 总的份数
  public String theme;
  public Context context;

  public RotateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ToastUtils.show("请先调节到100%,再进行增强哦~");
      }
    };
    this.context = context;
    // Must be set before applyTheme, which builds the helper from these two fields.
    segments = 6;
    progress = 0;
    if (o880o.O8〇oO8〇88().O8〇oO8〇88 == null) {
      throw new NullPointerException();
    }
    // theme starts null, so this call always builds the helper; the width and height are still 0
    // here and arrive later through onSizeChanged.
    applyTheme(context, "theme_01");
  }

  @Override
  public boolean isPressed() {
    // Reports the helper's flag set by onTouchEvent, not the View's own pressed state.
    return ((Oou3007o0) helper).pressed;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();
    int paddingRight = getPaddingRight();
    int paddingBottom = getPaddingBottom();
    Oou3007o0 helper = (Oou3007o0) this.helper;
    if (helper == null) {
      throw new NullPointerException();
    }
    // 宽高为 wrap_content 时按图片尺寸计算
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST && helper.O8〇oO8〇88 != null) {
      // The 〇Ooo drawable's half-width plus 〇o〇0O〇0O, counted on both sides; with widths 40 and 10
      // this gives (20 + 10) * 2 = 60.
      int margin = (helper.〇Ooo.getIntrinsicWidth() / 2 + helper.〇o〇0O〇0O) * 2;
      int desired = helper.O8〇oO8〇88.getIntrinsicWidth() + margin + paddingLeft + paddingRight;
      int size = MeasureSpec.getSize(widthMeasureSpec);
      // The desired size is capped by the parent's size when that size is positive, e.g. desired
      // 300 with size 250 gives 250, while a size of 0 keeps 300.
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(size > 0 && desired > size ? size : desired,
          MeasureSpec.EXACTLY);
    }
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && helper.O8〇oO8〇88 != null) {
      // Height adds the margin once, not twice as the width does.
      int margin = helper.〇Ooo.getIntrinsicWidth() / 2 + helper.〇o〇0O〇0O;
      int desired = helper.O8〇oO8〇88.getIntrinsicHeight() + margin + paddingTop + paddingBottom;
      int size = MeasureSpec.getSize(heightMeasureSpec);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(size > 0 && desired > size ? size : desired,
          MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public boolean onTouchEvent(MotionEvent event) {
    if (!enableRotate) {
      return super.onTouchEvent(event);
    }
    boolean ret = false;
    Oou3007o0 helper = (Oou3007o0) this.helper;
    if (helper == null) {
      throw new NullPointerException();
    }
    if (isEnabled()) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          helper.pressed = true;
          helper.lastX = event.getX();
          helper.lastY = event.getY();
          helper.O8〇oO8〇88(true, this);
          // Stops the parent from taking the gesture, for example for scrolling, while the dial is
          // dragged.
          getParent().requestDisallowInterceptTouchEvent(true);
          ret = true;
          break;
        case MotionEvent.ACTION_MOVE:
          // The last position, the redraw and the listener are updated only when rotateTo reports
          // a change.
          if (helper.rotateTo(event.getX(), event.getY())) {
            helper.lastX = event.getX();
            helper.lastY = event.getY();
            postInvalidate();
            RotateChangeListener l = getRotateChangeListener();
            if (l != null) {
              l.onRotateChanged(this, helper.progress);
            }

          }
          ret = true;
          break;
        // Covers up, cancel and every other action: the pressed flag is cleared, the final
        // position is applied without notifying the listener, and the parent may intercept again.
        default:
          helper.pressed = false;
          helper.rotateTo(event.getX(), event.getY());
          helper.O8〇oO8〇88(false, this);
          getParent().requestDisallowInterceptTouchEvent(false);
          ret = true;
          break;
      }
    }

    // Stays false when the view is disabled, so a disabled dial consumes no touches.
    return ret;
  }

  /**
   * 设置进度值
   *
   * @param progress
   */
  public void setProgress(int progress) {
    Oou3007o0 helper = (Oou3007o0) this.helper;
    // Progress is rounded to the nearest multiple of the step; for example, with a step of 20,
    // 47 becomes 40 and 51 becomes 60.
    int temp = Math.round((float) progress / helper.step);
    temp *= helper.step;
    // Redraws only on a real change and never calls the rotate listener.
    if (temp != helper.progress) {
      helper.progress = temp;
      invalidate();
    }
  }

  /**
   * 设置图片资源
   *
   * @param styleType
   */
  public void setStyleType(oO0O00u3007O styleType) {
    // A null style type throws before anything else runs.
    if (styleType == null) {
      throw new NullPointerException();
    }
    applyTheme(context, "theme_01");
    ((Oou3007o0) helper).O8〇oO8〇88(false, this);
  }

  /**
   * TextUtils.equals also handles a null theme. A new helper starts from the segments and progress
   * fields, so progress held by the previous helper is not carried over.
   */
  public final void applyTheme(Context context, String theme) {
    if (!TextUtils.equals(this.theme, theme)) {
      this.theme = theme;
      this.helper = new Oou3007o0(context, segments, progress);
      ((Oou3007o0) this.helper).setSize(getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(),
          getPaddingRight(), getPaddingBottom());
    }
  }

  public RotateChangeListener getRotateChangeListener() {
    return rotateChangeListener;
  }

  public interface RotateChangeListener {
    /**
     * 旋转角度改变监听
     */
    void onRotateChanged(RotateView view, int progress);
  }

  public void onDraw(Canvas canvas) {
    try {
      Oou3007o0 helper = (Oou3007o0) this.helper;
      helper.draw(canvas, isEnabled());
    } catch (Exception ex) {
      LogUtils.debug("----->>> 绘制失败 = " + ex.getMessage());
    }

  }

  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    try {
      Oou3007o0 helper = (Oou3007o0) this.helper;
      int paddingLeft = getPaddingLeft();
      int paddingTop = getPaddingTop();
      int paddingRight = getPaddingRight();
      int paddingBottom = getPaddingBottom();
      // Keeps the helper's geometry in step with the laid-out size; any exception is ignored.
      helper.setSize(w, h, paddingLeft, paddingTop, paddingRight, paddingBottom);
    } catch (Exception ex) {
      // 忽略尺寸计算异常
    }

  }

  /**
   * Rotation starts disabled, so until this is called touches go to the default View handling.
   */
  public void setEnableRotate(boolean enable) {
    this.enableRotate = enable;
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    ((Oou3007o0) helper).O8〇oO8〇88(false, this);
  }

  /**
   * When null, drag changes are not reported to anyone.
   */
  public RotateChangeListener rotateChangeListener;

  public void setOnRotateChangedListener(RotateChangeListener listener) {
    rotateChangeListener = listener;
  }
}
