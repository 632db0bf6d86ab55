package graphics.shape;

import android.graphics.RectF;

/**
 * Sizes a shape's corners and draws the side between two corners; this plain one gives sharp
 * corners (length 0) and straight sides.
 */
public class CornerTreatment {

  public float getCornerLength(RectF bounds) {
    return 0;
  }

  /** Draws a side of the given length along the x axis of segment. */
  public void getCornerPath(float length, float center, float interpolation, PathSegment segment) {
    segment.lineTo(length, 0);
  }
}
