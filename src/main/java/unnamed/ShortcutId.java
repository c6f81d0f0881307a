/*
 * Four shortcut identifiers; their ordinals follow declaration order starting at zero.
 */
package unnamed;

public enum ShortcutId {
   shortID_defaulthistory,
   shortID_browsefolders,
   shortID_alldocuments,
   shortID_roaming
}
