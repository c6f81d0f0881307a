/*
 * Overrides finalize only to call the superclass finalize.
 */
package unnamed;

public class FinalizingActionHandler extends ActionHandler
{
    @Override
    public void finalize() throws Throwable
    {
        super.finalize();

    }

}
