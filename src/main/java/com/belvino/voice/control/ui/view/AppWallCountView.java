/*
 * Draws a short white string, centred, as a square badge. onMeasure sizes both sides from the font
 * height at textSize plus padding. onDraw draws strings longer than one character at a reduced
 * size so they fit the same square. The two setters change the text or colour and request a
 * redraw.
 */
package com.belvino.voice.control.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 角标（数字）
 */
public class AppWallCountView extends View {

  public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public float textSize = 16f;
  public float padding = 6f;
  public String text = "7";

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    paint.setTextSize(textSize);
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    // Height is the rounded-up font span plus padding; for instance a span of 18.6 px gives 19 + 6
    // = 25 px.
    int height = (int) ((int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) + padding);
    int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    // The same exact spec is passed for width and height, so the view is always square and the
    // incoming widthMeasureSpec is ignored.
    super.onMeasure(heightSpec, heightSpec);
  }

  public AppWallCountView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.WHITE);
    paint.setTextAlign(Paint.Align.CENTER);
  }

  /**
   * Adds half the top-to-bottom box height minus the descent to centerY, which places the glyph
   * box midway around centerY.
   */
  public static float getCenteredBaseline(Paint paint, float centerY) {
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    float distance = fontMetrics.bottom - fontMetrics.top;
    float bottomToBaseline = distance / 2 - fontMetrics.descent;
    return centerY + bottomToBaseline;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (text != null && text.length() > 1) {
      // Multi-character text is drawn at 72 % of textSize, e.g. 16 becomes 11.52.
      paint.setTextSize(textSize * 0.72f);
      float baseLine = getCenteredBaseline(paint, getHeight() / 2.0f);
      canvas.drawText(text, getWidth() / 2.0f, baseLine - 0.5f, paint);
    } else if (text != null) {
      // A null text clears the badge: nothing is drawn.
      paint.setTextSize(textSize);
      float baseLine = getCenteredBaseline(paint, getHeight() / 2.0f);
      canvas.drawText(text, getWidth() / 2.0f - 0.5f, baseLine - 2f, paint);
    }

  }

  /**
   * Only redraws; measurement depends on textSize and padding, not on the text, so the badge keeps
   * its size.
   */
  public void setText(String text) {
    this.text = text;
    invalidate();
  }

  public void setTextColor(int color) {
    paint.setColor(color);
    invalidate();
  }
}
