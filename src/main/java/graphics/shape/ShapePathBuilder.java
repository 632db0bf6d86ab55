/*
 * Builds a closed outline path for a rectangle from a ShapeAppearanceModel. Each of four indices
 * gets an edge segment, rotated by (index + 1) × 90° and moved to a corner of the bounds, followed
 * by a corner segment placed at that edge segment's start. Straight lines join the edges. Corner
 * segments that overlap a neighbouring edge are gathered in a separate clip path and unioned in at
 * the end. When a listener is given, each piece's shadow operations are recorded on a
 * ShapePathDrawable. All scratch paths, points and matrices are fields, so one builder serves one
 * buildPath call at a time.
 */
package graphics.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

import java.util.ArrayList;
import java.util.BitSet;

public class ShapePathBuilder {
  /**
   * Per-index edge segments, written in their own unrotated coordinates by buildPath's first loop
   * and reused on every call.
   */
  public final PathSegment[] edgeTreatments = new PathSegment[4];
  /**
   * Each matrix maps an edge segment into the bounds: it rotates by (index + 1) × 90°, then
   * translates to the corner chosen by setEdgeOrigin.
   */
  public final Matrix[] edgeTransforms = new Matrix[4];
  /**
   * Uses the same rotation as edgeTransforms but translates to the mapped start of that edge
   * segment, which becomes the origin of the corner segment drawn after it.
   */
  public final Matrix[] edgeOriginTransforms = new Matrix[4];
  public final PointF scratchPoint = new PointF();
  public final Path clipPath = new Path();
  public final Path boundsPath = new Path();
  public final PathSegment scratchEdge = new PathSegment();
  public final float[] scratchPoints = new float[2];
  public final float[] nextPoints = new float[2];
  public final Path edgePath = new Path();
  public final Path intersectPath = new Path();

  /**
   * When this is false, or below KitKat, every corner goes straight into the output path and
   * clipPath stays empty.
   */
  public boolean intersectionEnabled = true;

  /**
   * Holds the shared instance, which is created the first time InstanceHolder.instance is read.
   */
  public static class InstanceHolder {
    public static final ShapePathBuilder instance = new ShapePathBuilder();
  }

  /** Receives the path segments created while building a path. */
  public interface PathListener {}

  public ShapePathBuilder() {
    for (int n = 0; n < 4; ++n) {
      edgeTreatments[n] = new PathSegment();
      edgeTransforms[n] = new Matrix();
      edgeOriginTransforms[n] = new Matrix();
    }
  }

  /**
   * A non-null listener must be a ShapePathDrawable.PathRecorder, because it is cast to one below;
   * path is cleared first and then receives the finished outline.
   */
  public void buildPath(
      ShapeAppearanceModel model, float interpolation, RectF bounds, PathListener listener, Path path) {
    path.rewind();
    clipPath.rewind();
    boundsPath.rewind();
    boundsPath.addRect(bounds, Path.Direction.CW);
    // The first loop fills every edge segment and transform before anything is drawn, because the
    // second loop also reads the next index's segment and transform, so index 0 already needs
    // index 1's.
    for (int edgeIndex = 0; edgeIndex < 4; ++edgeIndex) {
      CornerTreatment corner = getCornerTreatment(model, edgeIndex);
      EdgeTreatment edge = getEdgeTreatment(model, edgeIndex);
      PathSegment edgeTreatment = edgeTreatments[edgeIndex];
      edge.getEdgePath(
          edgeTreatment, 90f, interpolation, corner.getCornerLength(bounds));
      // Example with bounds (0, 0, 100, 50): index 0 uses origin (100, 0) and 90°, so a local
      // point (10, 0) rotates to (0, 10) and lands at (100, 10), running down the right side.
      // Index 3 uses origin (0, 0) and 360°, running along the top.
      float edgeAngle = (edgeIndex + 1) * 90f;
      edgeTransforms[edgeIndex].reset();
      setEdgeOrigin(edgeIndex, bounds, scratchPoint);
      edgeTransforms[edgeIndex].setTranslate(scratchPoint.x, scratchPoint.y);
      edgeTransforms[edgeIndex].preRotate(edgeAngle);
      scratchPoints[0] = edgeTreatments[edgeIndex].startX;
      scratchPoints[1] = edgeTreatments[edgeIndex].startY;
      edgeTransforms[edgeIndex].mapPoints(scratchPoints);

      // Build the matrix that will translate the origin for any operation along this corner; the
      // origin is specified in the edgeIndex edge's current coordinate system.
      edgeOriginTransforms[edgeIndex].reset();
      edgeOriginTransforms[edgeIndex].setTranslate(scratchPoints[0], scratchPoints[1]);
      edgeOriginTransforms[edgeIndex].preRotate(edgeAngle);
    }
    for (int edgeIndex = 0; edgeIndex < 4; ++edgeIndex) {
      scratchPoints[0] = edgeTreatments[edgeIndex].endX;
      scratchPoints[1] = edgeTreatments[edgeIndex].endY;
      edgeTransforms[edgeIndex].mapPoints(scratchPoints);
      if (edgeIndex == 0) {
        // The contour opens at index 0's mapped end point; each later index draws a straight line
        // to its own mapped end before its segment is appended.
        path.moveTo(scratchPoints[0], scratchPoints[1]);
      } else {
        path.lineTo(scratchPoints[0], scratchPoints[1]);
      }
      edgeTreatments[edgeIndex].applyToPath(edgeTransforms[edgeIndex], path);

      if (listener != null) {
        // Record the shadow operations of this segment on the drawable.
        PathSegment edgeTreatment = edgeTreatments[edgeIndex];
        ShapePathDrawable.PathRecorder recorder = (ShapePathDrawable.PathRecorder) listener;
        BitSet incompatibleShadowOps = recorder.drawable.incompatibleShadowOps;
        // This edge's bit in incompatibleShadowOps is cleared; corners use bits 4 to 7 below.
        incompatibleShadowOps.set(edgeIndex, false);
        PathSegment.ShadowOperation[] shadowOperations = recorder.drawable.edgeShadowOperations;
        edgeTreatment.addConnectingShadow(edgeTreatment.endShadowAngle);
        // The matrix and operation list are copied, so the recorded operation does not share
        // objects that the next buildPath call rewrites.
        Matrix transform = new Matrix(edgeTransforms[edgeIndex]);
        ArrayList<PathSegment.ShadowOperation> operations =
            new ArrayList<>(edgeTreatment.shadowOperations);
        shadowOperations[edgeIndex] = new TransformedShadowOperation(edgeTreatment, operations, transform);
      }

      int nextIndex = (edgeIndex + 1) % 4;

      scratchPoints[0] = edgeTreatments[edgeIndex].startX;
      scratchPoints[1] = edgeTreatments[edgeIndex].startY;
      edgeTransforms[edgeIndex].mapPoints(scratchPoints);
      nextPoints[0] = edgeTreatments[nextIndex].endX;
      nextPoints[1] = edgeTreatments[nextIndex].endY;
      edgeTransforms[nextIndex].mapPoints(nextPoints);
      float sideLength = (float) Math.hypot(scratchPoints[0] - nextPoints[0], scratchPoints[1] - nextPoints[1]);

      // The length is shaved by 0.001 and floored at 0, so a side of 0.0005 becomes 0 and no
      // negative length reaches getCornerPath.
      float trimmedSideLength = Math.max(sideLength - 0.001f, 0);

      scratchPoints[0] = edgeTreatments[edgeIndex].startX;
      scratchPoints[1] = edgeTreatments[edgeIndex].startY;
      edgeTransforms[edgeIndex].mapPoints(scratchPoints);
      // Indices 1 and 3 measure horizontally from the bounds' centre x, and 0 and 2 measure
      // vertically from centre y. With bounds (0, 0, 100, 200) and a start at x = 100, index 1
      // gets 50.
      float sideCenter =
          edgeIndex == 1 || edgeIndex == 3
              ? Math.abs(bounds.centerX() - scratchPoints[0])
              : Math.abs(bounds.centerY() - scratchPoints[1]);

      // scratchEdge is shared by all four corners, so it is set up again before each corner path
      // is written into it.
      scratchEdge.setArc(0, 0, 270, 0);

      (edgeIndex == 1
              ? model.cornerRight
              : edgeIndex == 2
                  ? model.cornerBottom
                  : edgeIndex == 3 ? model.cornerLeft : model.cornerTop)
          .getCornerPath(trimmedSideLength, sideCenter, interpolation, scratchEdge);
      edgePath.reset();
      scratchEdge.applyToPath(edgeOriginTransforms[edgeIndex], edgePath);

      if (intersectionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // A corner that overlaps its own edge or the next one goes to clipPath as a new contour
        // starting at its mapped end point, instead of joining the main contour.
        if (intersectsEdge(edgePath, edgeIndex)
            || intersectsEdge(edgePath, nextIndex)) {
          edgePath.op(edgePath, boundsPath, Path.Op.DIFFERENCE);
          scratchPoints[0] = scratchEdge.endX;
          scratchPoints[1] = scratchEdge.endY;
          edgeOriginTransforms[edgeIndex].mapPoints(scratchPoints);
          clipPath.moveTo(scratchPoints[0], scratchPoints[1]);
          scratchEdge.applyToPath(edgeOriginTransforms[edgeIndex], clipPath);
        } else {
          scratchEdge.applyToPath(edgeOriginTransforms[edgeIndex], path);
        }
      } else {
        scratchEdge.applyToPath(edgeOriginTransforms[edgeIndex], path);
      }

      if (listener != null) {
        // Record the shadow operations of this corner on the drawable.
        ShapePathDrawable.PathRecorder recorder = (ShapePathDrawable.PathRecorder) listener;
        BitSet incompatibleShadowOps = recorder.drawable.incompatibleShadowOps;
        incompatibleShadowOps.set(edgeIndex + 4, false);
        PathSegment.ShadowOperation[] shadowOperations = recorder.drawable.cornerShadowOperations;
        scratchEdge.addConnectingShadow(scratchEdge.endShadowAngle);
        Matrix transform = new Matrix(edgeOriginTransforms[edgeIndex]);
        ArrayList<PathSegment.ShadowOperation> operations =
            new ArrayList<>(scratchEdge.shadowOperations);
        shadowOperations[edgeIndex] = new TransformedShadowOperation(scratchEdge, operations, transform);
      }
    }
    // Both paths are closed before the union. Below KitKat clipPath is never written to, so
    // skipping the op there loses nothing.
    path.close();
    clipPath.close();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (!clipPath.isEmpty()) {
        path.op(clipPath, Path.Op.UNION);
      }
    }
  }

  /** Sets {@code edgeOrigin} to the corner of {@code bounds} used as the origin of the given edge. */
  private static void setEdgeOrigin(int edge, RectF bounds, PointF edgeOrigin) {
    // Each index picks a bounds corner clockwise: 0 is top-right, 1 bottom-right, 2 bottom-left
    // and 3 top-left. Any other value falls back to top-right.
    switch (edge) {
      case 1:
        edgeOrigin.set(bounds.right, bounds.bottom);
        break;
      case 2:
        edgeOrigin.set(bounds.left, bounds.bottom);
        break;
      case 3:
        edgeOrigin.set(bounds.left, bounds.top);
        break;
      case 0:
      default:
        edgeOrigin.set(bounds.right, bounds.top);
        break;
    }
  }

  private static EdgeTreatment getEdgeTreatment(ShapeAppearanceModel model, int edge) {
    switch (edge) {
      case 1:
        return model.edgeRight;
      case 2:
        return model.edgeBottom;
      case 3:
        return model.edgeLeft;
      case 0:
      default:
        return model.edgeTop;
    }
  }

  /**
   * Index order matches setEdgeOrigin, and any value outside 1 to 3 gives cornerTopRight.
   */
  private static CornerTreatment getCornerTreatment(ShapeAppearanceModel model, int corner) {
    switch (corner) {
      case 1:
        return model.cornerBottomRight;
      case 2:
        return model.cornerBottomLeft;
      case 3:
        return model.cornerTopLeft;
      case 0:
      default:
        return model.cornerTopRight;
    }
  }

  /**
   * Maps the given edge segment into intersectPath and intersects it with edgePath in place, so
   * afterwards edgePath holds only the overlap. Returns true when that overlap has non-empty
   * bounds.
   */
  public final boolean intersectsEdge(Path edgePath, int edgeIndex) {
    intersectPath.reset();
    edgeTreatments[edgeIndex].applyToPath(edgeTransforms[edgeIndex], intersectPath);
    RectF bodyBounds = new RectF();
    edgePath.computeBounds(bodyBounds, true);
    intersectPath.computeBounds(bodyBounds, true);
    edgePath.op(intersectPath, Path.Op.INTERSECT);
    edgePath.computeBounds(bodyBounds, true);
    return !bodyBounds.isEmpty() || (bodyBounds.width() > 1f && bodyBounds.height() > 1f);
  }
}
