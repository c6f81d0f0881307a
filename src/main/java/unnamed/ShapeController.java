/*
 * Command handler that adds table, group, picture and frame action handlers to the base set and
 * clears the app's active tool after every dispatch.
 */
package unnamed;

public final class ShapeController extends CommandHandler {

	public ShapeController(EditorView app, Shape context) {
		super(app, context);
	}
	
	@Override
	protected final void registerCommands() {
		super.registerCommands();
		
		commands.register(new TableActionHandler());
		commands.register(new GroupActionHandler());
		commands.register(new PictureActionHandler());
		commands.register(new FrameActionHandler());
	}
	
	@Override
	public final void dispatch(ListLevelAction action) {
		super.dispatch(action);
		getApp().selectActiveTool(null);
	}

}
