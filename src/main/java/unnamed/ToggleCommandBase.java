package unnamed;

import android.view.View;

/**
 * A writer command that an edition can switch off. Each of isAvailable, isSupported, isDisabled
 * and isOptionEnabled answers true when a FeatureChecker flag turns the feature off; the item is
 * then hidden and never runs. Otherwise execute and update go to onExecute and onUpdate, which by
 * default go on to doExecute and doUpdate.
 */
public abstract class ToggleCommandBase extends WriterCommand
{
    public boolean isAvailable()
    {
        return false;
    }

    public boolean isSupported()
    {
        return false;
    }

    public boolean isDisabled()
    {
        return false;
    }

    public boolean isOptionEnabled()
    {
        return false;
    }

    private boolean isSwitchedOff()
    {
        return isAvailable() || isSupported() || isDisabled() || isOptionEnabled();
    }

    @Override
    public final void execute(ViewWrapper item)
    {
        if (!isSwitchedOff())
        {
            onExecute(item);
        }
    }

    @Override
    public final void update(ViewWrapper item)
    {
        if (isSwitchedOff())
        {
            item.setVisibility(View.GONE);
            return;
        }
        item.setVisibility(View.VISIBLE);
        onUpdate(item);
    }

    public void onExecute(ViewWrapper item)
    {
        doExecute(item);
    }

    public void onUpdate(ViewWrapper item)
    {
        doUpdate(item);
    }

    public void doExecute(ViewWrapper item)
    {
    }

    public void doUpdate(ViewWrapper item)
    {
    }

    /**
     * The shell's state item of the given kind (6 is the share state).
     */
    public Object getController(int kind)
    {
        return writer.getViewState().getPanel(kind);
    }
}
