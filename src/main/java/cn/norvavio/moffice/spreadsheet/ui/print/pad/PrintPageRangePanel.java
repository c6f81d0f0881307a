/*
 * Lets the user pick what the print job covers and writes each choice into the shared settings
 * object from the base panel. The choices are a sheet mode (stored as rangeType 0, 1 or 2), all
 * pages or a custom page range, a copy count and an option flag. bindViews wires the widgets once.
 * onShow and restore call bindState to push settings into the widgets, listeners push edits back
 * into settings, and save writes them to the book. Page counts come from running the printer over
 * the document. The picker dialog, the wheels and the dismiss listener share activeTarget to know
 * which button an edit belongs to.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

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
import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanelBase;
import cn.norvavio.moffice_eng.R;

import java.util.ArrayList;

import unnamed.DocumentWriter;
import unnamed.SheetNameUtil;
import unnamed.DeviceUtil;
import unnamed.StringUtils;
import unnamed.PrintSetup;
import unnamed.SheetBook;
import unnamed.Sheet;

public final class PrintPageRangePanel extends PrintPanelBase {
  View pickerView;
  RadioGroup rangeGroup;
  CheckBox optionCheckBox;
  Button sheetSelectButton;
  NewSpinner sheetSpinner;
  RadioButton customRangeRadio;
  Button pageRangeButton;
  EditText pageInput;
  /**
   * Set by the shared click listener to either sheetSelectButton or pageRangeButton; the wheel
   * listeners and dismissListener branch on it to decide whether a wheel change edits the sheet
   * name or the page range.
   */
  TextView activeTarget;
  ArrayList<String> sheetNames;
  /**
   * Valid only after refreshPageCount; it bounds the pickers and sets how many entries
   * fillPageItems keeps in pageWheelItems.
   */
  int pageCount;
  MyNumberPicker startPicker;
  MyNumberPicker endPicker;
  /**
   * Save dialog opened by the print options button; created on first need and reused afterwards.
   */
  SaveAsDialog pageRangeDialog;
  Button increaseButton;
  Button decreaseButton;
  private RadioGroup modeGroup;
  private RadioButton selectionRadio;
  private LinearLayout rangeLayout;
  private Button presetButton;
  ArrayList<WheelItem> sheetWheelItems;
  ArrayList<WheelItem> pageWheelItems;
  private PopupWindow.OnDismissListener dismissListener;
  private MyNumberPicker.OnValueChangedListener startPickerListener;
  private MyNumberPicker.OnValueChangedListener endPickerListener;
  private Button printOptionsButton;
  private Button prevStepButton;
  private Button nextStepButton;
  private TextWatcher inputWatcher;
  private CompoundButton.OnCheckedChangeListener checkChangeListener;
  /**
   * Shared with the save dialog as its name source; formatType is overwritten before each
   * background print so getFormatName matches the chosen file.
   */
  PrintFormatOptions printOptions = new PrintFormatOptions();

  public PrintPageRangePanel(View view) {
    super(view);
  }

  /**
   * Acts only in custom range mode: re-paginates and resets the range to the whole document. With
   * pageCount 5 the range becomes 1 to 5; with pageCount 0 it becomes 0 to 0.
   */
  final void applyCustomRange() {
    if (customRangeRadio.isChecked()) {
      refreshPageCount();
      updateRangeText(true);
      settings.startPage = 0 >= this.pageCount ? 0 : 1;
      settings.endPage = this.pageCount;
    }
  }

  /**
   * Pulls focus onto the range layout, away from the copies field.
   */
  private final void focusRangeLayout() {
    rangeLayout.requestFocus();
  }

  /**
   * Resizes pageWheelItems to exactly pageCount entries and keeps existing items. Entry i shows
   * i+1 and carries number i, so an item's number equals its list index. With 3 items and
   * pageCount 5, it adds "4" (3) and "5" (4); with pageCount 2, it removes index 2.
   */
  final void fillPageItems() {
    int diff = this.pageCount - this.pageWheelItems.size();
    int i;
    if (diff > 0) {
      for (i = this.pageWheelItems.size(); i < this.pageCount; i++) {
        WheelItem item = new WheelItem();
        item.setText(String.valueOf(i + 1));
        item.setNumber(i);
        this.pageWheelItems.add(item);
      }
    } else if (diff < 0) {
      // Removes from the end so that indices still to be visited do not shift.
      for (i = this.pageWheelItems.size() - 1; i >= this.pageCount; i--) {
        this.pageWheelItems.remove(i);
      }
    }
  }

  /**
   * Runs the printer in mode 0 over the current document and settings, then reads the resulting
   * page count; callers must do this before fillPageItems or any use of pageCount.
   */
  final void refreshPageCount() {
    this.printer.print(DocumentState.docPath, this.book, this.settings, (short) 0);
    this.pageCount = this.printer.getPageCount();
  }

  /**
   * The end is raised to the start when smaller, so setRange(4, 2) stores 4 to 4. Goes straight to
   * the base setDirty, which gives the same result as the override below.
   */
  final void setRange(int start, int end) {
    this.settings.startPage = start;
    this.settings.endPage = (end < start) ? start : end;
    super.setDirty(false);
  }

  /**
   * With fullRange, the label shows 1 to pageCount, or 0 to pageCount when there are no pages.
   * Otherwise each side uses the stored value when positive and falls back to that default.
   * Example: startPage 0, endPage 3, pageCount 7, fullRange false gives "1－3".
   */
  final void updateRangeText(boolean fullRange) {
    int rangeEnd;
    int rangeStart = 0;
    if (!fullRange && this.settings.startPage > 0) {
      rangeStart = this.settings.startPage;
    } else if (0 < this.pageCount) {
      rangeStart = 1;
    }

    if (!fullRange && this.settings.endPage > 0) {
      rangeEnd = this.settings.endPage;
    } else {
      rangeEnd = this.pageCount;
    }

    // start and end are separated by a full-width hyphen
    this.pageRangeButton.setText(rangeStart + "\uff0d" + rangeEnd);
  }

  /**
   * Only numeric text replaces the copies field, and the cursor moves to its end; setText also
   * fires inputWatcher once it is attached.
   */
  final void setInputText(String text) {
    if (isNumber(text)) {
      this.pageInput.setText(text);
      this.pageInput.setSelection(text.length());
    }
  }

  /**
   * Copies settings into the widgets without treating them as user edits.
   */
  private void bindState() {
    String text;
    int index = 1;
    this.sheetSpinner.setAdapter(new ArrayAdapter<String>(this.mContext, 2130903172, this.sheetNames));
    // Maps rangeType to a mode radio position: 0 checks child 1, 1 checks child 0, 2 checks child
    // 2, and any other value checks child 0 with an empty sheet label.
    switch (settings.rangeType) {
      case 0:
        text = SheetNameUtil.toDisplayName(this.getActiveSheet().name());
        this.sheetSpinner.setSelection(this.getActiveSheet().getSheetIndex());
        break;
      case 1:
        text = SheetNameUtil.toDisplayName(this.getSelectedSheet().name());
        this.sheetSpinner.setSelection(this.getSelectedSheet().getSheetIndex());
        index = 0;
        break;
      case 2:
        text = SheetNameUtil.toDisplayName(this.getSelectedSheet().name());
        this.sheetSpinner.setSelection(this.getSelectedSheet().getSheetIndex());
        index = 2;
        break;
      default:
        text = "";
        index = 0;
    }
    this.sheetSelectButton.setText(text);
    ((RadioButton) this.modeGroup.getChildAt(index)).setChecked(true);
    this.sheetSpinner.setText(text);
    // A positive endPage means a custom range was stored, so the second range radio is checked and
    // the page count and wheel items are rebuilt for it.
    index = this.settings.endPage > 0 ? 1 : 0;
    ((RadioButton) this.rangeGroup.getChildAt(index)).setChecked(true);
    if (index == 1) {
      refreshPageCount();
      fillPageItems();
    }
    // For a custom range the stored bounds are shown; otherwise the label shows the full document.
    updateRangeText(index != 1);
    this.pageRangeButton.setEnabled(index == 1);
    // The watcher is detached while the stored copy count is written so the write does not come
    // back into settings and mark the panel dirty; the checkbox listener is handled the same way
    // below.
    this.pageInput.removeTextChangedListener(this.inputWatcher);
    this.pageInput.setText(String.valueOf(this.settings.copies));
    this.pageInput.addTextChangedListener(this.inputWatcher);
    this.optionCheckBox.setOnCheckedChangeListener(null);
    this.optionCheckBox.setChecked(this.settings.optionEnabled);
    this.optionCheckBox.setOnCheckedChangeListener(this.checkChangeListener);
    DeviceUtil.setupEditText(this.pageInput);
    this.startWheel.setOnChangeListener(this.startWheelListener);
    this.endWheel.setOnChangeListener(this.endWheelListener);
  }

  /**
   * Builds the sheet display names and wheel items once, in sheet order, so a position in
   * sheetNames or a wheel item number equals the book's sheet index.
   */
  @Override
  public final void init(SheetBook sheetInfo, PrintSetup firstItem, PrintSetup secondItem, PrintSetup.Listener firstOption, PrintSetup.Listener secondOption) {
    super.init(sheetInfo, firstItem, secondItem, firstOption, secondOption);
    this.sheetWheelItems = new ArrayList<WheelItem>();
    this.sheetNames = new ArrayList<String>();
    int i = 0;
    while (i < this.book.getSheetCount()) {
      Sheet sheet = this.book.getSheet(i);
      WheelItem item = new WheelItem();
      item.setText(SheetNameUtil.toDisplayName(sheet.name()));
      item.setNumber(i);
      this.sheetWheelItems.add(item);
      this.sheetNames.add(SheetNameUtil.toDisplayName(sheet.name()));
      i++;
    }
    this.pageWheelItems = new ArrayList<WheelItem>();
    this.sheetSpinner.setAdapter(new ArrayAdapter<String>(this.mContext, 2130903172, this.sheetNames));
  }

  /**
   * Every call reaches the base as setDirty(false), whatever refresh holds, so the true passed by
   * listeners has the same effect as false.
   */
  @Override
  protected final void setDirty(boolean refresh) {
    super.setDirty(false);
  }

  /**
   * Finds the widgets and attaches listeners. The picker layout is inflated on its own and
   * attached to a dialog only when one opens. Listener fields are assigned before they are
   * registered: checkChangeListener and inputWatcher are registered right after they are built,
   * and the wheel listeners are registered in bindState.
   */
  protected final void bindViews(View view) {
    this.modeGroup = (RadioGroup) view.findViewById(R.id.print_range_mode);
    this.optionCheckBox = (CheckBox) view.findViewById(R.id.print_range_option);
    this.rangeGroup = (RadioGroup) view.findViewById(R.id.print_pages);
    this.sheetSelectButton = (Button) view.findViewById(R.id.select_start_sheet);
    this.sheetSpinner = (NewSpinner) view.findViewById(R.id.select_sheet_combo);
    this.sheetSpinner.setSingleLine();
    this.customRangeRadio = (RadioButton) view.findViewById(R.id.custom_range);
    this.selectionRadio = (RadioButton) view.findViewById(R.id.selection);
    this.pageRangeButton = (Button) view.findViewById(R.id.select_page_range);
    this.pageInput = (EditText) view.findViewById(R.id.set_page_range);
    this.increaseButton = (Button) view.findViewById(R.id.range_increase_button);
    this.decreaseButton = (Button) view.findViewById(R.id.range_decrease_button);
    this.presetButton = (Button) view.findViewById(R.id.preset_button);
    this.printOptionsButton = (Button) view.findViewById(R.id.print_options_button);
    this.rangeLayout = (LinearLayout) view.findViewById(R.id.range_layout);
    this.pickerView = LayoutInflater.from(this.mContext).inflate(2130903157, null);
    this.startPicker = (MyNumberPicker) this.pickerView.findViewById(R.id.numberpicker_start);
    this.endPicker = (MyNumberPicker) this.pickerView.findViewById(R.id.numberpicker_end);
    this.prevStepButton = (Button) view.findViewById(R.id.print_prevstep_btn);
    this.nextStepButton = (Button) view.findViewById(R.id.print_nextstep_btn);
    // The preset button uses the base panel's shared print click listener.
    this.presetButton.setOnClickListener(this.printClickListener);
    // The previous and next step buttons forward to the cancel and action buttons in the
    // activity's root view by clicking them.
    this.prevStepButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        ActivityRef.rootView.findViewById(R.id.print_cancel_btn).performClick();
      }
    });
    this.nextStepButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        ActivityRef.rootView.findViewById(R.id.print_action_btn).performClick();
      }
    });
    // Prints in mode 1 right away when the base allows it; otherwise opens the save dialog on the
    // UI thread.
    this.printOptionsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        if (canPrintDirectly()) {
          print((short) 1);
        } else {
          UiHelper.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
              // Nothing happens while the dialog is already showing; the save and format listeners
              // are reattached each time it opens.
              if (pageRangeDialog == null || !pageRangeDialog.isShowing()) {
                if (pageRangeDialog == null) {
                  pageRangeDialog = new SaveAsDialog((ActivityController) mContext, printOptions, DocumentWriter.exportSuffixes, SaveAsDialog.Mode.PRINT);
                }
                pageRangeDialog.setOnSaveListener(new SaveAsDialog.OnSaveListener() {
                  public final void onSave(final String s, final Runnable runnable) {
                    // Printing runs off the UI thread, and the dialog's completion callback runs
                    // back on the UI thread only when print returns 2.
                    UiHelper.runInBackground(new Runnable() {
                      @Override
                      public final void run() {
                        // the output type follows the chosen file extension
                        int i;
                        // Any extension containing "ps" selects type 4, and everything else
                        // selects type 2; for example, "out.ps" gives 4.
                        if (StringUtils.getExtension(s).indexOf("ps") != -1) {
                          i = 4;
                        } else {
                          i = 2;
                        }
                        printOptions.formatType = i;
                        int count = printer.print(s, book, settings, (short) i);
                        if (count == 2) {
                          UiHelper.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                              if (runnable != null) {
                                runnable.run();
                              }
                            }
                          });
                        }
                      }
                    });
                  }
                });
                pageRangeDialog.setFormatSource(new SaveAsDialog.FormatSource() {
                  public final String getFormat() {
                    return printOptions.getFormatName();
                  }
                });
                pageRangeDialog.show();
              }
            }
          });
        }
      }
    });
      // Maps the checked mode radio to rangeType. The sheet chooser is enabled only for the
      // selection mode, and the option checkbox is disabled only for "all".
      this.modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          public final void onCheckedChanged(RadioGroup group, int checkedId) {
              switch (checkedId) {
                  case R.id.selection:
                      settings.rangeType = 1;
                      sheetSelectButton.setEnabled(true);
                      sheetSpinner.setEnabled(true);
                      optionCheckBox.setEnabled(true);
                      break;
                  case R.id.current_sheet:
                      settings.rangeType = 0;
                      sheetSelectButton.setEnabled(false);
                      sheetSpinner.setEnabled(false);
                      optionCheckBox.setEnabled(true);
                      break;
                  case R.id.all:
                      settings.rangeType = 2;
                      sheetSelectButton.setEnabled(false);
                      sheetSpinner.setEnabled(false);
                      optionCheckBox.setEnabled(false);
                      break;
              }
              PrintPageRangePanel.this.setDirty(true);
              int sheetIndex;
              if (settings.rangeType == 1) {
                  // In selection mode the sheet is looked up by the display text on the sheet
                  // button; in the other modes the active sheet is used.
                  sheetIndex = book.indexOfSheet(sheetSelectButton.getText().toString());
              } else {
                  sheetIndex = book.getActiveSheetIndex();
              }
              // The printer is updated only when the sheet actually changes and the index falls
              // within the book, so a failed name lookup, which returns a negative index, changes
              // nothing.
              if (sheetIndex != settings.sheetIndex && sheetIndex >= 0 && sheetIndex < book.getSheetCount()) {
                  settings.sheetIndex = sheetIndex;
                  printer.update(getSelectedSheet(), settings, true);
                  setDirty(false);
              }
              // The mode or sheet may have changed the pagination, so the custom range is
              // recomputed.
              PrintPageRangePanel.this.applyCustomRange();
              pageInput.clearFocus();
          }
      });
    // Shared by the sheet button and the page range button; it dispatches on the view id.
    View.OnClickListener pageClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        switch (view.getId()) {
          case R.id.select_page_range:
            // The page picker opens only in custom range mode.
            if (rangeGroup.getCheckedRadioButtonId() != R.id.custom_range) {
              return;
            }
            activeTarget = pageRangeButton;
            fillPageItems();
            // With no pages, no dialog opens.
            if (pageCount != 0) {
                CustomDialog dialog = new CustomDialog(mContext, CustomDialog.Type.NORMAL);
              dialog.setTitleById(R.string.public_print_page_pick);
              // pickerView is reused across dialogs, and Android refuses to add a view that still
              // has a parent, so it is detached from the previous dialog first.
              if (pickerView.getParent() != null) {
                ((ViewGroup) pickerView.getParent()).removeView(pickerView);
              }
              dialog.setView(pickerView);
              dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                  startPicker.clearFocus();
                  endPicker.clearFocus();
                  setRange(startPicker.getValue(), endPicker.getValue());
                  updateRangeText(false);
                }
              });
              dialog.setNegativeButton(R.string.public_cancel, null);
              // Both pickers span 1 to pageCount and start at the stored range; on OK their values
              // go through setRange, which clamps the order.
              startPicker.setMinValue(1);
              endPicker.setMinValue(1);
              startPicker.setMaxValue(pageCount);
              endPicker.setMaxValue(pageCount);
              startPicker.setValue(settings.startPage);
              endPicker.setValue(settings.endPage);
              dialog.show();
              // The wheels list every page, with the start wheel on the first page and the end
              // wheel on the last.
              startWheel.setList(pageWheelItems);
              endWheel.setList(pageWheelItems);
              startWheel.setCurrIndex(0);
              endWheel.setCurrIndex(pageWheelItems.size() - 1);
              endWheel.setVisibility(View.VISIBLE);
              return;
            }
            return;
          // The start wheel lists the sheets and is positioned at the sheet named on the button,
          // or at the first sheet when the name is not found; the end wheel is hidden because only
          // one value is picked.
          case R.id.select_start_sheet:
            activeTarget = sheetSelectButton;
            startWheel.setList(sheetWheelItems);
              int sheetIndex = book.indexOfSheet(activeTarget.getText().toString());
              if (sheetIndex < 0 || sheetIndex >= sheetWheelItems.size()) {
                  sheetIndex = 0;
              }
              startWheel.setCurrIndex(sheetIndex);
              endWheel.setVisibility(View.GONE);
            return;
          default:
            return;
        }
      }
    };
    this.sheetSelectButton.setOnClickListener(pageClickListener);
    // The click position indexes sheetNames, which init built in sheet order.
    this.sheetSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public final void onItemClick(AdapterView<?> adapterView,View view, int position, long l) {
              int sheetIndex;
              sheetSelectButton.setText(sheetNames.get(position));
              if (settings.rangeType == 1) {
                  sheetIndex = book.indexOfSheet(sheetSelectButton.getText().toString());
              } else {
                  sheetIndex = book.getActiveSheetIndex();
              }
              if (sheetIndex != settings.sheetIndex && sheetIndex >= 0 && sheetIndex < book.getSheetCount()) {
                  settings.sheetIndex = sheetIndex;
                  printer.update(getSelectedSheet(), settings, true);
                  setDirty(false);
              }
              applyCustomRange();
              setDirty(true);
          }

    });
    this.pageRangeButton.setOnClickListener(pageClickListener);
    // For the sheet target, the wheel text is copied to the button. For the page target, the end
    // is kept at or after the start by moving the end wheel to the start's number, which works
    // because a page item's number is its list index. For example, if the start moves to number 4
    // while the end is on 2, the end jumps to index 4 and the label reads "5－5".
    this.startWheelListener = new WheelView.OnChangeListener() {
      public final void onChanged(WheelView wv) {
        if (activeTarget == sheetSelectButton) {
          activeTarget.setText(startWheel.getCurrItem().getText());
        } else if (activeTarget == pageRangeButton) {
          WheelItem startItem = startWheel.getCurrItem();
          WheelItem endItem = endWheel.getCurrItem();
          int from = startItem.getNumber();
          if (endItem.getNumber() < from) {
            endWheel.setCurrIndex(from);
            endItem = endWheel.getCurrItem();
            endWheel.invalidate();
          }
          pageRangeButton.setText(startItem.getText() + "\uff0d" + endItem.getText());
        }
      }
    };
    // Raising the start above the end pushes the end up to match.
    this.startPickerListener = new MyNumberPicker.OnValueChangedListener() {
      @Override
      public final void onValueChanged() {
        int value = startPicker.getValue();
        if (endPicker.getValue() < value) {
          endPicker.setValue(value);
        }
      }
    };
    // Lowering the end below the start pulls the start down; start 5 with end set to 3 leaves both
    // at 3.
    this.endPickerListener = new MyNumberPicker.OnValueChangedListener() {
      @Override
      public final void onValueChanged() {
        int left = startPicker.getValue();
        int right = endPicker.getValue();
        if (right < left) {
          startPicker.setValue(right);
        }
      }
    };
    this.startPicker.setOnValueChangedListener(this.startPickerListener);
    this.endPicker.setOnValueChangedListener(this.endPickerListener);
    // Mirror of the start wheel listener: an end below the start drags the start wheel down to it.
    this.endWheelListener = new WheelView.OnChangeListener() {
      public final void onChanged(WheelView wv) {
        if (activeTarget == sheetSelectButton) {
          activeTarget.setText(startWheel.getCurrItem().getText());
        } else if (activeTarget == pageRangeButton) {
          WheelItem startItem = startWheel.getCurrItem();
          WheelItem endItem = endWheel.getCurrItem();
          int from = startItem.getNumber();
          int to = endItem.getNumber();
          if (to < from) {
            startWheel.setCurrIndex(to);
            startItem = startWheel.getCurrItem();
            startWheel.invalidate();
          }
          pageRangeButton.setText(startItem.getText() + "\uff0d" + endItem.getText());
        }
      }
    };
    // Commits the wheel choice when the popup closes. A sheet choice is applied in the same way as
    // in the mode listener.
    this.dismissListener = new PopupWindow.OnDismissListener() {
      @Override
      public final void onDismiss() {
        int sheetIndex;
        if (activeTarget == sheetSelectButton) {
          if (settings.rangeType == 1) {
            sheetIndex = book.indexOfSheet(sheetSelectButton.getText().toString());
          } else {
            sheetIndex = book.getActiveSheetIndex();
          }
          if (sheetIndex != settings.sheetIndex && sheetIndex >= 0 && sheetIndex < book.getSheetCount()) {
            settings.sheetIndex = sheetIndex;
            printer.update(getSelectedSheet(), settings, true);
            setDirty(false);
          }
          applyCustomRange();
        } else if (activeTarget == pageRangeButton) {
          int from;
          int to = 1;
          String range = pageRangeButton.getText().toString();
          // sheetIndex is reused here to hold the position of the full-width hyphen; a label
          // without it leaves the settings untouched.
          sheetIndex = range.indexOf('\uff0d');
          if (sheetIndex >= 0) {
            String left = range.substring(0, sheetIndex);
            String right = range.substring(sheetIndex + 1, range.length());
            // A non-numeric side falls back to 1. For example, "2－x" becomes setRange(2, 1), which
            // stores 2 to 2.
            if (isNumber(left)) {
              from = Integer.valueOf(left).intValue();
            } else {
              from = 1;
            }
            if (isNumber(right)) {
              to = Integer.valueOf(right).intValue();
            }
            setRange(from, to);
          }
        }
      }
    };
    // Stores the flag. Only in custom range mode does it also update the printer and reset the
    // range to the whole document.
    this.checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        settings.optionEnabled = isChecked;
        if (customRangeRadio.isChecked()) {
          printer.update(getSelectedSheet(), settings, true);
          applyCustomRange();
          setDirty(true);
        }
      }
    };
    this.optionCheckBox.setOnCheckedChangeListener(this.checkChangeListener);
    // "All pages" is stored as start 0 and end 0, which bindState reads back as no custom range.
    // Custom range starts out covering every page of a fresh count.
    this.rangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.all_pages:
            settings.startPage = 0;
            settings.endPage = 0;
            pageRangeButton.setEnabled(false);
            break;
          case R.id.custom_range:
            refreshPageCount();
            updateRangeText(true);
            settings.startPage = 0 >= pageCount ? 0 : 1;
            settings.endPage = pageCount;
            pageRangeButton.setEnabled(true);
            break;
        }
        setDirty(true);
      }
    });
    // Steps the copy count. An empty field counts as 0, so increase gives 1, and decrease from 0
    // also gives 1. Results outside 1 to 32767, such as 32768 after an increase from 32767, are
    // dropped and leave the field as it is.
    View.OnClickListener stepClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        String str = pageInput.getText().toString();
        int pageNumber = str.length() > 0 ? Integer.valueOf(str) : 0;
        if (view == increaseButton) {
          pageNumber++;
        } else if (view == decreaseButton) {
          if (pageNumber > 0) {
            pageNumber--;
          } else {
            pageNumber = 1;
          }
        }
        if (pageNumber > 0 && pageNumber <= 32767) {
          str = String.valueOf(pageNumber);
          setInputText(str);
          if (str.length() <= 0) {
            str = "1";
          }
          if (isNumber(str)) {
            int value = Integer.valueOf(str);
            if (value > 32767) {
              value = 32767;
              setInputText(String.valueOf(32767));
            }
            settings.copies = value;
            setDirty(false);
          }
        }
      }
    };
    this.increaseButton.setOnClickListener(stepClickListener);
    this.decreaseButton.setOnClickListener(stepClickListener);
    this.pageInput.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        PrintPageRangePanel.this.pageInput.setFocusable(true);
      }
    });
    // Records the text before each edit so afterTextChanged can ignore changes that leave it the
    // same.
    this.inputWatcher = new TextWatcher() {
      private String lastText = "";

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lastText = s.toString();
      }

      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public final void afterTextChanged(Editable s) {
        String str = pageInput.getText().toString();
        if (!str.equals(this.lastText)) {
          // An empty field stores 1 copy while the field stays empty.
          if (str.length() <= 0) {
            str = "1";
          }
          if (isNumber(str)) {
            int value = Integer.valueOf(str);
            // Typing "40000" stores 32767 and rewrites the field; that rewrite re-enters the
            // watcher, which then stores 32767 again.
            if (value > 32767) {
              value = 32767;
              setInputText(String.valueOf(32767));
            }
            settings.copies = value;
            setDirty(false);
          }
        }
      }
    };
    this.pageInput.addTextChangedListener(this.inputWatcher);
  }

    /**
     * When the sheet dropdown is showing, it is closed 300 ms later; the base page change runs at
     * once.
     */
    @Override
    public final void onPageChanged(int index) {
        if (this.sheetSpinner.isShown()) {
            this.sheetSpinner.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    sheetSpinner.dismissDropDown();
                }
            }, 300);
        }
        super.onPageChanged(index);
    }


  /**
   * Copies the saved settings back into the working settings, then rebinds so the widgets show
   * them.
   */
  @Override
  public final void restore() {
    this.settings.copyFrom(this.savedSettings);
    bindState();
    super.restore();
  }

  /**
   * Writes to the book only when something changed. Unless custom range is checked, the page
   * bounds are cleared to 0 first, so a range left from an earlier custom choice is not applied.
   */
  @Override
  public final void save() {
    focusRangeLayout();
    if (isDirty()) {
      if (this.rangeGroup.getCheckedRadioButtonId() != R.id.custom_range) {
        this.settings.startPage = 0;
        this.settings.endPage = 0;
      }
      this.settings.applyTo(this.book);
      super.save();
    }
  }

  /**
   * Rebinds on every show so the widgets reflect the current settings.
   */
  @Override
  public final void onShow() {
    focusRangeLayout();
    bindState();
    super.onShow();
  }

  /**
   * Supplies file names and a format to the save dialog. Type 2 uses the second entry of
   * DocumentWriter.exportSuffixes; any other type, including the initial 4, uses the first.
   */
  final class PrintFormatOptions implements SaveAsDialog.NameSource {
    public int formatType;

    private PrintFormatOptions() {
      this.formatType = 4;
    }

    /**
     * True only when the document was opened as a new file.
     */
    public final boolean isNewFile() {
      if (DocumentState.openSource.equals(DocumentState.OpenSource.NewFile)) {
        return true;
      }
      return false;
    }

    /**
     * The default name is the document path with its extension replaced by the current format
     * name.
     */
    public final String getDefaultName() {
      return StringUtils.stripExtension(DocumentState.docPath) + "." + getFormatName();
    }

    /**
     * Like getDefaultName, but built from the document name rather than its full path.
     */
    public final String getNewFileName() {
      return StringUtils.stripExtension(DocumentState.docName) + "." + getFormatName();
    }

    final String getFormatName() {
      switch (this.formatType) {
        case 2:
          return DocumentWriter.exportSuffixes[1];
        default:
          return DocumentWriter.exportSuffixes[0];
      }
    }
  }
}
