package graphics.shape;

/**
 * Draws a shape's corner into a segment; this plain one gives a sharp corner: a point at the
 * origin where the shadow turns by the corner's angle.
 */
public class EdgeTreatment {

  public void getEdgePath(PathSegment segment, float angle, float interpolation, float size) {
    segment.setArc(0, 0, 180, 180 - angle);
  }
}
