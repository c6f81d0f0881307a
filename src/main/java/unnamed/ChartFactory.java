/*
 * Builds a Chart for a given chart type and subtype, and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ChartFactory {
    Chart createChart(ChartType type, short subType) throws IOException;
}
