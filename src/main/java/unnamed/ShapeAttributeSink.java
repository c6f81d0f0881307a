package unnamed;

/**
 * Receives one TableGridElement value through setShapeAttributes.
 */
interface ShapeAttributeSink {
    void setShapeAttributes(TableGridElement ex);
}
