package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;

/**
 * Applies the bullet that apply last handed it to the paragraphs of the presentation's text
 * selection. The selection's own bullet is the one the toolbar last read into
 * SlideMenuController.
 */
public abstract class BulletCommand extends Command {

	private final String actionName;
	private BulletSpec spec;

	protected BulletCommand(String actionName) {
		this.actionName = actionName;
	}

	public final void apply(BulletSpec spec) {
		this.spec = spec;
	}

	@Override
	public boolean isEnabled() {
		return FontColorCommand.textTool(Presentation.getInstance()) != null;
	}

	@Override
	public void execute() {
		Presentation presentation = Presentation.getInstance();
		if (spec == null || !isEnabled()) {
			return;
		}
		presentation.getSlideView().getEditorView().execute(
				new IncreaseListLevelAction(actionName, spec.getFontName(), spec.getProperties()));
		presentation.markDirty();
	}

	/** Whether the selection has no bullet. */
	protected static boolean isNoneSelected() {
		return SlideMenuController.getInstance().getBulletType() == BulletType.TextBulletType_buNone;
	}
}
