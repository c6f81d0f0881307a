/*
 * Picks the default extension for the save-as dialog from the writer's supportedExtensions table.
 */
package jp.velberia.officekdrive.writer;

import jp.velberia.officekdrive.OfficeApp;

final class DefaultExtensionProvider
  implements jp.velberia.officekdrive.common.beans.SaveAsDialog.ExtensionProvider
{
  private Writer writer;

  DefaultExtensionProvider(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final String getDefaultExtension()
  {
    String name = this.writer.getDocumentName();
    String extension = OfficeApp.getInstance().isPlainTxtFile(name) ? Writer.supportedExtensions[1] : Writer.supportedExtensions[0];
    // A new document from the "memo" template always gets index 1. Otherwise a name that
    // isPlainTxtFile accepts gets index 1, and any other name gets index 0. getTemplateType is
    // read only for new documents.
    return this.writer.isNewDocument() && this.writer.getTemplateType().equals("memo") ? Writer.supportedExtensions[1] : extension;
  }
}
