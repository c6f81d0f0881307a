package unnamed;

/**
 * The line of a shape or border side: whether it is drawn, its colour, weight, dash and compound
 * style, caps and joins, and the arrows at its two ends. Each getter returns null when the line
 * does not set the value.
 */
public interface LineFormat {
    Boolean isEnabled();

    String getColor();

    StrokeWeight getWeight();

    PercentValue getLineStyle();

    CompoundType getCompoundType();

    String getDashStyle();

    String getSpacing();

    FillType getFillType();

    Boolean isFilled();

    Boolean isStrokedLine();

    Boolean isShadowedLine();

    JoinType getJoinType();

    CapType getCapType();

    ArrowType getHeadArrow();

    ArrowLength getHeadLength();

    StrokeWidth getHeadWidth();

    ArrowType getTailArrow();

    ArrowLength getTailLength();

    StrokeWidth getTailWidth();
}
