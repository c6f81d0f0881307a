package unnamed;

/**
 * Marks content binders used for drawings.
 */
interface DrawingBinder extends ContentBinder {
    // Marker interface
}
