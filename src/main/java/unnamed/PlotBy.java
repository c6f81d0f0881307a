/*
 * Whether chart series are plotted by columns or rows, or xlUnknow.
 */
package unnamed;

public enum PlotBy {
    xlColumns,

    xlRows,

    xlUnknow;
}
