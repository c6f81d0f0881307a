/*
 * Keeps a checked flag that only onRedo writes. setChecked is a final method that does nothing, so
 * calls to it have no effect here.
 */
package unnamed;

public abstract class InvertedToggleListener extends CommandHandlerBase
    implements PreviewRefresher.Listener
{

    private boolean checked;

    public InvertedToggleListener()
    {
    }

    public final boolean isChecked()
    {
        return checked;
    }

    @Override
    public void onRedo(boolean flag, SlideCommand slidecommand)
    {
        checked = flag;
    }

    @Override
    public final void setChecked(boolean flag)
    {
    }
}
