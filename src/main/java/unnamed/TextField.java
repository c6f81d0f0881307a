/*
 * Text content with a field code string and a boxed field number.
 */
package unnamed;

/** field instruction */
public abstract class TextField extends TextContent {

  public abstract String getFieldCode();

  public abstract Integer getFieldNumber();
}
