/*
 * Groups the presenter and the four button listeners that BulletNumberPanel binds to its option
 * views. The constructor fills three listeners and leaves thirdOption null. presenter is not
 * assigned here, so it must be set before the panel uses it.
 */
package unnamed;

import android.view.View;
import cn.norvavio.moffice_eng.R;

public final class BulletNumberData
{
    public ToolbarButton.ButtonListener firstOption;
    public NumberPresenter presenter;
    public ToolbarButton.ButtonListener restartOption;
    public ToolbarButton.ButtonListener secondOption;
    public ToolbarButton.ButtonListener thirdOption;
    
    public BulletNumberData() {
        this.firstOption = new CommandItem();
        this.thirdOption = null;
        this.secondOption = new ToggleCommandItem();
        this.restartOption = new ToolbarButton.ButtonListener() {
            // Filled on the first click and reused after that, so the registry lookup runs once
            // per listener instance.
            Command command;
            
            @Override
            public final void onItemClick(final View view) {
                // The current panel is dismissed before the restart command runs.
                PanelController.current().dismiss();
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_clipBtn);
                }
                ((RestartCommand)this.command).restart();
            }
            
            @Override
            public final void updateItemState(final View view) {
            }
        };
    }
}
