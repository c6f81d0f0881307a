package cn.norvavio.moffice;

/**
 * The file formats that the presentation editor saves in; a constant's lower-case name is the
 * file's extension.
 */
public enum FileFormat {
    PPTX
}
