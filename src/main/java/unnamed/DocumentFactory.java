/*
 * Maps a presentation format to a new PresentationDocument for both PPT and PPTX; any other format
 * constant yields null.
 */
package unnamed;

public final class DocumentFactory {
	public static SlideDocument create(PresentationFormat type) {
        SlideDocument doc = null;
        switch (type) {
            case IMPRESS_PPT:
            case IMPRESS_PPTX:
                doc = new PresentationDocument();
                break;
        }
        return doc;
	}
}
