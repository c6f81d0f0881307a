package unnamed;

/**
 * Marker type
 */
interface TextBinder extends ContentBinder {
}
