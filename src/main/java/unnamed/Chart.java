/*
 * Declares what a chart supports: chart type and style id, row and column colours and swapping,
 * drawing to a canvas object or a path, editing data cells and resetting the data source, and
 * opening or saving by path. One save overload returns the Relationship list and may throw
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public interface Chart {
    ChartType getChartType();

    void setChartType(ChartType type, short subType);

    boolean canSwapRowCol();

    int getRowColor(int index);

    int getColColor(int index);

    short getStyleId();

    void setStyleId(short styleId);

    void setPixelsToPoints(float f);

    void swapRowCol();

    void draw(Object canvas, int left, int top, int width, int height);

    void draw(String path, int left, int top, int width, int height);

    void onEditData(int row, int col);

    void resetDataSource();

    void save(String path, String mode, String keyInfo, int compressMode);

    List<Relationship> save(String path) throws IOException;

    void open(String path);

    void open(String path, String mode);
}
