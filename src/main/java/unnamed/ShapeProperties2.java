package unnamed;

/**
 * The properties every drawn shape reports, whatever its kind: its text style, rotation,
 * orientation, title and description, visibility, stroke weight and anchoring. Each may be null
 * when the shape does not set it.
 */
public interface ShapeProperties2 {
    BorderStyle getTextStyle();

    Integer getRotation();

    Boolean isHorizontal();

    String getDescription();

    Boolean isHidden();

    String getTitle();

    StrokeWeight getWeight();

    Boolean isAnchored();

    Boolean isDecorative();
}
