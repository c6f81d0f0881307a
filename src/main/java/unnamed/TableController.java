/*
 * Extends the base command handler with seven more action handlers by overriding registerCommands,
 * which the base constructor calls, so these register after the base four; dispatch and everything
 * else come unchanged from CommandHandler.
 */
package unnamed;

public final class TableController extends CommandHandler {

	private NodeRange selection = null;
	
	public TableController(EditorView app, Shape context) {
		super(app, context);
	}
	
	/**
	 * Runs during CommandHandler construction, before this class's own field initializer runs.
	 */
	@Override
	protected final void registerCommands() {
		// Called first so the base handlers register ahead of these.
		super.registerCommands();
		
		this.commands.register(new RowActionHandler());
		this.commands.register(new ColumnActionHandler());
		this.commands.register(new ChartActionHandler());
		this.commands.register(new PresetShapeActionHandler());
		this.commands.register(new TableStyleActionHandler());
		this.commands.register(new CellActionHandler());
		this.commands.register(new BorderActionHandler());
	}
}
