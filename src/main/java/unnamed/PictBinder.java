package unnamed;

/**
 * Marks content binders used for legacy pictures.
 */
interface PictBinder extends ContentBinder {
    // Marker interface
}
