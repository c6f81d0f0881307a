/*
 * The two kinds the header probes report: spreadsheet (ET) or word document.
 */
package unnamed;

public enum DocKind {
    ET,
    WORD;
}
