/*
 * Takes a diagram's four relation ids and resolves each to a related part of the owning
 * DocumentContext. Each part is returned through one MatcherSet interface: data as
 * AttributeMatcher, layout as ValueMatcher, style as NameMatcher and colors as ElementMatcher.
 * Each getter works independently, repeats its lookup on every call, and returns null when its id
 * is absent.
 */
package unnamed;

public final class DiagramPartsResolver extends MatcherSet {

    /**
     * Source of the data, layout, style and colors relation ids.
     */
    private DiagramRelationIds drawing;
    /**
     * Part whose relations are searched for each id.
     */
    private DocumentContext part;

    public DiagramPartsResolver(DiagramRelationIds drawing_,
                                  DocumentContext part_) {
    	this.drawing = drawing_;
    	this.part = part_;
    }
    
    /**
     * @see MatcherSet#getAttributeMatcher()
     */
    @Override
    public final AttributeMatcher getAttributeMatcher() {
        // A null id skips the lookup and returns null. Otherwise the related part found under the
        // id's value is cast to DiagramDataPart, so a part of another type raises
        // ClassCastException.
        MathValue dataId = drawing.getDataId();
        DiagramDataPart afterCheckDiagramData = null;
        if (null != dataId) {
            String checkedDataId = dataId.value();
            DocumentContext relatedPart = part.getRelatedPart(checkedDataId);
            String msg = "relatedPart should not be null. embedId: "
                    + checkedDataId;
            String imgMsg = "relatedPart should be instance of XWPFDiagramData. relation id: "
                    + checkedDataId;
            afterCheckDiagramData = (DiagramDataPart) relatedPart;
        }
        return afterCheckDiagramData;
    }
    
    @Override 
    public final ValueMatcher getValueMatcher() {
        // Same steps as getAttributeMatcher, using the layout id and casting to DiagramLayoutPart.
        MathValue dataId = drawing.getLayoutId();
        DiagramLayoutPart afterCheckDiagramLayout = null;
        if (null != dataId) {
            String checkedDataId = dataId.value();
            DocumentContext relatedPart = part.getRelatedPart(checkedDataId);
            String msg = "relatedPart should not be null. embedId: "
                    + checkedDataId;
            String imgMsg = "relatedPart should be instance of XWPFDiagramLayout. relation id: "
                    + checkedDataId;
            afterCheckDiagramLayout = (DiagramLayoutPart) relatedPart;
        }
        return afterCheckDiagramLayout;
    }
    
    @Override
    public final NameMatcher getNameMatcher() {
    	// Same steps, using the style id and casting to DiagramStylePart.
    	MathValue dataId = drawing.getStyleId();
        DiagramStylePart afterCheckDiagramStyle = null;
        if (null != dataId) {
            String checkedDataId = dataId.value();
            DocumentContext relatedPart = part.getRelatedPart(checkedDataId);
            String msg = "relatedPart should not be null. embedId: "
                    + checkedDataId;
            String imgMsg = "relatedPart should be instance of XWPFDiagramStyle. relation id: "
                    + checkedDataId;
            afterCheckDiagramStyle = (DiagramStylePart) relatedPart;
        }
        return afterCheckDiagramStyle;
    }
    
    @Override
    public final ElementMatcher getElementMatcher() {
    	// Same steps, using the colors id and casting to DiagramColorsPart.
    	MathValue dataId = drawing.getColorsId();
        DiagramColorsPart afterCheckDiagramColors = null;
        if (null != dataId) {
            String checkedDataId = dataId.value();
            DocumentContext relatedPart = part.getRelatedPart(checkedDataId);
            String msg = "relatedPart should not be null. embedId: "
                    + checkedDataId;
            String imgMsg = "relatedPart should be instance of XWPFDiagramColors. relation id: "
                    + checkedDataId;
            afterCheckDiagramColors = (DiagramColorsPart) relatedPart;
        }
        return afterCheckDiagramColors;
    }

}
