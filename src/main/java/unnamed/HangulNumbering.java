/*
 * A numbering kind that adds nothing to NumberingBase's own behavior.
 */
package unnamed;

public class HangulNumbering extends NumberingBase {
}
