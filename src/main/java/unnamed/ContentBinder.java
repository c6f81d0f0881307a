/*
 * Lets an implementer hold a RunProperties3 node until it is cleared.
 */
package unnamed;

interface ContentBinder {
    void setContent(RunProperties3 contentNode);

    void clearContent();
}
