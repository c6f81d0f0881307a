package unnamed;

/**
 * A field in the document tree: its result nodes, and the field code it stands for (such as
 * HYPERLINK "target").
 */
public abstract class FieldBase implements Decorated {

  public abstract Decorated[] getChildren();

  public abstract String toFieldCode();
}
