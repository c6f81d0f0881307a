/*
 * Keeps a checked flag that is written only through setChecked, which subclasses may override and
 * chain to. onRedo is final and does nothing.
 */
package unnamed;

public abstract class ToggleListener extends CommandHandlerBase
    implements PreviewRefresher.Listener
{

    private boolean checked;

    public ToggleListener()
    {
    }

    public final boolean isChecked()
    {
        return checked;
    }

    @Override
    public final void onRedo(boolean flag, SlideCommand slidecommand)
    {
    }

    @Override
    public void setChecked(boolean flag)
    {
        checked = flag;
    }
}
