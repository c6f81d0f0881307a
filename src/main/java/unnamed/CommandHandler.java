/*
 * Routes edit actions for one shape to registered action handlers. The registry turns an action
 * into commands. dispatch wraps several commands in a CommandGroup, or takes a single one as it
 * is, and pushes the result on the app's action manager. It then copies the command's modified and
 * persistent flags back onto the action.
 */
package unnamed;

import java.util.ArrayList;

public class CommandHandler {

	protected ActionRegistry commands = new ActionRegistry(this);
	private EditorView app;
	private Shape context;

	public CommandHandler(EditorView app, Shape context) {
		this.app = app;
		this.context = context;
		// Called from the constructor, so a subclass override runs before that subclass's own
		// fields are initialized; only commands, set by the field initializer above, is ready.
		registerCommands();
	}
	
	public final Shape getContext() {
		return context;
	}

	/** The shape that the handler edits, as getContext gives it. */
	public final Shape getShape() {
		return context;
	}

	public final Shape getValue() {
		return context;
	}

	/** The tree of the part that holds the shape edited. */
	public final TextRunList getTextDocument() {
		// Null when either the shape or its node is missing.
		return context == null || context.getNode() == null ? null : context.getNode().getRunList();
	}
	
	protected void registerCommands() {
		this.commands.register(new ConnectorActionHandler());
		this.commands.register(new ImageActionHandler());
		this.commands.register(new TextActionHandler());
		this.commands.register(new ShapeFrameActionHandler());
	}

	public void onActivate() {
		
	}
	
	public final EditorView getApp() {
		return app;
	}
	
	public void onDetach() {
		
	}
	
	public void dispatch(ListLevelAction action) {
		 ArrayList<SlideCommand> commands = this.commands.createActions(action);      
	     SlideCommand wrapper = null;
	     
	     // With no commands, wrapper stays null, nothing is pushed and the action's flags are left
	     // unchanged.
	     if (commands.size() > 1) {
	    	 wrapper = new CommandGroup(this, commands);
	     } else if (commands.size() == 1) {
	    	 wrapper = commands.get(0);
	     }
		
	     boolean modified = false;
	     
	     if (wrapper != null) {
	    	 System.out.printf("get cmd: %s\n", wrapper.toString());
	    	 
	    	 this.app.getActionManager().push(wrapper);
	    	 
	         modified = wrapper.isModified() ? true : false;
	         boolean persistent = wrapper.isPersistent() ? true : false;
	         
	         action.setModified(modified);
	         action.setPersistent(persistent);
	     }
	     
	     // Only a modified command marks the first selected shape's text body as changed; a shape
	     // without a text body is skipped.
	     if (modified && app.getSelection().getFirst().getTextBody() != null) {
	    	 app.getSelection().getFirst().getTextBody().setChanged(modified);
	     }
	}
	
	public final void setContext(Shape context) {
		this.context = context;
	}
	
	public void deactivate() {
		
	}
}
