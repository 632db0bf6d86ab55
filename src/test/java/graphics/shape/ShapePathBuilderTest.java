/*
 * Checks, under Robolectric, that ShapePathBuilder turns a default ShapeAppearanceModel into a
 * path that traces the given bounds exactly. It also checks that, when given a PathRecorder, the
 * builder fills the drawable's per-corner and per-edge shadow operation arrays.
 */
package graphics.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapePathBuilderTest {
    /**
     * 100 wide (10 to 110) by 50 tall (20 to 70).
     */
    private final RectF bounds = new RectF(10, 20, 110, 70);

    @Test
    public void plainTreatmentsOutlineTheBounds() {
        Path path = new Path();
        new ShapePathBuilder().buildPath(new ShapeAppearanceModel(), 1f, bounds, null, path);
        RectF outline = new RectF();
        path.computeBounds(outline, true);
        assertEquals(bounds, outline);
        Region region = new Region();
        // The clip region covers the whole bounds, so setPath keeps the full filled shape.
        region.setPath(path, new Region(0, 0, 200, 200));
        assertTrue(region.contains(60, 45));
        assertTrue(region.contains(11, 21));
        // x 9 lies just left of the left edge at 10, and y 71 lies just below the bottom at 70.
        assertTrue(!region.contains(9, 45) && !region.contains(60, 71));
    }

    @Test
    public void recorderGetsEachEdgeAndCornerShadow() {
        ShapePathDrawable drawable = new ShapePathDrawable();
        // Sets bits 0 to 7 first, so the next assertion can only pass if building the path clears
        // them.
        drawable.incompatibleShadowOps.set(0, 8);
        new ShapePathBuilder().buildPath(
                new ShapeAppearanceModel(), 1f, bounds, new ShapePathDrawable.PathRecorder(drawable), new Path());
        assertTrue(drawable.incompatibleShadowOps.isEmpty());
        for (int i = 0; i < 4; i++) {
            TransformedShadowOperation corner = (TransformedShadowOperation) drawable.edgeShadowOperations[i];
            // A sharp corner: its shadow turns by 90 degrees where it stands.
            assertEquals(1, corner.operations.size());
            assertEquals(180f, corner.operations.get(0).startAngle, 0);
            assertEquals(90f, corner.operations.get(0).endAngle, 0);

            TransformedShadowOperation side = (TransformedShadowOperation) drawable.cornerShadowOperations[i];
            PathSegment.ShadowOperation line = side.operations.get(side.operations.size() - 1);
            // Even indices expect the 50 px height and odd ones the 100 px width, so at i = 0 endX
            // minus startX must be 50.
            float length = i % 2 == 0 ? bounds.height() : bounds.width();
            assertEquals(length, line.endX - line.startX, 0.01f);
        }
    }
}
