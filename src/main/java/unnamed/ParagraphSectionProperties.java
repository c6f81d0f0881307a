/*
 * Section properties handler bound to "pPr/sectPr"; start and end handling come from
 * SectionPropertiesHandler.
 */
package unnamed;

final class ParagraphSectionProperties extends SectionPropertiesHandler {
    public ParagraphSectionProperties(ElementVisitor context, DocumentContext part) {
        super(context, part);
    }

    @Override
    public final String tagName() {
        return "pPr/sectPr";
    }
}
