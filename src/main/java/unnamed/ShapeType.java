/*
 * Exposes one int type code; ShapeContainer.getShapeType returns this type.
 */
package unnamed;

public interface ShapeType {
    int getType();
}
