/*
 * Chart writer that adds nothing beyond setting elementType to 11.
 */
package unnamed;

public final class ChartDefaultsWriter extends ChartWriter {

    public ChartDefaultsWriter() {
        elementType = 11;
    }
}
