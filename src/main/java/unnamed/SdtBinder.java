package unnamed;

/**
 * Marks content binders used for sdt elements.
 */
interface SdtBinder extends ContentBinder {
    // Marker interface
}
