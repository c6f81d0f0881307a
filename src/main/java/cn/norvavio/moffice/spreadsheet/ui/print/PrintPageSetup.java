/*
 * Drives the page-setup panel for spreadsheet printing. It binds the panel's widgets and keeps the
 * inherited settings object in step with the user's choice of print area, sheet, page range, copy
 * count and option check box. bindViews installs the listeners, init builds the sheet lists from
 * the book, and onShow or restore call loadSettings to push the settings back into the widgets.
 * Page counts come from a print pass with type 0 and feed the range pickers and wheels. Printing
 * goes either straight to the printer or through a save-as dialog that writes a file, and save
 * writes the settings into the book only while the panel is dirty.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice_eng.R;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.norvavio.moffice.Refresher;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.SaveAsDialog;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.DocumentState;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.UiHelper;
import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;

import java.util.ArrayList;

import unnamed.DocumentWriter;
import unnamed.SheetNameUtil;
import unnamed.SheetBook;
import unnamed.StringUtils;
import unnamed.DeviceUtil;
import unnamed.PrintSetup;
import unnamed.Sheet;
import unnamed.StringUtil;

/**
 * Works on fields inherited from PrintPanelBase, such as settings, savedSettings, book, printer
 * and the two wheels, which this class reads and writes directly.
 */
public final class PrintPageSetup
  extends PrintPanelBase
{
  private Button firstActionButton;
  private LinearLayout focusLayout;
  Button increaseButton;
  SaveAsDialog printDialog;
  private Button secondActionButton;
  /**
   * Widget the wheels currently edit, either the sheet spinner or the page-range button; the wheel
   * and dismiss listeners compare against it by identity to decide what to update.
   */
  TextView activeTarget;
  private TextWatcher countWatcher;
  CheckBox optionCheckBox;
  private CompoundButton.OnCheckedChangeListener checkListener;
  private PopupWindow.OnDismissListener dismissListener;
  Button decreaseButton;
  private Button pickButton;
  private Button printButton;
  Button pageRangeButton;
  NewSpinner sheetSpinner;
  /**
   * Gives the save-as dialog its default file names: the document's display name, a dot, and the
   * suffix that formatType picks from DocumentWriter.exportSuffixes.
   */
  final class PrintFileName
          implements SaveAsDialog.NameSource
  {
    /**
     * Format 2 selects the second entry of DocumentWriter.exportSuffixes; any other value selects the
     * first.
     */
    public int formatType = 4;

    private PrintFileName()
    {
    }

    public final String getDefaultName()
    {
      // For a document whose display name is Budget, the result is Budget, a dot, and the suffix
      // returned by getExtension.
      return StringUtils.getDisplayName( DocumentState.docPath ) + "." + getExtension();
    }

    final String getExtension()
    {
      return this.formatType == 2 ? DocumentWriter.exportSuffixes[ 1 ] : DocumentWriter.exportSuffixes[ 0 ];
    }

    public final boolean isNewFile()
    {
      return DocumentState.openSource.equals(DocumentState.OpenSource.NewFile);
    }

    public final String getNewFileName()
    {
      return StringUtils.getDisplayName( DocumentState.docName ) + "." + getExtension();
    }
  }
  /**
   * One instance is shared by the dialog and its format source, so the formatType written in
   * onSave is what getExtension reports afterwards.
   */
  PrintFileName printOptions = new PrintFileName();
  /**
   * Pickers for the page-number dialog; their value listeners keep start no greater than end.
   */
  MyNumberPicker startPicker;
  MyNumberPicker endPicker;
  private MyNumberPicker.OnValueChangeListener endPickerListener;
  private RadioGroup rangeGroup;
  /**
   * Wheel items whose number is the zero-based page index and whose text is the one-based page
   * number; syncPageItems grows or trims the list to pageCount.
   */
  ArrayList<WheelItem> pageItems;

  RadioButton customRangeRadio;
  /**
   * Page count from the last refreshPageCount; when it is 0, no page-range dialog is shown.
   */
  int pageCount;
  EditText countEdit;
  ArrayList<WheelItem> sheetItems;
  ArrayList<String> sheetNames;
  RadioGroup pageRangeGroup;
  private MyNumberPicker.OnValueChangeListener startPickerListener;
  /**
   * Inflated once in bindViews and reused by each page-range dialog.
   */
  View pickerView;
  
  public PrintPageSetup( View paramView )
  {
    super( paramView );
  }
  

  /**
   * Moves focus to the plain layout so that no input field keeps it.
   */
  private void clearInputFocus()
  {
    focusLayout.requestFocus();
  }
  
  /**
   * Looks up the widgets and installs the listeners; the two wheel listeners are only stored here
   * and are attached to the wheels later, in loadSettings.
   */
  protected final void bindViews( View paramView )
  {
    rangeGroup = ( RadioGroup ) paramView.findViewById( R.id.print_page_range );
    optionCheckBox = ( CheckBox ) paramView.findViewById( R.id.print_check );
    pageRangeGroup = ( RadioGroup ) paramView.findViewById( R.id.print_option_radiogroup );
    sheetSpinner = ( NewSpinner ) paramView.findViewById( R.id.print_sheet_spinner );
    sheetSpinner.setFocusable( false );
    sheetSpinner.setSingleLine();
    customRangeRadio = ( RadioButton ) paramView.findViewById( R.id.print_user_define_range );
    pageRangeButton = ( Button ) paramView.findViewById( R.id.print_page_range_btn );
    countEdit = ( EditText ) paramView.findViewById( R.id.print_count );
    increaseButton = ( Button ) paramView.findViewById( R.id.print_count_plus );
    decreaseButton = ( Button ) paramView.findViewById( R.id.print_count_minus );
    pickButton = ( Button ) paramView.findViewById( R.id.print_pick_btn );
    printButton = ( Button ) paramView.findViewById( R.id.print_btn );
    focusLayout = ( LinearLayout ) paramView.findViewById( R.id.print_focus );
    pickerView = LayoutInflater.from( mContext ).inflate( R.layout.phone_public_print_range_picker, null );
    startPicker = ( MyNumberPicker ) pickerView.findViewById( R.id.print_picker_start );
    endPicker = ( MyNumberPicker ) pickerView.findViewById( R.id.print_picker_end );
    firstActionButton = ( Button ) paramView.findViewById( R.id.print_ok_btn );
    secondActionButton = ( Button ) paramView.findViewById( R.id.print_cancel_btn );
    pickButton.setOnClickListener( printClickListener );
    firstActionButton.setOnClickListener( new Button.OnClickListener()
    {
      public final void onClick( View paramAnonymousView )
      {
        // Forwards the tap to the print_btn_ok view in the activity root, so both buttons run the
        // same handler.
        ActivityRef.rootView.findViewById( R.id.print_btn_ok ).performClick();
      }
    } );
    secondActionButton.setOnClickListener( new Button.OnClickListener()
    {
      public final void onClick( View paramAnonymousView )
      {
        ActivityRef.rootView.findViewById( R.id.print_btn_cancel ).performClick();
      }
    } );
    printButton.setOnClickListener( new Button.OnClickListener()
    {
      public final void onClick( View paramAnonymousView )
      {
        // When canPrintDirectly holds, printing runs at once with type 1 and no file dialog;
        // otherwise the save-as dialog is prepared on the UI thread.
        if ( PrintPageSetup.this.canPrintDirectly() )
        {
          PrintPageSetup.this.print( (short ) 1 );
          return;
        }
        UiHelper.runOnUi( new Runnable()
        {
          public final void run()
          {
            // Acts only when no dialog is on screen. The dialog is created once and reused, but
            // its save listener and format source are set again on each showing.
            if ( ( PrintPageSetup.this.printDialog == null) || ( !PrintPageSetup.this.printDialog.isShowing() ) )
            {
              if ( PrintPageSetup.this.printDialog == null )
                PrintPageSetup.this.printDialog = new SaveAsDialog( (ActivityController) PrintPageSetup.this.mContext, PrintPageSetup.this.printOptions, DocumentWriter.exportSuffixes, SaveAsDialog.Mode.PRINT );
              PrintPageSetup.this.printDialog.setSaveListener( new SaveAsDialog.SaveListener()
              {
                public final void onSave( final String filePath, final Runnable onDone )
                {
                  UiHelper.runInBackground( new Runnable()
                  {
                    public final void run()
                    {
                      int formatType;
                      // Any extension containing ps selects type 4; every other extension selects
                      // type 2, which makes getExtension return the second export suffix.
                      if ( StringUtils.getExtension( filePath ).indexOf( "ps" ) != -1 )
                        formatType = 4;
                      else
                        formatType = 2;
                      PrintPageSetup.this.printOptions.formatType = formatType;
                      // Printing runs off the UI thread; onDone and Refresher.refresh run only
                      // when print returns 2.
                      if ( printer.print( filePath, PrintPageSetup.this.book, PrintPageSetup.this.settings, (short) formatType ) == 2 )
                      {
                        UiHelper.runOnUi( new Runnable()
                        {
                          public final void run()
                          {
                            if ( onDone != null )
                              onDone.run();
                          }
                        } );
                        Refresher.refresh();
                      }
                    }
                  } );
                }
              } );
              // Reads printOptions, so the dialog shows the extension of the last format used.
              PrintPageSetup.this.printDialog.setFormatSource( new SaveAsDialog.FormatSource()
              {
                public final String getFormat()
                {
                  return PrintPageSetup.this.printOptions.getExtension();
                }
              } );
              PrintPageSetup.this.printDialog.show();
            }
          }
        } );
      }
    } );
    // Maps the print-area radios to rangeType: selection gives 1 and enables the sheet spinner,
    // active sheet gives 0 and disables it, and whole book gives 2 and also disables the check
    // box. After any id, including an unknown one, applySheetSelection recomputes the sheet and
    // range, and the count field loses focus.
    rangeGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener()
    {
      public final void onCheckedChanged( RadioGroup paramAnonymousRadioGroup, int paramAnonymousInt )
      {
        switch ( paramAnonymousInt )
        {
        case R.id.print_area_selection_radio:
          PrintPageSetup.this.settings.rangeType = 1;
          PrintPageSetup.this.sheetSpinner.setEnabled(true);
          PrintPageSetup.this.optionCheckBox.setEnabled(true);
          break;
        case R.id.print_area_active_sheet_radio:
          PrintPageSetup.this.settings.rangeType = 0;
          PrintPageSetup.this.sheetSpinner.setEnabled(false);
          PrintPageSetup.this.optionCheckBox.setEnabled(true);
          break;
        case R.id.print_area_whole_book_radio:
          PrintPageSetup.this.settings.rangeType = 2;
          PrintPageSetup.this.sheetSpinner.setEnabled(false);
          PrintPageSetup.this.optionCheckBox.setEnabled(false);
          break;
        default:
          break;
        }
        PrintPageSetup.this.applySheetSelection();
        PrintPageSetup.this.countEdit.clearFocus();
      }
    } );
    sheetSpinner.setOnItemClickListener( new AdapterView.OnItemClickListener()
    {
      public final void onItemClick( AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong )
      {
        // The tapped name is written into the spinner first because applySheetSelection resolves
        // the sheet from that text.
        PrintPageSetup.this.sheetSpinner.setText( (CharSequence) PrintPageSetup.this.sheetNames.get( paramAnonymousInt ) );
        PrintPageSetup.this.applySheetSelection();
      }
    } );
    pageRangeButton.setOnClickListener( new View.OnClickListener()
    {
      public final void onClick( View paramAnonymousView )
      {
        // Branches on the id of the clicked view; ids not listed do nothing.
        switch ( paramAnonymousView.getId() )
        {
        default:
          return;
        case R.id.print_sheet_spinner:
          PrintPageSetup.this.activeTarget = PrintPageSetup.this.sheetSpinner;
          PrintPageSetup.this.startWheel.setList( PrintPageSetup.this.sheetItems );
          // Starts the wheel on the sheet named in the spinner, falling back to index 0 when the
          // name is not found or lies past the end of the list.
          int i = PrintPageSetup.this.book.indexOfSheet( PrintPageSetup.this.activeTarget.getText().toString() );
          if ( ( i < 0 ) || ( i >= PrintPageSetup.this.sheetItems.size() ) )
            i = 0;
          PrintPageSetup.this.startWheel.setCurrIndex( i );
          // Sheet choice uses only the start wheel, so the end wheel is hidden.
          // It is shown again for page ranges.
          PrintPageSetup.this.endWheel.setVisibility( View.GONE );
          return;
        case R.id.print_page_range_button:
          // Page picking applies only while the custom-range radio is checked.
          if ( PrintPageSetup.this.pageRangeGroup.getCheckedRadioButtonId() != R.id.print_page_range_custom_radio )
            return;
          PrintPageSetup.this.activeTarget = PrintPageSetup.this.pageRangeButton;
          PrintPageSetup.this.syncPageItems();
          // With 0 pages nothing is shown; otherwise pageItems was just resized to pageCount for
          // the wheels below.
          if ( PrintPageSetup.this.pageCount != 0 )
          {
            CustomDialog dialog = new CustomDialog( PrintPageSetup.this.mContext, CustomDialog.Style.DEFAULT );
            dialog.setTitleById( R.string.public_pick_pageno );
            // The picker view is reused and an Android view can have only one parent, so it is
            // detached from the previous dialog before setView.
            if ( PrintPageSetup.this.pickerView.getParent() != null )
              ( (ViewGroup) PrintPageSetup.this.pickerView.getParent() ).removeView( PrintPageSetup.this.pickerView );
            dialog.setView( PrintPageSetup.this.pickerView );
            dialog.setPositiveButton( R.string.public_ok, new DialogInterface.OnClickListener()
            {
              public final void onClick( DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int )
              {
                PrintPageSetup.this.startPicker.clearFocus();
                PrintPageSetup.this.endPicker.clearFocus();
                // OK stores both picker values through setPageRange, then updateRangeText(false)
                // shows those stored pages rather than the full range.
                PrintPageSetup.this.setPageRange( PrintPageSetup.this.startPicker.getValue(), PrintPageSetup.this.endPicker.getValue() );
                PrintPageSetup.this.updateRangeText(false );
              }
            } );
            dialog.setNegativeButton( R.string.public_cancel, null );
            // Both pickers span 1 to pageCount and open on the stored start and end pages.
            PrintPageSetup.this.startPicker.setMinValue( 1 );
            PrintPageSetup.this.endPicker.setMinValue( 1 );
            PrintPageSetup.this.startPicker.setMaxValue( PrintPageSetup.this.pageCount );
            PrintPageSetup.this.endPicker.setMaxValue( PrintPageSetup.this.pageCount );
            PrintPageSetup.this.startPicker.setValue( PrintPageSetup.this.settings.startPage );
            PrintPageSetup.this.endPicker.setValue( PrintPageSetup.this.settings.endPage );
            dialog.show();
            // The wheels open on the first and last page, and the end wheel is made visible again
            // after a sheet choice hid it.
            PrintPageSetup.this.startWheel.setList( PrintPageSetup.this.pageItems );
            PrintPageSetup.this.endWheel.setList( PrintPageSetup.this.pageItems );
            PrintPageSetup.this.startWheel.setCurrIndex( 0 );
            PrintPageSetup.this.endWheel.setCurrIndex( PrintPageSetup.this.pageItems.size() - 1 );
            PrintPageSetup.this.endWheel.setVisibility( View.VISIBLE );
          }
          return;
        }
      }
    } 
    );
    // When the start wheel passes the end wheel, the end wheel jumps to the start wheel's number.
    // Because an item's number equals its index in pageItems, both wheels then match. For example,
    // with end on page 3 (number 2) and start moved to page 5 (number 4), the end moves to index 4
    // and the button reads 5－5.
    startWheelListener = new WheelView.OnChangeListener()
    {
      public final void onChange( WheelView paramAnonymousWheelView )
      {
        // For a sheet, only the spinner text follows the wheel; the sheet itself is taken over by
        // applySheetSelection.
        if ( PrintPageSetup.this.activeTarget == PrintPageSetup.this.sheetSpinner )
        {
          PrintPageSetup.this.activeTarget.setText( PrintPageSetup.this.startWheel.getCurrItem().getText() );
          return;
        }
        if ( PrintPageSetup.this.activeTarget == PrintPageSetup.this.pageRangeButton )
        {
          WheelItem startItem = PrintPageSetup.this.startWheel.getCurrItem();
          WheelItem endItem = PrintPageSetup.this.endWheel.getCurrItem();
          int i = startItem.getNumber();
          if ( endItem.getNumber() < i )
          {
            PrintPageSetup.this.endWheel.setCurrIndex( i );
            endItem = PrintPageSetup.this.endWheel.getCurrItem();
            PrintPageSetup.this.endWheel.invalidate();
          }
          PrintPageSetup.this.pageRangeButton.setText( startItem.getText() + "－" + endItem.getText() );
        }
        
      }
    } ;
    // Raising start above end pulls end up to it; the end listener below does the reverse by
    // lowering start.
    startPickerListener = new MyNumberPicker.OnValueChangeListener()
    {
      public final void onValueChange()
      {
        int i = PrintPageSetup.this.startPicker.getValue();
        if ( PrintPageSetup.this.endPicker.getValue() < i )
          PrintPageSetup.this.endPicker.setValue( i );
      }
    };
    endPickerListener = new MyNumberPicker.OnValueChangeListener()
    {
      public final void onValueChange()
      {
        int i = PrintPageSetup.this.startPicker.getValue();
        int j = PrintPageSetup.this.endPicker.getValue();
        if ( j < i )
          PrintPageSetup.this.startPicker.setValue( j );
      }
    };
    startPicker.setOnValueChangedListener( startPickerListener );
    endPicker.setOnValueChangedListener( endPickerListener );
    // Mirrors the start-wheel listener: moving the end below the start pulls the start down to the
    // same page. For a sheet it still reads the start wheel, the only one that lists sheets.
    endWheelListener = new WheelView.OnChangeListener()
    {
      public final void onChange( WheelView paramAnonymousWheelView )
      {
        if ( PrintPageSetup.this.activeTarget == PrintPageSetup.this.sheetSpinner )
        {
          PrintPageSetup.this.activeTarget.setText( PrintPageSetup.this.startWheel.getCurrItem().getText() );
          return;
        }
        if ( PrintPageSetup.this.activeTarget == PrintPageSetup.this.pageRangeButton )
        {
          WheelItem startItem = PrintPageSetup.this.startWheel.getCurrItem();
          WheelItem endItem = PrintPageSetup.this.endWheel.getCurrItem();
          int i = startItem.getNumber();
          int j = endItem.getNumber();
          if ( j < i )
          {
            PrintPageSetup.this.startWheel.setCurrIndex( j );
            startItem = PrintPageSetup.this.startWheel.getCurrItem();
            PrintPageSetup.this.startWheel.invalidate();
          }
          PrintPageSetup.this.pageRangeButton.setText( startItem.getText() + "－" + endItem.getText() );
        }
        
      }
    } ;
    // On dismissal the value picked on the wheels is committed: a sheet through
    // applySheetSelection, a range by parsing the button text.
    dismissListener = new PopupWindow.OnDismissListener()
    {
      public final void onDismiss()
      {
        if ( PrintPageSetup.this.activeTarget == PrintPageSetup.this.sheetSpinner )
          PrintPageSetup.this.applySheetSelection();
        else if ( PrintPageSetup.this.activeTarget == PrintPageSetup.this.pageRangeButton )
          PrintPageSetup.this.applyRangeText();
      }
    } ;
    // Stores the flag. Under a custom range it also updates the printer for the selected sheet,
    // counts pages again, and resets the range to 1 through pageCount, or 0 through 0 when there
    // are no pages.
    checkListener = new CompoundButton.OnCheckedChangeListener()
    {
      public final void onCheckedChanged( CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean )
      {
        PrintPageSetup.this.settings.optionEnabled = paramAnonymousBoolean;
        if ( PrintPageSetup.this.customRangeRadio.isChecked() )
        {
          PrintPageSetup.this.printer.update(PrintPageSetup.this.getSelectedSheet(), PrintPageSetup.this.settings, true);
          PrintPageSetup.this.refreshPageCount();
          PrintPageSetup.this.updateRangeText(true);
          PrintPageSetup.this.settings.startPage = (PrintPageSetup.this.pageCount > 0 ? 1 : 0);
          PrintPageSetup.this.settings.endPage = PrintPageSetup.this.pageCount;
        }
        setDirty(true);
      }
    } ;
    optionCheckBox.setOnCheckedChangeListener( checkListener );
    // The custom radio counts pages and stores the full range; the other listed id zeroes both
    // pages, the state that loadSettings reads as no custom range, and disables the range button.
    pageRangeGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener()
    {
      public final void onCheckedChanged( RadioGroup paramAnonymousRadioGroup, int paramAnonymousInt )
      {
        switch ( paramAnonymousInt )
        {
        default:
          return;
        case R.id.print_page_range_custom_radio:
          PrintPageSetup.this.refreshPageCount();
          PrintPageSetup.this.updateRangeText(true);
          // The char literals widen to 1 and 0, the same values the int form in checkListener
          // stores.
          PrintPageSetup.this.settings.startPage = (PrintPageSetup.this.pageCount > 0 ? '\001' : '\000');
          PrintPageSetup.this.settings.endPage = PrintPageSetup.this.pageCount;
          PrintPageSetup.this.pageRangeButton.setEnabled( true );
          return;
        case R.id.et_alphabet_listview:
          PrintPageSetup.this.settings.startPage = 0;
          PrintPageSetup.this.settings.endPage = 0;
          PrintPageSetup.this.pageRangeButton.setEnabled( false );
          return;
        }
        
      }
    } );
    // Parses the field, with empty text counting as 0, and steps by one; minus at 0 gives 1.
    // Results outside 1 to 32767 are dropped. For example, 5 plus gives 6, empty minus gives 1,
    // and 32767 plus gives 32768, which changes nothing.
    View.OnClickListener countClickListener = new View.OnClickListener()
    {
      public final void onClick( View paramAnonymousView  )
      {
        String s = countEdit.getText().toString();
        int i;
        if ( s.length() > 0 )
          i = Integer.valueOf( s ).intValue();
        else
          i = 0;
        if ( paramAnonymousView  == increaseButton )
          i += 1;
        else if ( paramAnonymousView  == decreaseButton )
          if ( i > 0 )
            i -= 1;
          else
            i = 1;
        if ( ( i <= 0) || ( i > 32767) )
          return;
        s = String.valueOf( i );
        // setText also fires countWatcher; the direct applyCopyCount call stores the same value in
        // settings.copies.
        setCountText( s );
        applyCopyCount( s );
      }
    } ;
    increaseButton.setOnClickListener( countClickListener );
    decreaseButton.setOnClickListener( countClickListener );
    countEdit.setOnClickListener( new View.OnClickListener()
    {
      public final void onClick( View paramAnonymousView  )
      {
        countEdit.setFocusable( true );
      }
    } );
    // Keeps the text from before each edit and applies the new text only when it differs;
    // loadSettings detaches this watcher while it writes the stored count.
    countWatcher = new TextWatcher()
    {
      private String lastText = "";
      
      public final void afterTextChanged( Editable paramAnonymousEditable )
      {
        String str = countEdit.getText().toString();
        if ( !str.equals( lastText ) )
          applyCopyCount( str );
        
      }
      
      public final void beforeTextChanged( CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3 )
      {
        lastText = paramAnonymousCharSequence .toString();
      }
      
      public final void onTextChanged( CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3 )
      {
      }
    } ;
    countEdit.addTextChangedListener( countWatcher );
  }
  
  /**
   * Builds the sheet wheel items, numbered by sheet index, and their display names in book order,
   * binds the names to the spinner and shows the first one. The spinner must already be bound, and
   * a book with no sheets makes get(0) throw IndexOutOfBoundsException.
   */
  @Override
  public final void init( SheetBook paramBook, PrintSetup paramState1, PrintSetup paramState2, PrintSetup.Listener paramEntry1, PrintSetup.Listener paramEntry2 )
  {
    super.init( paramBook, paramState1, paramState2, paramEntry1, paramEntry2 );
    sheetItems = new ArrayList();
    sheetNames = new ArrayList();
    int i = 0;
    while ( i < book.getSheetCount() )
    {
      Sheet localSheet = book.getSheet( i );
      WheelItem item = new WheelItem();
      item.setText( SheetNameUtil.toDisplayName( localSheet.name() ) );
      item.setNumber( i );
      sheetItems.add( item );
      sheetNames.add( SheetNameUtil.toDisplayName( localSheet.name() ) );
      i += 1;
    }
    pageItems = new ArrayList();
    sheetSpinner.setAdapter( new ArrayAdapter( mContext, R.layout.phone_public_simple_dropdown_item_1line, sheetNames ) );
    sheetSpinner.setText( sheetNames.get( 0 ).toString(), TextView.BufferType.EDITABLE );
  }
  
  @Override
  protected final void setDirty( boolean paramBoolean )
  {
    super.setDirty( false);
  }
  
  /**
   * Closes an open sheet drop-down through a 300 ms post on the spinner, so the close runs after
   * the base class has handled the page change.
   */
  @Override
  public final void onPageChanged( int paramInt )
  {
    if ( sheetSpinner.isShown() )
      sheetSpinner.postDelayed( new Runnable()
      {
        public final void run()
        {
          sheetSpinner.dismissDropDown();
        }
      } , 300L );
    super.onPageChanged( paramInt );
  }
  
  @Override
  public final void restore()
  {
    // Copies the saved settings back over the working ones before the widgets are reloaded from
    // them.
    settings.copyFrom( savedSettings );
    loadSettings();
    super.restore();
  }
  
  @Override
  public final void save()
  {
    // Focus is cleared before the dirty check; nothing is written while the panel is clean.
    clearInputFocus();
    if ( isDirty() )
    {
      // Without the custom radio the pages are zeroed, so the book receives 0 and 0 rather than a
      // stale range.
      if ( pageRangeGroup.getCheckedRadioButtonId() != R.id.print_page_range_custom_radio )
      {
        settings.startPage = 0;
        settings.endPage = 0;
      }
      settings.applyTo( book );
      super.save();
    }
  }
  
  /**
   * Text that is not a number is ignored; the caret is placed after the last digit.
   */
  final void setCountText( String paramString )
  {
    if ( isNumber( paramString ) )
    {
      countEdit.setText( paramString );
      countEdit.setSelection( paramString.length() );
    }
  }
  
  /**
   * An end below the start is raised to the start: (5, 3) stores pages 5 to 5.
   */
  final void setPageRange( int paramInt1, int paramInt2 )
  {
    settings.startPage = paramInt1;
    settings.endPage = paramInt2 >= paramInt1 ? paramInt2 : paramInt1;
  }
  
  @Override
  public final void onShow()
  {
    clearInputFocus();
    loadSettings();
    super.onShow();
  }
  
  /**
   * With true, or when no page is stored, it shows 1－pageCount, or 0－0 when there are no pages;
   * with false it shows the stored pages that are above 0. For example, with 8 pages and stored
   * pages 2 to 4, false shows 2－4 and true shows 1－8.
   */
  final void updateRangeText( boolean paramBoolean )
  {
    String start = ( !paramBoolean && settings.startPage > 0 ) ? String.valueOf( settings.startPage ) : ( pageCount > 0 ? "1" : "0" );
    String end = ( !paramBoolean && settings.endPage > 0 ) ? String.valueOf( settings.endPage ) : String.valueOf( pageCount );
    pageRangeButton.setText( start + '－' + end );
  }
  
  /**
   * Runs a print of type 0 on the document path with the current settings and reads the page count
   * the printer reports.
   */
  final void refreshPageCount()
  {
    printer.print( DocumentState.docPath, book, settings, (short ) 0 );
    pageCount = printer.getPageCount();
  }
  
  /**
   * Keeps each item's number equal to its index. With 3 items and pageCount 5, it adds numbers 3
   * and 4 with texts 4 and 5; with pageCount 2, it removes index 2.
   */
  final void syncPageItems()
  {
    int i = pageCount - pageItems.size();
    if ( i > 0 )
    {
      i = pageItems.size();
      while ( i < pageCount )
      {
        WheelItem item = new WheelItem();
        item.setText( String.valueOf( i + 1 ) );
        item.setNumber( i );
        pageItems.add( item );
        i += 1;
      }
    }
    else if ( i < 0 )
    {
      i = pageItems.size() - 1;
      while ( i >= pageCount )
      {
        pageItems.remove( i );
        i -= 1;
      }
    }
  }
  
  // Stores the copy count, clamped to 32767; an empty field counts as one copy.
  private void applyCopyCount( String paramString )
  {
    int i = 32767;
    if ( paramString.length() <= 0 )
      paramString = "1";
    if ( isNumber( paramString ) )
    {
      int j = Integer.valueOf( paramString ).intValue();
      // Input above the limit rewrites the field to 32767 and stores 32767, so 40000 becomes
      // 32767; non-numeric text leaves copies unchanged.
      if ( j > 32767 )
        setCountText( String.valueOf( 32767 ) );
      else
        i = j;
      settings.copies = i;
    }
  }
  
  // Takes over the chosen sheet and, with a custom range, resets the range to all pages.
  private void applySheetSelection()
  {
    int index;
    // Only the selection mode reads the spinner text; the other modes use the book's active sheet.
    if ( settings.rangeType == 1 )
      index = book.indexOfSheet( sheetSpinner.getText().toString() );
    else
      index = book.getActiveSheetIndex();
    // An unchanged index, or one outside the book such as -1 for an unknown name, skips the
    // printer update.
    if ( ( index != settings.sheetIndex ) && ( index >= 0 ) && ( index < book.getSheetCount() ) )
    {
      settings.sheetIndex = index;
      printer.update( getSelectedSheet(), settings, true );
    }
    if ( customRangeRadio.isChecked() )
    {
      refreshPageCount();
      updateRangeText( true );
      settings.startPage = pageCount > 0 ? 1 : 0;
      settings.endPage = pageCount;
    }
  }
  
  // Reads the "start－end" text of the range button back into the settings.
  private void applyRangeText()
  {
    // Splits at the full-width dash that the wheels and updateRangeText write. For example, 3－7
    // gives pages 3 to 7, a non-numeric part becomes 1, and text with no dash leaves the settings
    // alone.
    String str = pageRangeButton.getText().toString();
    int i = str.indexOf( '－' );
    if ( i < 0 )
      return;
    String s1 = str.substring( 0, i );
    i += 1;
    String s2 = str.substring( i, str.length() );
    setPageRange( isNumber( s1 ) ? Integer.valueOf( s1 ).intValue() : 1, isNumber( s2 ) ? Integer.valueOf( s2 ).intValue() : 1 );
  }
  
  /**
   * Pushes the settings into the widgets and attaches the wheel listeners; onShow and restore call
   * it.
   */
  private void loadSettings()
  {
    sheetSpinner.setAdapter( new ArrayAdapter( mContext, R.layout.phone_public_simple_dropdown_item_1line, sheetNames ) );
    int i;
    // rangeType maps to a radio child index as 0 to 1, 1 to 0 and 2 to 2, with unknown values
    // giving 0. The radio order in the layout therefore differs from the rangeType numbers.
    switch ( settings.rangeType )
    {
    case 0:
      SheetNameUtil.toDisplayName( getActiveSheet().name() );
      i = 1;
      break;
    case 1:
      SheetNameUtil.toDisplayName( getSelectedSheet().name() );
      i = 0;
      break;
    case 2:
      SheetNameUtil.toDisplayName( getSelectedSheet().name() );
      i = 2;
      break;
    default:
      i = 0;
      break;
    }
    ((RadioButton)rangeGroup.getChildAt(i)).setChecked(true);
    // A stored end page above 0 selects the custom-range radio (child 1); otherwise child 0 is
    // selected.
    if (settings.endPage > 0)
      i = 1;
    else
      i = 0;
    ((RadioButton)pageRangeGroup.getChildAt(i)).setChecked(true);
    // The custom range needs a fresh page count and wheel items sized to it.
    if (i == 1)
    {
      refreshPageCount();
      syncPageItems();
    }
    updateRangeText(i != 1);
    pageRangeButton.setEnabled(i == 1);
    // Both the watcher and the check listener are detached while stored values are written, so
    // loading does not write them back into settings or count pages again.
    countEdit.removeTextChangedListener(countWatcher);
    countEdit.setText(String.valueOf(settings.copies));
    countEdit.addTextChangedListener(countWatcher);
    optionCheckBox.setOnCheckedChangeListener(null);
    optionCheckBox.setChecked(settings.optionEnabled);
    optionCheckBox.setOnCheckedChangeListener(checkListener);
    DeviceUtil.hideSoftInput(countEdit);
    startWheel.setOnChangeListener(startWheelListener);
    endWheel.setOnChangeListener(endWheelListener);
  }
}
