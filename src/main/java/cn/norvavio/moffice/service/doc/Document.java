package cn.norvavio.moffice.service.doc;

import android.graphics.Canvas;

/**
 * A document opened through the office service, read as pages: each page is getPageWidth by
 * getPageHeight points, and drawPage draws one on a canvas of that size.
 */
public interface Document {
    int getPageCount();

    int getPageWidth();

    int getPageHeight();

    void drawPage(int index, Canvas canvas);

    void close();
}
