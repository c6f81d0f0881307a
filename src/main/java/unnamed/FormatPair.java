/*
 * Pairs a DefaultFormat with a ParagraphFormat2 as one document node.
 */
package unnamed;

public abstract class FormatPair implements DocumentNode {

  public abstract DefaultFormat getDefaultFormat();

  public abstract ParagraphFormat2 getFormat();
}
