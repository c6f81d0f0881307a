/*
 * Writes a text value into one spreadsheet cell, either when a Set_cell_value event arrives on the
 * shared event bus or when a caller invokes setCellValue directly. The constructor subscribes the
 * event listener, and onDestroy unsubscribes it and clears the controller and context, so
 * setCellValue must not run after onDestroy. setCellValue hands the edit to
 * MainThreadRunner.execute, and that job writes or validates the value inside an edit transaction
 * while holding the sheet's edit lock. A Working indicator is scheduled 20 ms after the job is
 * queued and is cleared once the job ends, and the outcome reaches the caller's listener through
 * MainThreadRunner.post.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;
import cn.norvavio.moffice_eng.R;

public final class CellValueWriter
  implements ImeActionSource
{
  SheetController workbook;
  Context context;
  /**
   * Reads args as row, column and sheet index (Integers) followed by the value (String). Fewer
   * arguments or other types make the casts throw. It passes a null listener, so event-driven
   * writes report no result.
   */
  private SpreadsheetEventBus.EventListener setCellValueListener = new SpreadsheetEventBus.EventListener()
  {
    @Override
    public final void onEvent(Object[] args)
    {
      int row = ((Integer)args[0]).intValue();
      int column = ((Integer)args[1]).intValue();
      int sheetIndex = ((Integer)args[2]).intValue();
      String value = (String)args[3];
      CellValueWriter.this.setCellValue(row, column, sheetIndex, value, null);
    }
  };
  /**
   * Posted with a 20 ms delay, so an edit that finishes sooner never raises the Working state.
   */
  final Runnable startWorkingRunnable = new Runnable()
  {
    @Override
    public final void run()
    {
      SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Working, Boolean.valueOf(true));
    }
  };
  final Runnable stopWorkingRunnable = new Runnable()
  {
    @Override
    public final void run()
    {
      // Removing the pending start first keeps a fast edit from posting Working=true after the
      // false event has already gone out.
      MainThreadRunner.removeCallbacks(startWorkingRunnable);
      SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Working, Boolean.valueOf(false));
    }
  };
  
  public CellValueWriter(SheetController sheetController, Context context)
  {
    workbook = sheetController;
    this.context = context;
    SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Set_cell_value, setCellValueListener);
  }
  
  /**
   * Static entry point the anonymous edit job uses to queue an error dialog for a validation
   * message id.
   */
  static void showErrorDialog(CellValueWriter editor, int messageId)
  {
    MainThreadRunner.post(new ErrorDialogRunnable(editor, messageId));
  }
  
  @Override
  public final void onDestroy()
  {
    // Unregistering before the fields are cleared keeps a later event from reaching setCellValue,
    // which dereferences workbook.
    SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Set_cell_value, setCellValueListener);
    workbook = null;
    context = null;
  }
  
  @Override
  public final void setCellValue(final int row, final int column, final int sheetIndex, final String value, final ImeActionSource.ImeActionListener listener)
  {
    // When the displayed text already equals the new value, no transaction, lock or Working
    // indicator is used, and the listener gets 3. A null value never equals the text, so it goes
    // on to the edit.
    if (workbook.getSheet(sheetIndex).getCellText(row, column).equals(value))
    {
      if (listener != null) {
        listener.onImeResult(3);
      }
      return;
    }
    // The transaction is fetched on the calling thread before the job is queued.
    final EditTransaction transaction = workbook.getTransaction();
    MainThreadRunner.postDelayed(startWorkingRunnable, 20);
    MainThreadRunner.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        BookHolder sheet = CellValueWriter.this.workbook.getSheet(sheetIndex);
        // The lock covers start, write or validation, and commit or rollback, and the finally
        // block releases it even after an exception.
        sheet.getEditLock().lock();
        int i;
        try
        {
          transaction.start();
          ValidationBounds rule = sheet.getDataValidation().findRule(row, column);
          // With no validation rule for the cell, the raw value is stored and committed, and the
          // edit counts as applied (i = 1).
          if (rule == null)
          {
            sheet.setCellRawValue(row, column, value);
            CellEditNotifier.getInstance().getListener().onCellEdited(row, column);
            transaction.commit();
            i = 1;
          }
          else
          {
            // The listener's onCellEdited fires whatever the result is. Each error kind shows its
            // own message and rolls back.
            DataValidation.Result result = sheet.getDataValidation().validate(rule, row, column, value);
            CellEditNotifier.getInstance().getListener().onCellEdited(row, column);
            if (result == DataValidation.Result.INT_ERROR)
            {
              CellValueWriter.showErrorDialog(CellValueWriter.this, R.string.et_validation_whole_number);
              transaction.rollback();
            }
            else if (result == DataValidation.Result.SERIES_ERROR)
            {
              CellValueWriter.showErrorDialog(CellValueWriter.this, R.string.et_validation_list);
              transaction.rollback();
            }
            else if (result == DataValidation.Result.DATE_ERROR)
            {
              CellValueWriter.showErrorDialog(CellValueWriter.this, R.string.et_validation_date);
              transaction.rollback();
            }
            else if (result == DataValidation.Result.CUSTOM_ERROR)
            {
              CellValueWriter.showErrorDialog(CellValueWriter.this, R.string.et_validation_custom);
              transaction.rollback();
            }
            else if (result == DataValidation.Result.TEXT_LEN_ERROR)
            {
              CellValueWriter.showErrorDialog(CellValueWriter.this, R.string.et_validation_text_length);
              transaction.rollback();
            }
            else if (result == DataValidation.Result.DECIMAL_ERROR)
            {
              CellValueWriter.showErrorDialog(CellValueWriter.this, R.string.et_validation_decimal);
              transaction.rollback();
            }
            else if (result == DataValidation.Result.TIME_ERROR)
            {
              CellValueWriter.showErrorDialog(CellValueWriter.this, R.string.et_validation_time);
              transaction.rollback();
            }
            // Only VALID commits. Any other result, including one that none of the branches above
            // matches, counts as rejected (i = 0).
            if (result == DataValidation.Result.VALID)
            {
              transaction.commit();
              i = 1;
            }
            else
            {
              i = 0;
            }
          }
        }
        catch (FormulaEngine.CircularReferenceException e)
        {
          // A circular reference still commits and counts as applied, and only a long toast warns
          // the user.
          ToastHelper.show(R.string.et_circular_reference, Toast.LENGTH_LONG);
          transaction.commit();
          i = 1;
        }
        catch (Exception e)
        {
          // Any other failure rolls back and reports the edit as rejected.
          transaction.rollback();
          i = 0;
        }
        finally
        {
          sheet.getEditLock().unlock();
        }
        if (listener != null)
        {
          // 0 when the value was applied, 1 when it was rejected
          final int j;
          if (i == 0) {
            j = 1;
          } else {
            j = 0;
          }
          // A final copy is needed because the posted runnable captures it.
          MainThreadRunner.post(new Runnable()
          {
            @Override
            public final void run()
            {
              listener.onImeResult(j);
            }
          });
        }
        // Posted on every path, so the Working state always ends.
        MainThreadRunner.post(stopWorkingRunnable);
      }
    });
  }
}
