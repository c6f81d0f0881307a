/*
 * Handles del elements through RevisionHandler's start logic; this class only defines the tag
 * name.
 */
package unnamed;

public final class DeletionHandler extends RevisionHandler {
  public DeletionHandler(ElementVisitor writer, DocumentContext relationships, DocumentType partType) {
    super(writer, relationships, partType);
  }

  @Override
  public final String tagName() {
    return "del";
  }
}
