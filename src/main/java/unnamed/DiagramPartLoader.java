/*
 * Helpers for diagram parts on top of BodyHandler. loadDiagramLayout reads a part's relationship
 * list, and collectDiagramParts turns the diagram-layout entries of such a list into a map from
 * relationship id to the part looked up in the document. Callers load the relationships first and
 * then collect from them, checking for the null that loading returns on a format error.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.util.HashMap;

public abstract class DiagramPartLoader extends BodyHandler {
    private static final String TAG = null;

    /**
     * Always passes 0 as the final argument to BodyHandler.
     */
    public DiagramPartLoader(ElementVisitor redlineWriter, DocumentContext documentRelations, DocumentType documentWriter) {
        super(redlineWriter, documentRelations, documentWriter, 0);
    }

    public static OpcRelationships loadDiagramLayout(DocumentContext diagramDrawing) {
        OpcRelationships diagramDrawingRelations;
        FieldValue diagfieldValue = diagramDrawing.getFieldValue();
        try {
            diagramDrawingRelations = diagfieldValue.getRelationships();
        } catch (InvalidFormatException e) {
            Log.e(TAG, "InvalidFormatException: ", e);
            diagramDrawingRelations = null;
        }
        return diagramDrawingRelations;
    }

    /**
     * Entries whose type differs or whose id is null or empty are skipped. A repeated id keeps the
     * last part, and a part of another type fails the cast with ClassCastException.
     */
    public static HashMap<String, DiagramDrawingPart> collectDiagramParts(DocumentContext documentRelations, OpcRelationships diagramLayRelations) {
        DocumentContext relatedPart;
        String diagramDrawingType = OpcConstants.DIAGRAM_LAYOUT.getValue();
        HashMap<String, DiagramDrawingPart> result = new HashMap<>();
        int relCount = diagramLayRelations.size();
        for (int i = 0; i < relCount; i++) {
            OpcRelationship relation = diagramLayRelations.get(i);
            String type = relation.getType();
            if (type != null && diagramDrawingType.equals(type)) {
                String relId = relation.getId();
                if (relId != null && relId.length() > 0) {
                    relatedPart = documentRelations.getPart(relId);
                    String nullMessage = "relatedPart should not be null. relId: " + relId;
                    String typeMessage = "relatedPart should be instance of XWPFDiagramLayout. relId: " + relId;
                    result.put(relId, (DiagramDrawingPart) relatedPart);
                }
            }
        }
        return result;
    }
}
