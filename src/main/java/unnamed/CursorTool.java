/*
 * Draws a blinking text caret for an edit session. A BlinkTask loop flips the shared cursorOn flag
 * every 500 ms and invalidates the page view, and draw paints a line about 2 pixels wide along one
 * edge of cursorRect only while that flag is on. stop and endDrag only set the task's cancel flag,
 * while abort also hides the caret and repaints the current page.
 */
package unnamed;

public final class CursorTool implements EditorTool 
{  
	public boolean running = false;
	/**
	 * Blink phase, written by the BlinkTask loop and read by draw.
	 */
	boolean cursorOn = false;
	public EditHandler owner;
	/**
	 * Caret rectangle in the transformed space that draw sets up; its edges give the line that is
	 * drawn.
	 */
	public Bounds cursorRect = new Bounds();
	private ArgbColor cursorColor = new ArgbColor(0xFF00008B);
	
	public BlinkTask blinkTask;

	private SelectionRange selection;
	
	public CursorTool(EditHandler locker) 
	{
		owner = locker;
	}

	@Override
	public final void setSelection(SelectionRange aSelection)
	{
		selection = aSelection;
	}

	@Override
	public final boolean isRunning()
	{
		return running;
	}
	
	@Override
	public final void abort()
	{
		this.stop();
		// abort needs blinkTask to be set; stop checks it for null first.
		blinkTask.cancel();
	}

	@Override
	public final Bounds getCursorRect()
	{
		return cursorRect;
	}

	@Override
	public final SelectionRange getSelection()
	{
		return selection;
	}

	@Override
	public final void endDrag()
	{
		this.stop();
	}

	@Override
	public final void draw(GraphicsContext graphicsContext)
	{
		TextEditController wwController = ((TextEditController)owner);
		
		DocumentView caretController = wwController.session.getDocumentView();
		
		if (graphicsContext == null) return;
		
		Transform technique = graphicsContext.getTransform();
		
		// Nothing is drawn outside EDIT mode.
		if (caretController.getEditState().getMode().equals(EditMode.EDIT))
		{
			if (wwController == null || wwController.getCaretNode() == null)
			{
				// Without a caret node the blink loop is cancelled, which also hides the caret and
				// repaints the page.
				if (this.isRunning()) this.abort();
				
				// When in line selection mode, we don't draw a cursor
				if (wwController.session.getActiveController() instanceof TableEditController && 
						((TableEditController)wwController.session.getActiveController()).isLineSelection())
				{
					return;
				}
			}
			else
			{
				float ratio = caretController.getViewport().getZoom();
				
				// push saves the graphics state that the transform and clip changes below alter;
				// pop restores it.
				graphicsContext.push();
				
				technique.mapping = MappingMode.MAP_PIXELX; 
				Position cursorPos = caretController.getViewport().getCaret().getPosition(-1, 0, 0, new Position());
				
				// The caret position is divided by the zoom and then scaled back up by it, so the
				// origin lands on the caret's pixel position.
				technique.origin.set(cursorPos.getX() / ratio, cursorPos.getY() / ratio);
				technique.setScale(ratio);
				graphicsContext.setClip((Clip)null);
				
				// Blink
				if (cursorOn)
				{
					graphicsContext.getPen().setStyle(0);
					graphicsContext.getPen().setColor(cursorColor); 
					
					
					// Draw the cursor depending to the block direction
					if (wwController.getDirection() == Direction.HORZ)
					{
						// Horizontal
						graphicsContext.setLineWidth( 2.0F / graphicsContext.getTransform().scaleX );
						// Horizontal text gets a vertical bar on the left edge of cursorRect; the
						// line width is divided by the scale so it stays near 2 pixels, for
						// example 1.0 at zoom 2.
						graphicsContext.drawLine(
								new Point2( cursorRect.getMinX(), cursorRect.getMinY()),
								new Point2( cursorRect.getMinX(), cursorRect.getMaxY()));
					}
					else
					{
						// Vertical
						graphicsContext.setLineWidth( 2.0F / graphicsContext.getTransform().scaleY );
						// Otherwise the caret is a horizontal bar along the bottom edge of
						// cursorRect.
						graphicsContext.drawLine(
							new Point2(cursorRect.getMinX(), cursorRect.getMaxY()),
							new Point2(cursorRect.getMaxX(), cursorRect.getMaxY()));
					}
				}
				
				graphicsContext.pop();
			}
		}
	}
		
	public final void stop()
	{
		running = false;

		if (blinkTask != null)
		{
			blinkTask.stop();
		}
	}
  
	public final class BlinkTask implements Runnable
    {
        CursorTool owner;
        private volatile boolean cancelled;
  
        public BlinkTask(CursorTool aTextCursor)
        {
            owner = aTextCursor;
        }
  
        /**
         * Marks the loop finished, turns the caret off and invalidates the current page so it is
         * redrawn without the caret.
         */
        public final void cancel()
        {
        	if (!cancelled) cancelled = true;
        	
            cursorOn = false;
            int page = ((EditController)CursorTool.this.owner).session.getDocumentView().getViewport().getCurrentPage();      
            ((EditController)CursorTool.this.owner).session.getDocumentView().getPages().getPage(page).invalidate();
        }
  
        @Override
        public final void run()
        {
            // Only the cancelled flag ends the loop; an interrupt during the sleep is printed and
            // the loop goes on.
            while (!cancelled)
            {
                cursorOn = !cursorOn;
                // The page is repainted only when a page view with a surface exists.
                PageView state = ((EditController)owner.owner).pageView;
                if (state != null && state.getSurface() != null)
                {
                	state.invalidate();
                }
                
                try
                {
                  Thread.sleep(500);
                }
                catch (InterruptedException e)
                {
                  e.printStackTrace();
                }
            }
        }
  
        /**
         * Ends the loop at its next check, without hiding the caret or repainting.
         */
        public final void stop()
        {
        	cancelled = true;
        }
    }
}
