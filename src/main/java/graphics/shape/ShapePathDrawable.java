package graphics.shape;

import java.util.BitSet;

/** Holds the shadow operations recorded while its shape's path is built. */
public class ShapePathDrawable {
  public final BitSet incompatibleShadowOps = new BitSet(8);
  public final PathSegment.ShadowOperation[] edgeShadowOperations = new PathSegment.ShadowOperation[4];
  public final PathSegment.ShadowOperation[] cornerShadowOperations = new PathSegment.ShadowOperation[4];

  /** Records the shadow operations of a path being built on its drawable. */
  public static class PathRecorder implements ShapePathBuilder.PathListener {
    public final ShapePathDrawable drawable;

    public PathRecorder(ShapePathDrawable drawable) {
      this.drawable = drawable;
    }
  }
}
