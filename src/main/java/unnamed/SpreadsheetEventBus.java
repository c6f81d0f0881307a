/*
 * Process-wide event bus. getInstance lazily creates the single instance and its built-in
 * listeners. register keeps an ordered, duplicate-free listener list per EventType, and post hands
 * the argument array synchronously, on the calling thread, to those listeners in registration
 * order. Each EventType constant carries a stopped flag that post resets and listeners may set to
 * end delivery early. A listener stays registered, and reachable, until unregister removes it.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.control.grid.shell.EvBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SpreadsheetEventBus
{
  /**
   * Created by the first getInstance call; it is public, so other code can read or replace it
   * directly.
   */
  public static SpreadsheetEventBus instance;
  /**
   * A type's list is created on its first register and is kept even after it becomes empty.
   */
  public HashMap<EventType, List<EventListener>> listeners = new HashMap<EventType, List<EventListener>>();

  public static SpreadsheetEventBus getInstance() {
    // The instance is stored before the listeners are built because their constructors call
    // getInstance again (SearchTargetListener does so through BaseEventHandler); with instance
    // already set, that nested call returns it instead of recursing.
    if (instance == null) {
      instance = new SpreadsheetEventBus();
      new SearchTargetListener();
      new SearchListeners();
      new FontSizeChangeListener();
    }
    return instance;
  }

  public final void register(EventType eventType, EventListener paramEventListener) {
    // The first registration for a type creates its list.
    if (this.listeners.get(eventType) == null) {
      this.listeners.put(eventType, new ArrayList<EventListener>());
    }
    List<EventListener> localList = this.listeners.get(eventType);
    // Registering the same listener twice changes nothing, so it still receives each post once;
    // contains compares with equals.
    if (!localList.contains(paramEventListener))
      localList.add(paramEventListener);
  }

  public final void post(EventType eventType, Object... objects) {
    // Called with no extra arguments, objects is an empty array, so listeners get an empty array
    // rather than null; an explicit null array skips this check and is delivered as null.
    if (objects != null)
      for (Object obj : objects) {
        // Any argument that is a SheetController, BookHolder or EvBaseView aborts the whole post
        // with a RuntimeException before any listener runs.
        if ((obj instanceof SheetController) || (obj instanceof BookHolder) || (obj instanceof EvBaseView)) {
          throw new RuntimeException("The Class Not Allow post\uff01");
        }
      }
    List<EventListener> lists = this.listeners.get(eventType);
    // stopped lives on the shared enum constant and is reset at the start of every post, so a
    // listener that posts the same type again also resets it for the outer loop.
    eventType.stopped = false;
    if (lists != null) {
      // A listener may set stopped to cancel delivery to the remaining listeners
      for (EventListener listener : lists) {
        if (eventType.stopped) {
          break;
        }
        // An exception from a listener leaves post and skips the remaining listeners. Registering
        // or unregistering for this type from inside onEvent changes the ArrayList under the
        // for-each and can make the iterator throw ConcurrentModificationException.
        listener.onEvent(objects);
      }
    }
  }

  public final void unregister(EventType eventType, EventListener paramEventListener) {
    // Unknown types and listeners that are not registered are ignored; removal matches with equals
    // and leaves an empty list in place.
    if (this.listeners.get(eventType) == null)
      return;
    List<EventListener> localList = this.listeners.get(eventType);
    if (localList.contains(paramEventListener))
      localList.remove(paramEventListener);
  }

  /**
   * Receives the raw array given to post; poster and listener must agree on element types, as
   * TitleBarController expects an Integer then a Boolean for Global_uil_notify.
   */
  public static abstract interface EventListener {
    public abstract void onEvent(Object[] event);
  }

  /**
   * Event kinds used as map keys; each constant is a singleton, so any state on it is global.
   */
  public static enum EventType {
    onSelect, SingleTapSelectbeforeChange, SingleTapSelect, SingleTapConfirm, SingleTapSelectafterChange, 
    Touch_Down, 
    Search_Show, 
    Search_Dismiss, 
    Search_gettarget, 
    Replace_gettarget, 
    Search_interupt, 
    Search_key, 
    Search_goto, 
    Object_selected, 
    Object_editing, 
    Object_adding, 
    Object_deleting, 
    Note_operating, 
    Note_show_hide, 
    Note_editing, 
    Note_exit_editing, 
    Note_editting_interupt, 
    Note_edit_Click, 
    Note_select, 
    Shape_editing, 
    Shape_exit_editing, 
    Shape_editing_interupt, 
    Sheet_mode_change, 
    Sheet_hit_change, 
    Copy, 
    Paste, 
    Paste_special_start, 
    Paste_special_end, 
    PasteMgr_changed, 
    Cut, 
    FullScreen_show, 
    FullScreen_dismiss, 
    Undo, 
    Redo, 
    Fontsize_change, 
    Exit_edit_mode, 
    Enter_cellselect_mode, 
    Show_cellselect_mode, 
    Dismiss_cellselect_mode, 
    Cellselect_refchanged, 
    Cellselect_update_refrange, 
    Working, 
    NFCWorking, 
    Hyperlink_click, 
    Hyperlink_dclick, 
    Header_touch, 
    Header_longtouch, 
    Layout_change, 
    Grid_change, 
    AutoupdateToolbar, 
    Hide_header, 
    Freeze_panes, 
    Auto_fit_row_col, 
    Auto_wrap_text, 
    Drag_fill_start, 
    Drag_fill_end, 
    Filter_click, 
    Printbtns_click, 
    Set_gridsurfaceview_margin, 
    Toolbar_show, 
    Toolbar_dismiss, 
    Toolbar_show_finish, 
    Toolbar_dismiss_finish, 
    Show_chart_menu_event, 
    Show_pic_bar, 
    Tabshost_focued, 
    Show_pic_dialog, 
    Edit_mode_start, 
    Edit_mode_end, 
    Edit_start, 
    Edit_end, 
    Edit_cell, 
    Edit_layout_height_change, 
    Edit_cell_double_tap, 
    Edit_cell_f2, 
    Edit_cell_autosum, 
    Edit_cell_keyevent, 
    Edit_confirm_input, 
    Edit_confirm_input_finish, 
    Edit_ref_choise_show, 
    Edit_ref_choise_dismiss, 
    Edit_edittext_scroll_change, 
    Set_cell_value, 
    Clear_content, 
    Update_mulitdoc_modifiestate, 
    Update_mulitdoc_life_state, 
    Update_mulitdoc_count, 
    Register_receiver, 
    Finish_for_mulitdoc, 
    Start_activity, 
    Finish_activity, 
    Change_mulitdoc_record, 
    Mulitdoc_init, 
    Show_recover_dialog, 
    Init_animation, 
    Start_animationor, 
    Loading_animation, 
    Global_uil_notify, 
    Set_toolbar_item_text, 
    Print_show, 
    Print_dismiss, 
    Saver_savefinish, 
    BackBoard_drag_finish, 
    BackBoard_nodrag_finish, 
    Check_close_backboard, 
    Closer_DirtyNeedSave, 
    Closer_DirtyNeedSaveAs, 
    Allow_drag, 
    Add_pic_without_dialog, 
    On_double_tap_pic, 
    Fontsize_editing, 
    Fontsize_exit_editing, 
    System_keyboard_change, 
    InsDel_cells_unfolded, 
    Sheet_rename_start, 
    Sheet_rename_end, 
    PadPhone_change, 
    Formular_edit, 
    Sheet_rename_warnning_confirm, 
    Virgin_start, 
    Virgin_draw, 
    Note_sent_comment, 
    OpenHyperlinkFile, 
    Sent_Email, 
    Public_Cliper, 
    Cancle_frozen_frist_screen, 
    Modify_in_protsheet, 
    Modify_in_protbook, 
    BackBoardBorder_anim_dismiss_start, 
    BackBoard_anim_dismiss_finish, 
    BackBoard_anim_show_finish, 
    Header_adjust_start, 
    Header_adjust_end, 
    Spreadsheet_onResume, 
    Protsheet_dialog_show, 
    Alert_dialog_show, 
    Datavalidation_dialog_show, 
    ToolbarItem_onclick_event, 
    Cliper_dialog_show, 
    Filter_dismiss, 
    Table_style_pad_start, 
    Table_style_pad_end, 
    Chart_edit_switch_rowcol, 
    Show_change_chart_dialog, 
    Chart_edit_inputview_dismiss, 
    Bolder, 
    Italicer, 
    Underliner, 
    Undoer, 
    Redoer, 
    Global_Mode_Click, 
    Global_Mode_change, 
    Bottom_panel_show, 
    Bottom_panel_dismiss, 
    insert_pic_without_dialog, 
    Autosum_item_click, 
    insert_item_click, 
    Extract_grid, 
    AlignBtn_click, 
    AlignBtn_update, 
    Fillcells_item_click, 
    Clean_item_click, 
    Protector_item_click, 
    Select_handle_trigger, 
    UpdateCellSelection, Update_Object, Modify_chart, refresh_modify_panel_data, Pic_edit, Hider_item_click, Extract_to_edit_mode, Extract_mode_change, Sheet_changed, 
    Top_sheet_expanding, 
    Top_sheet_collapsing, 
    Top_sheet_dismiss, 
    Bottom_sheet_expanding, 
    Bottom_sheet_collapsing, 
    Unreached_height_changed, 
    Cell_jump_start, 
    Cell_jump_end, 
    Format_painter_touched, 
    Grid_shift, 
    Delete_record, 
    Confirm_modify_in_protsheet, 
    Enter_edit_mode_from_popmenu, 
    Full_screen_dialog_panel_show, 
    Full_screen_dialog_panel_dismiss, 
    Hide_sheets_btn_click, 
    External_keyboard_connected, 
    External_keyboard_disconnected;

    /**
     * A listener sets this to true to stop delivery of the current post; post sets it back to
     * false before delivering.
     */
    public boolean stopped = false;
  }
}
