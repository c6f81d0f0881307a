package unnamed;

/**
 * Adds shape outline, effect, text, line and fill handlers to the base set.
 */
public final class ViewController extends CommandHandler {

	public ViewController(EditorView app, Shape context) {
		super(app, context);
	}
	
	@Override
	protected final void registerCommands() {
		// Runs from the CommandHandler constructor, so the base handlers register first and only
		// base state exists yet.
		super.registerCommands();
		
		commands.register(new ShapeOutlineActionHandler());
		commands.register(new ShapeEffectActionHandler());
		commands.register(new ShapeTextActionHandler());
		commands.register(new ShapeLineActionHandler());
		commands.register(new ShapeFillActionHandler());
	}
	
	@Override
	public final void dispatch(ListLevelAction action) {
		// Adds nothing to the base dispatch.
		super.dispatch(action);
	}

	/** Inserts a slide: the triple gives its index and the layout and master it takes. */
	public final void insertAt(IntTriple slide) {
		dispatch(slide);
	}

	public final void execute(ListLevelAction action) {
		dispatch(action);
	}

	/** Hands an edit request to the handlers, as dispatch does. */
	public final void submit(ListLevelAction action) {
		dispatch(action);
	}
}
