/*
 * File kinds returned by FileTypeUtils.getFileType, with TXT its fallback.
 */
package unnamed;

public enum FileType {

  DOC,

  PPTX,

  PPT,

  XLSX,

  XLS,

  CSV,

  TXT,
  DOCX,
  PDF,
  HTML

}
