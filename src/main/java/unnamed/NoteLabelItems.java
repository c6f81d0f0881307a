/*
 * Seven click listener slots for the note label grid, in grid order; the second, third and sixth
 * slots are null, and NoteLabelPanel binds each slot to its matching grid view.
 */
package unnamed;

public final class NoteLabelItems
{
  public ToolbarButton.ButtonListener firstItem = new NoteItemAction();
  public ToolbarButton.ButtonListener secondItem = null;
  public ToolbarButton.ButtonListener thirdItem = null;
  public ToolbarButton.ButtonListener fourthItem = new ShowNoteDialogAction();
  public ToolbarButton.ButtonListener fifthItem = new DismissAndRunAction();
  public ToolbarButton.ButtonListener sixthItem = null;
  public ToolbarButton.ButtonListener seventhItem = new ThrottledAction();
}
