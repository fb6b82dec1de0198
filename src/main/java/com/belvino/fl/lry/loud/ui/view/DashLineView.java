/*
 * Draws one horizontal dashed line across the full width, centred vertically, with a paint
 * configured once at construction.
 */
package com.belvino.fl.lry.loud.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DashLineView extends View {
    public Paint dashPaint;

    public DashLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.parseColor("#3968ff"));
        dashPaint.setStrokeWidth(30f);
        // Each dash is 20 px long with a 10 px gap, starting at phase 0, and the stroke is 30 px
        // thick.
        dashPaint.setPathEffect(new DashPathEffect(
                new float[]{20f, 10f}, 0f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Integer division: a view 101 px tall draws its line at y = 50.
        int mid = getHeight() / 2;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        canvas.drawLine(0f, mid, getWidth(), mid, dashPaint);
    }
}
