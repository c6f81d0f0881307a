package unnamed;

import cn.norvavio.moffice.spreadsheet.phone.sheets.PhoneCompoundSheet;

final class CellEditor$16
  implements PhoneCompoundSheet.SheetChangeListener
{
  final CellEditor editor;
  
  CellEditor$16(CellEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public final void onSheetChanged(int sheetIndex)
  {
    // Switches only when the index differs, so reselecting the active sheet triggers no redundant
    // activation.
    if (editor.workbook.getActiveSheetIndex() != sheetIndex) {
      editor.workbook.setActiveSheetIndex(sheetIndex);
    }
  }
}
