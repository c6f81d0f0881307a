package unnamed;

/**
 * Marks content binders used for field characters.
 */
interface FieldCharBinder extends ContentBinder {
    // Marker interface
}
