/*
 * Two media kinds, PICTURE and OLE, passed to every registry lookup.
 */
package unnamed;

/**
  * 媒体类型
  **/
public enum MediaType {
    PICTURE, OLE
}
