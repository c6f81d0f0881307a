/*
 * On each redo notification, moves the editor to the slide the command touched and then, 200 ms
 * later on the view's thread, sets the tool button and icon from isChecked and marks or clears the
 * presentation's dirty state. For commands other than SlideInsertion, SlideDuplication and
 * SlideElementEdit it also posts a refresh of the slide list's switches.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.SlideView;

import java.util.ArrayList;

/**
 * 命令执行后同步当前幻灯片选择以及按钮和图标的状态.
 */

public final class SlideButtonController extends InvertedToggleListener {

	private View toolButton;
	private ImageView iconView;
	private SlideView slideView;

	public SlideButtonController(SlideView container, View tb, ImageView iv) {
		toolButton = tb;
		iconView = iv;
		slideView = container;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRedo(boolean isMatched, SlideCommand cmd) {
		super.onRedo(isMatched, cmd);
		
		// -1 means no slide to follow, and an empty group keeps it.
		int index = -1;
		// A group follows the slide of its first command. Other commands are followed only when
		// they carry a slide index and are not SlideListCommand.
		if ((!(cmd instanceof SlideListCommand) && cmd != null &&
				cmd.getSlideIndex()!= -1) || cmd instanceof CommandGroup) {
			Presentation ppt = slideView.getOwnerPresentation();
			SlideListController slideShowHolder = ppt.getSlideShowHolder();
			if (cmd instanceof CommandGroup) {
				ArrayList<SlideCommand> commands = ((CommandGroup) cmd).getCommands();
				if(commands.size() > 0){
					index = commands.get(0).getSlideIndex();
				}
			} else {
			    index = cmd.getSlideIndex();
			}
			
			// Only a different slide is followed: a command on slide 3 while slide 1 is current
			// sets panel state, selection, list, editor slide and current slide all to 3.
			if (index != -1 && ppt.getEditorContext().getCurrentSlide() != index) {
				ppt.setPanelState(index);
				slideShowHolder.setSelectedItem(index);
				slideShowHolder.notifyDataSetChanged();
				ppt.getEditorContext().gotoSlide(index);
				ppt.getEditorContext().setCurrentSlide(index);
			}
		}
		
		// Read after super.onRedo and captured as final for the posted tasks.
		final boolean checked = isChecked();
		Runnable task;
		if (checked) {
			// Checked: enable both views, show the first icon, and mark the page controller
			// changed and the presentation dirty, each step guarded against nulls.
			task = new Runnable() {
				@Override
				public void run() {
					toolButton.setEnabled(checked);
					iconView.setEnabled(checked);
					iconView.setImageResource(2130838659);
					if (null != slideView && null != slideView.getOwnerPresentation()
							&& null != slideView.getOwnerPresentation().getEditorContext()
							&& null != slideView.getOwnerPresentation().getEditorContext()
									.getPageController()) {
						slideView.getOwnerPresentation().getEditorContext().getPageController().setChanged(true);
					}
					if (null != slideView && null != slideView.getOwnerPresentation()) {
						slideView.getOwnerPresentation().markDirty();
					}
				}
			};
		} else {
			// Unchecked: disable both views, show the other icon, and clear the dirty mark only
			// when the page controller reports no changes.
			task = new Runnable() {
				@Override
				public void run() {
					toolButton.setEnabled(checked);
					iconView.setEnabled(checked);
					iconView.setImageResource(2130838660);
					if (null != slideView && null != slideView.getOwnerPresentation()
							&& null != slideView.getOwnerPresentation().getEditorContext()
							&& null != slideView.getOwnerPresentation().getEditorContext()
									.getPageController()
							&& !slideView.getOwnerPresentation().getEditorContext()
									.getPageController().hasChanges()) {
						slideView.getOwnerPresentation().clearDirty();
					}
				}
			};
		}
		
		slideView.postDelayed(task, 200);
		// A command that adds or takes out a slide has undo and redo handed back by the slide
		// list's task once the list has followed it; any other command ends its undo or redo here.
		if (!(cmd instanceof SlideInsertion || cmd instanceof SlideDuplication || cmd instanceof SlideElementEdit)) {
			// The list controller is fetched now, not when the task runs.
			final SlideListController slides = slideView.getOwnerPresentation().getSlideShowHolder();
			slideView.postDelayed(new Runnable() {
				@Override
				public void run() {
					slides.updateSwitches();
				}
			}, 200);
		}
	}

	@Override
	public void onStop() {
	}
}
