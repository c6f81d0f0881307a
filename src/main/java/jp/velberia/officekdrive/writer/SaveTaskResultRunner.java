/*
 * Applies a finished save task's result to the owning writer on the thread that runs it.
 */
package jp.velberia.officekdrive.writer;

import jp.velberia.officekdrive.OfficeApp;

final class SaveTaskResultRunner
  implements Runnable
{
  private Writer.SaveTask task;
  private Integer result;

  SaveTaskResultRunner(Writer.SaveTask task, Integer result)
  {
    this.task = task;
    this.result = result;
  }
  
  @Override
  public final void run()
  {
    // Any result other than 1 does nothing here.
    if (1 == result.intValue())
    {
      if (task.savePath != null)
      {
        // Only a save-as adds the path to history and makes it the writer's file path.
        if (task.owner.saveAsInProgress)
        {
          OfficeApp.getInstance().addToHistory(task.savePath);
          task.owner.filePath = task.savePath;
        }
        task.owner.refreshDocumentInfo();
      }
      // This is reached even when savePath is null.
      task.owner.onSaveComplete(true);
    }
  }
}
