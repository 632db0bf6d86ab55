package graphics.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a shape's outline in its own coordinates: the points it draws from its start, and the
 * shadow operations that follow it.
 */
public class PathSegment {
  public float startX;
  public float startY;
  public float endX;
  public float endY;
  public float startShadowAngle;
  public float currentShadowAngle;
  public float endShadowAngle;
  /** The points drawn to, two floats each. */
  public final List<float[]> points = new ArrayList<>();
  public final List<ShadowOperation> shadowOperations = new ArrayList<>();

  public PathSegment() {
    setArc(0, 0, 270, 0);
  }

  /** Starts the segment afresh at (startX, startY), its shadow facing startShadowAngle. */
  public void setArc(float startX, float startY, float startShadowAngle, float endShadowAngle) {
    this.startX = startX;
    this.startY = startY;
    this.endX = startX;
    this.endY = startY;
    this.startShadowAngle = startShadowAngle;
    this.currentShadowAngle = startShadowAngle;
    this.endShadowAngle = endShadowAngle;
    points.clear();
    shadowOperations.clear();
  }

  /** A straight line from the segment's end to (x, y), with its shadow. */
  public void lineTo(float x, float y) {
    float angle = (float) ((Math.toDegrees(Math.atan2(y - endY, x - endX)) + 360) % 360);
    addConnectingShadow(angle);
    shadowOperations.add(new ShadowOperation(endX, endY, x, y, angle, angle));
    points.add(new float[] {x, y});
    endX = x;
    endY = y;
  }

  /** Draws the segment's lines onto path, each point mapped through transform. */
  public void applyToPath(Matrix transform, Path path) {
    float[] mapped = new float[2];
    for (float[] point : points) {
      transform.mapPoints(mapped, point);
      path.lineTo(mapped[0], mapped[1]);
    }
  }

  /** Turns the shadow at the segment's end to face angle, where it faces another way. */
  public void addConnectingShadow(float angle) {
    if (currentShadowAngle != angle) {
      shadowOperations.add(new ShadowOperation(endX, endY, endX, endY, currentShadowAngle, angle));
      currentShadowAngle = angle;
    }
  }

  /** One step of a shadow: from a start point facing startAngle to an end point facing endAngle. */
  public static class ShadowOperation {
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    public final float startAngle;
    public final float endAngle;

    public ShadowOperation(
        float startX, float startY, float endX, float endY, float startAngle, float endAngle) {
      this.startX = startX;
      this.startY = startY;
      this.endX = endX;
      this.endY = endY;
      this.startAngle = startAngle;
      this.endAngle = endAngle;
    }
  }
}
