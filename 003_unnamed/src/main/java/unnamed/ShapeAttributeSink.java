package unnamed;

/**
 * Receives one TableGrid2 value through setShapeAttributes.
 */
interface ShapeAttributeSink {
    void setShapeAttributes(TableGrid2 ex);
}
