package cn.norvavio.moffice.service.doc;

/**
 * Picture formats a page can be saved in: bitmaps of 24 bits in colour or grey, of 8 bits grey or
 * of 1 bit, PNG, or JPEG.
 */
public enum PictureFormat {
    BMP24,
    BMP24GRAY,
    BMP8GRAY,
    BMP1,
    PNG,
    JPEG
}
