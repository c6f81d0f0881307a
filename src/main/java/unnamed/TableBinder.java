package unnamed;

/**
 * Marks content binders used for tables.
 */
interface TableBinder extends ContentBinder {
    // Marker interface
}
