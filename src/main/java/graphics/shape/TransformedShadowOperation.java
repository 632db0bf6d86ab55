package graphics.shape;

import android.graphics.Matrix;

import java.util.List;

/**
 * The shadow of one segment, as it stood when recorded: its operations, drawn through matrix.
 */
public class TransformedShadowOperation extends PathSegment.ShadowOperation {
  public final List<PathSegment.ShadowOperation> operations;
  public final Matrix matrix;

  public TransformedShadowOperation(
      PathSegment segment, List<PathSegment.ShadowOperation> operations, Matrix matrix) {
    super(segment.startX, segment.startY, segment.endX, segment.endY,
        segment.startShadowAngle, segment.endShadowAngle);
    this.operations = operations;
    this.matrix = matrix;
  }
}
