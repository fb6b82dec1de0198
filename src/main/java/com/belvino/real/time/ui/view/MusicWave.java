/*
 * Draws a byte waveform as line segments across the whole view. A float buffer is reused between
 * frames, and each sample pair is mapped to x by index and to y around the centre. The WaveConfig
 * paint draws the result, and when animated is set each frame rebuilds a gradient and schedules
 * the next frame.
 */
package com.belvino.real.time.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.loud.derx.WaveConfig;
import android.util.AttributeSet;
import android.view.View;

public class MusicWave extends View {
    /**
     * Null skips drawing; otherwise it holds unsigned 8-bit samples, with 128 as the centre line.
     */
    public byte[] waveData = null;
    public float[] points;
    public int pointStride = 4;
    public WaveConfig config;
    public Rect bounds = new Rect();

    public WaveConfig getConfig() { return this.config; }

    public MusicWave(Context context) {
        super(context);
        config = new WaveConfig(context, null);
    }

    public MusicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = new WaveConfig(context, attrs);
    }

    public MusicWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = new WaveConfig(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveData == null) { return;}
        // The points buffer only grows and is reused across frames; only the segments of this
        // waveData are drawn, so stale entries past them are not.
        if (points == null || points.length < waveData.length * pointStride) {
            points = new float[waveData.length * pointStride];
        }

        bounds.set(0, 0, getWidth(), getHeight());
        // Each line segment takes x0, y0, x1, y1 between two neighbouring samples
        for (int i = 0; i < waveData.length - 1; i++) {
            // Integer division spreads the samples across the width: width 1000 with 5 samples
            // gives x = 0, 250, 500, 750 and 1000.
            this.points[pointStride * i] = bounds.width() * i / (waveData.length - 1);
            // Adding 128 and casting back to byte flips the sign bit. Sample -128 becomes 0 and
            // sits on the centre, while sample 0 becomes -128, so with height 200, y = 100 + (-128
            // * 100) / 128 = 0, the top edge.
            this.points[pointStride * i + 1] = bounds.height() / 2 + ((byte) (this.waveData[i] + 128)) * (bounds.height() / 2) / 128;
            this.points[pointStride * i + 2] = bounds.width() * (i + 1) / (waveData.length - 1);
            this.points[pointStride * i + 3] = bounds.height() / 2 + ((byte) (this.waveData[i + 1] + 128)) * (bounds.height() / 2) / 128;
        }

        if (config.animated) {
            config.update();
            config.paint.setShader(new LinearGradient(0, 0, getWidth(), 0, config.colors,
                    config.positions, Shader.TileMode.MIRROR));
            // Requests another frame so the gradient keeps moving.
            invalidate();
        } else { config.update(); }
        // Draws (length - 1) * 4 floats; with fewer than two samples the count is 0.
        canvas.drawLines(points, 0, Math.max(waveData.length - 1, 0) * pointStride, config.paint);
    }
}
