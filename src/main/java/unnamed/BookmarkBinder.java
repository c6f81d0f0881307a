package unnamed;

/**
 * Marker interface
 */
interface BookmarkBinder extends ContentBinder {
}
