/*
 * Declares the callbacks a traversal invokes on a document model: many visit overloads, chosen at
 * compile time by the count and static types of the arguments, most carrying the DocumentType as
 * context. Alongside them are leave, visitEnd and visitTail counterparts, header and footer
 * handlers that receive String-keyed maps of DiagramDrawingPart, and argument-free flush and
 * dispose. None of the methods has a default body, so every implementation must supply all of
 * them.
 */
package unnamed;

import java.util.HashMap;

public interface ElementVisitor {
    void visit(DocumentType documentType);
    void visit(DocumentType documentType, int visitCount);
    void visit(DocumentType documentType, DirectionBase props);
    void visit(DocumentType arg0, TextDirection textDirection);
    void visit(NamedStyle namedStyle, DocumentType documentType);
    /**
     * Run-level callbacks pair the content with its RunProperties3 and the DocumentType; the
     * longer forms add one or two GroupShapeBase arguments, placed differently from overload to
     * overload.
     */
    void visit(TextElement2 image, RunProperties3 op, DocumentType documentType);
    void visit(TextContent text, RunProperties3 op, DocumentType documentType);
    void visit(TextContent text, RunProperties3 op, DocumentType documentType, GroupShapeBase textRange);
    void visit(TextContent arg0, RunProperties3 arg1, GroupShapeBase arg2, GroupShapeBase arg3, DocumentType documentType);
    void visit(FormatPair arg0, RunProperties3 arg1, DocumentType documentType, GroupShapeBase arg3, GroupShapeBase arg4);
    void visit(FieldChar arg0, RunPropertiesElement arg1, DocumentType documentType);
    void visit(ComposedContent arg0, DocumentType documentType);
    void visit(RsidBase paragraph, DocumentType documentType);
    void visit(RecordView navDocBookmark);
    void visit(ExtentBase positionMap, DocumentType documentType);
    void visit(FontListBase arg0);
    void visit(PropertyBase docGrid);
    void visit(PropertyBase docVar, DocumentType documentType);
    void visit(HeaderFooterBase doc);
    void visit(ContentBase documentType, int visitCount, DocumentType documentType2);
    void visit(FieldBase chunk, DocumentType documentType);
    void visit(DrawingProperties drawing, DocumentType documentType);
    void visit(SectionWrapper documentSettings);
    void visit(DocumentSettings documentSettings);
    void visit(FolderBase numbering);
    void visit(StyleCollection styleDefinitionsPart);
    void visit(TableCellBase tcPr, DocumentType documentType);
    void visit(TableColumn tblGrid, DocumentType documentType);
    /**
     * The two three-argument TableColumn overloads differ only in the middle parameter, so a call
     * passing null there needs a cast to pick one unless one parameter type extends the other.
     */
    void visit(TableColumn tblPr, TableBlock tblGrid, DocumentType documentType);
    void visit(TableColumn tblGrid, DrawingContainer tblPr, DocumentType documentType);
    void visit(TableColumn tblGrid, DrawingContainer tblPr, TableBlock tblPrEx, DocumentType documentType);
    void visit(ProtectionBase arg0, RunProperties3 arg1, DocumentType documentType, GroupShapeBase arg3, GroupShapeBase arg4);
    void visit(RunProperties3 op, DocumentType documentType);
    void visit(RunProperties3 op, TimestampBase documentProtection);
    void visit(boolean isUseProcessorForCurrentSection, HashMap<String, DiagramDrawingPart> layoutDefinitions2);
    void visit(BodyPart.HeaderFooterType currentHeaderFooterType, HashMap<String, DiagramDrawingPart> currentPartStream);
    /**
     * Each leave overload takes the same parameters as a visit overload, so an implementation can
     * match them up.
     */
    void leave(DocumentType documentType);
    void leave(BodyPart.HeaderFooterType currentHeaderFooterType, HashMap<String, DiagramDrawingPart> currentPartStream);
    void visitFooter(BodyPart.HeaderFooterType footerType, HashMap<String, DiagramDrawingPart> footerParts);
    void applyStyles(HashMap<String, DiagramDrawingPart> parts);
    /**
     * flush and dispose take no arguments, so whatever they act on is state kept by the
     * implementation.
     */
    void flush();
    void dispose();
    void visitEnd(DocumentType documentType);
    void visitSection(NamedReference bookmark);
    void visitTail(DocumentType documentType);
    void visitBreak(NamedReference bookmark);
}
