/*
 * Single-method contract; each implementer decides what dispose does.
 */
package unnamed;

public interface Disposable
{
    public void dispose();
}
