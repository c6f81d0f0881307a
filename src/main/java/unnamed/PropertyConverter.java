package unnamed;

/**
 * Reads what a drawing's graphic (a:graphic) carries, by the payload of its graphicData: a
 * picture, a chart or a diagram. Each gives null when the graphic holds another payload or none.
 * The context resolves the relationship ids the payload names.
 */
public final class PropertyConverter {
    private PropertyConverter() {
    }

    public static ShadingFormat toShading(PropsSource graphic, DocumentContext context) {
        GraphicData data = graphic.getGraphicData();
        PicElement picture = data == null ? null : data.getPic();
        return picture == null ? null : new ImageDrawingInfo(picture, context);
    }

    public static ImageHolder toImage(PropsSource graphic, DocumentContext context) {
        GraphicData data = graphic.getGraphicData();
        ChartReference chart = data == null ? null : data.getChart();
        return chart == null ? null : new ChartPartResolver(chart, context);
    }

    public static MatcherSet toMatchers(PropsSource graphic, DocumentContext context) {
        GraphicData data = graphic.getGraphicData();
        RelIds ids = data == null ? null : data.getRelIds();
        return ids == null ? null : new DiagramPartsResolver(ids, context);
    }
}
