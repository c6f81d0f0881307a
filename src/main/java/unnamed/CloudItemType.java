/*
 * Item kinds; the list parsers set three of them from type text.
 */
package unnamed;

public enum CloudItemType
{
    FOLDER,
    FILE,
    DELETED,
    WaitingForWeb
}
