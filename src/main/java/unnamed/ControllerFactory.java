/*
 * Picks a command handler from a shape's exact runtime class: a TableController for SlideBox and a
 * TextSelectTool for the other three.
 */
package unnamed;

public final class ControllerFactory {
	
	private EditorView app;
	
	public ControllerFactory(EditorView app) {
		this.app = app;
	}
	
	public final CommandHandler createController(Shape shape) {
		CommandHandler controller = null;
		
		if (shape != null) {
			// Matching by getClass().equals means a subclass, any other class or a null shape
			// yields null.
			if (shape.getClass().equals(SlideBox.class)) {
				controller = new TableController(app, shape);
			} else if (shape.getClass().equals(ShapeBox.class)) {
				controller = new TextSelectTool(app, shape);
			} else if (shape.getClass().equals(ConnectorBox.class)) {
				controller = new TextSelectTool(app, shape);
			} else if (shape.getClass().equals(SimpleValue.class)) {
				controller = new TextSelectTool(app, shape);
			}
		}
		
		return controller;
	}
}
