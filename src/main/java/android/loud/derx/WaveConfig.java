package android.loud.derx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Look of the MusicWave: the stroke paint and a gradient whose colour stops move a little on each
 * frame while animated.
 */
public class WaveConfig {

  public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public int[] colors = new int[] {Color.parseColor("#FF8A00"), Color.parseColor("#3498DB")};
  public float[] positions = new float[] {0f, 1f};
  public boolean animated = true;
  public float step = 0.02f;

  public WaveConfig(Context context, AttributeSet attrs) {
    paint.setStyle(Paint.Style.STROKE);
    // 4 dp in pixels; for example, 8 px at density 2.
    paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    paint.setColor(colors[0]);
  }

  /**
   * Called once per frame. With step 0.02, the stop goes 0, 0.02, 0.04 and so on, and wraps back
   * to about 0 after 50 frames.
   */
  public void update() {
    if (!animated) {
      return;
    }
    // the first colour's stop slides towards the right and starts again from the left edge
    positions[0] = (positions[0] + step) % 1f;
  }
}
