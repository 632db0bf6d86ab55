package graphics.shape;

/** The treatments of a shape's four corners and four sides; plain ones unless set. */
public class ShapeAppearanceModel {
  public CornerTreatment cornerTopRight = new CornerTreatment();
  public CornerTreatment cornerBottomRight = new CornerTreatment();
  public CornerTreatment cornerBottomLeft = new CornerTreatment();
  public CornerTreatment cornerTopLeft = new CornerTreatment();
  public CornerTreatment cornerTop = new CornerTreatment();
  public CornerTreatment cornerRight = new CornerTreatment();
  public CornerTreatment cornerBottom = new CornerTreatment();
  public CornerTreatment cornerLeft = new CornerTreatment();
  public EdgeTreatment edgeTop = new EdgeTreatment();
  public EdgeTreatment edgeRight = new EdgeTreatment();
  public EdgeTreatment edgeBottom = new EdgeTreatment();
  public EdgeTreatment edgeLeft = new EdgeTreatment();
}
