/*
 * Resolves the image part behind a chart reference by looking up the reference's relation id among
 * the owning part's related parts.
 */
package unnamed;

public final class ChartPartResolver extends ImageHolder {

    private ChartReference graphicData;
    private DocumentContext part;

    public ChartPartResolver(ChartReference graphicData,
                             DocumentContext part) {
        this.graphicData = graphicData;
        this.part = part;
    }
    
    /**
     * @see ImageHolder#getImagePart()
     */
    @Override
    public final ImagePart getImagePart() {
        ImagePart afterCheckImagePart = null;
        MathValue embeded = this.graphicData.getId();
        // A missing id object or a null id value both leave the result null, and no lookup is
        // made.
        String embedId = null == embeded ? null : embeded.value();
        if (embedId != null) {
            DocumentContext relatedPart = this.part.getRelatedPart(embedId);
            String msg = "relatedPart should not be null. embedId: "
                    + embedId;
            String imgMsg = "relatedPart should be instance of XWPFChartData. embedId: "
                    + embedId;
            // The related part is cast directly, so a part that is not an ImagePart raises
            // ClassCastException.
            afterCheckImagePart = (ImagePart) relatedPart;
        }
        
        return afterCheckImagePart;
    }
}
