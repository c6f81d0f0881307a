package unnamed;

/**
 * The relationship ids by which a diagram names its four parts: data, layout, quick style and
 * colours. Each getter gives null when the id is absent.
 */
public interface DiagramRelationIds {

    MathValue getDataId();

    MathValue getLayoutId();

    MathValue getStyleId();

    MathValue getColorsId();
}
