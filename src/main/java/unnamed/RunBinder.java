package unnamed;

/**
 * Marks content binders used for runs.
 */
interface RunBinder extends ContentBinder {
    // Marker interface
}
