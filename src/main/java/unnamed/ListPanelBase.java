package unnamed;

import android.util.SparseArray;
import android.view.View;

import cn.norvavio.moffice.writer.Writer;

import java.util.List;

/**
 * A panel of item views, each run by the command registered under the item's id. A tap on an
 * item executes its command, refresh lets every command update its item, and the panel itself is
 * a command that shows it.
 */
public abstract class ListPanelBase extends WriterCommand
{
    private final SparseArray<WriterCommand> commands = new SparseArray<WriterCommand>();

    public ListPanelBase(Writer writer)
    {
        this.writer = writer;
    }

    public abstract boolean isShowing();

    /**
     * The panel's item views; subclasses give them under one of the three names.
     */
    public List<ViewWrapperImpl> getItemViews()
    {
        return null;
    }

    public List<ViewWrapperImpl> getItems()
    {
        return getItemViews();
    }

    public List<ViewWrapperImpl> getPages()
    {
        return getItems();
    }

    public void registerCommand(int id, WriterCommand command)
    {
        commands.put(id, command);
    }

    /**
     * Reserves an icon id for a command registered later; a tap on it does nothing until then.
     */
    public void registerIcon(int id)
    {
        if (commands.indexOfKey(id) < 0)
        {
            commands.put(id, null);
        }
    }

    public WriterCommand getCommand(int id)
    {
        return commands.get(id);
    }

    public void performItemClick(View view)
    {
        WriterCommand command = commands.get(view.getId());
        if (command != null)
        {
            command.execute(new ViewWrapperImpl(view));
        }
    }

    /**
     * Runs the command registered for the item's id, as a tap on its view does.
     */
    public void bindItem(ViewWrapper item)
    {
        WriterCommand command = commands.get(item.getId());
        if (command != null)
        {
            command.execute(item);
        }
    }

    @Override
    public void execute(ViewWrapper item)
    {
        showPanel(item);
    }

    public void showPanel(ViewWrapper item)
    {
    }

    @Override
    public void update(ViewWrapper item)
    {
        item.setEnabled(true);
    }

    /**
     * Updates every item view through its command, while the panel shows.
     */
    public void refresh()
    {
        List<ViewWrapperImpl> items = getPages();
        if (items == null || !isShowing())
        {
            return;
        }
        for (ViewWrapperImpl item : items)
        {
            refreshItem(item);
        }
    }

    public void refreshItem(ViewWrapper item)
    {
        WriterCommand command = commands.get(item.getId());
        if (command != null)
        {
            command.update(item);
        }
    }

    /**
     * Lets the command registered for id bring its items up to date, whether or not the panel
     * shows.
     */
    public void refreshCommand(int id)
    {
        WriterCommand command = commands.get(id);
        List<ViewWrapperImpl> items = getPages();
        if (command == null || items == null)
        {
            return;
        }
        for (ViewWrapperImpl item : items)
        {
            if (item.getId() == id)
            {
                command.update(item);
            }
        }
    }

    public void onDetached(ViewWrapper item)
    {
    }

    @Override
    public void dispose()
    {
        for (int i = 0; i < commands.size(); i++)
        {
            WriterCommand command = commands.valueAt(i);
            if (command != null)
            {
                command.dispose();
            }
        }
        commands.clear();
    }
}
