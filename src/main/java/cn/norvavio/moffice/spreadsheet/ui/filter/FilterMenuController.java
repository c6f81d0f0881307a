/*
 * Runs the per-column filter menu of the active sheet as one shared instance, set by initialize
 * and cleared by onDestroy. showFilterPopup records the column, fills the FilterListView with that
 * column's filter values on a UiHelper.runAsync task, and shows it in a BubbleWindow at the given
 * rectangle. The list's button callbacks come back here and act on the RangeFilter from
 * getAutoFilter for the stored column. They can sort inside a transaction, filter blanks,
 * non-blanks or one value, clear the filter, or open the top-N or custom condition dialogs. Each
 * action closes the popup, so the popup must have been shown first.
 */
package cn.norvavio.moffice.spreadsheet.ui.filter;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.AnalyticsLogger;
import cn.norvavio.moffice.spreadsheet.UiHelper;
import cn.norvavio.moffice.spreadsheet.ui.common.BubbleWindow;
import cn.norvavio.moffice.spreadsheet.ui.common.HorizontalScrollController;

import unnamed.FormulaEngine;
import unnamed.InputHelper;
import unnamed.LockedRangeException;
import unnamed.OverlappingRangeException;
import unnamed.RangeFilter;
import unnamed.SheetBook;
import unnamed.ProtectedSheetException;
import unnamed.SheetProtection;

public final class FilterMenuController implements FilterListView.FilterActionListener {
    /**
     * Replaced on every initialize and set to null by onDestroy, so getInstance returns null
     * before the first initialize and after onDestroy.
     */
    private static FilterMenuController sInstance;

    private Context mContext;

    /**
     * Stays null until the first successful showFilterPopup, which creates a new BubbleWindow each
     * time; the action methods dismiss it and so depend on it being set.
     */
    private BubbleWindow filterPopup = null;

    private FilterListView listView;

    private SheetBook spreadsheetHost;

    /**
     * Set by showFilterPopup and read by every action when it runs. Tasks handed to runAsync read
     * the field when they execute, not when they are queued.
     */
    private int columnIndex;

    /**
     * One FilterListView is made per controller and reused by every popup, with this controller as
     * its action listener.
     */
    private FilterMenuController(Context pcontext, SheetBook spreadsheet) {
        mContext = pcontext;
        listView = new FilterListView(pcontext, this);
        spreadsheetHost = spreadsheet;
    }

    /**
     * Each call builds the instance for the given book: the book loaded, or the open book whose
     * editor comes to the front again.
     */
    public static void initialize(Context pcontext, SheetBook spreadsheet){
        sInstance = new FilterMenuController(pcontext, spreadsheet);
     }

    private void setSpinnerItems(NewSpinner spinner, String[] items) {
        spinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.simple_spinner_dropdown_item, items));
    }

	public static FilterMenuController getInstance() {
        return sInstance;
    }

    /**
     * Filter of the sheet at the book's cursor position, reached through its range editor. It
     * needs spreadsheetHost, so it must be used between initialize and onDestroy.
     */
    private RangeFilter getAutoFilter() {
        return spreadsheetHost.getSheet(
                spreadsheetHost.getCursorPosition()).
                getRangeEditor().getPivot();
    }

    /**
     * Returns the selected item's text, or "" when the item is null or the selected position has
     * no item and the lookup throws IndexOutOfBoundsException.
     */
    private static String getSpinnerText(NewSpinner spinner) {
        try {
            Object value = spinner
                    .getItemAtPosition(spinner.getSelectedItemPosition());
            return value == null ? "" : value.toString();
        } catch (IndexOutOfBoundsException e) {
            return "";
        }
    }

    /**
     * Picking an item in the list sets the spinner's selection, and that selection is what the OK
     * handlers read through getSelectedItemPosition.
     */
    private void bindSpinnerClick(final NewSpinner spinner) {
        spinner.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                spinner.setSelection(i);
            }
        });
    }

    /**
     * Drops the book reference and the instance; a later getInstance returns null until initialize
     * runs again.
     */
    public static void onDestroy() {
        if (sInstance != null) {
            sInstance.spreadsheetHost = null;
            sInstance = null;
        }
    }

    @Override
    public final void showTop10Dialog() {
        CustomDialog dialog = new CustomDialog(mContext, CustomDialog.DialogType.NY);
        // Bad input only shows a toast, so the dialog has to stay open; each button dismisses it
        // explicitly.
        dialog.setCanAutoDismiss(false);

        dialog.setTitleById(R.string.filter_top_10);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View content = inflater.inflate(R.layout.filter_top10, null);

        final NewSpinner kindSpinner = (NewSpinner) content.findViewById(R.id.filter_top10_kind);
        final NewSpinner percentSpinner = (NewSpinner) content.findViewById(R.id.filter_top10_percent);
        final EditText valueEdit = (EditText) content.findViewById(R.id.filter_top10_value);

        // Preset count; kind and percent both start at position 0, which the OK handler reads as
        // top items.
        valueEdit.setText("10");

        setSpinnerItems(kindSpinner, mContext.getResources().getStringArray(R.array.filter_top10_items));
        setSpinnerItems(percentSpinner, mContext.getResources().getStringArray(R.array.filter_top10_percent));

        kindSpinner.setSelection(0);
        percentSpinner.setSelection(0);

        kindSpinner.setSingleLine();
        percentSpinner.setSingleLine();
        kindSpinner.setEllipsize(TextUtils.TruncateAt.END);
        percentSpinner.setEllipsize(TextUtils.TruncateAt.END);

        kindSpinner.setClippingEnabled(false);
        percentSpinner.setClippingEnabled(false);

        kindSpinner.setFocusable(false);
        percentSpinner.setFocusable(false);

        bindSpinnerClick(kindSpinner);
        bindSpinnerClick(percentSpinner);

        dialog.setView(content);

        // Nudges the content padding by one pixel on each orientation change. The listener is
        // registered on the activity and removed on dismiss, and also by both buttons before they
        // dismiss.
        final ActivityController.OrientationListener orientationListener = new ActivityController.OrientationListener() {
            public final void willOrientationChanged(int state) {
            }

            public final void didOrientationChanged(int state) {
                if (state == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                    content.setPadding(1, 0, 0, 0);
                } else if (state == android.content.res.Configuration.ORIENTATION_LANDSCAPE){
                    content.setPadding(0, 0, 0, 1);
                }
            }
        };
        ((ActivityController) mContext).addOrientationListener(orientationListener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                ((ActivityController) mContext).removeOrientationListener(orientationListener);
            }
        });

        dialog.setPositiveButton(R.string.public_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputHelper.hideSoftInput(valueEdit);

                        final int value;
                        try {
                            // An empty or non-numeric entry throws NumberFormatException and
                            // leaves the dialog open after a toast.
                            value = Integer.valueOf(valueEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(mContext, R.string.spreadsheet_filter_number_error, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Accepts only 1 to 500; "0" or "-3" parse but get the second toast, and
                        // "501" is rejected as well.
                        if (value <= 0 || value > 500) {
                            Toast.makeText(mContext, R.string.spreadsheet_filter_number_top_error, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Kind position 0 means top and any other position means bottom; percent
                        // position 0 means items and any other position means percent. For
                        // example, kind 1 and percent 1 give BOTTOM_10_PERCENT, and kind 0 and
                        // percent 0 give TOP_10_ITEM.
                        final boolean top = kindSpinner.getSelectedItemPosition() == 0;
                        final boolean percent = percentSpinner.getSelectedItemPosition() != 0;

                        final RangeFilter.Top10Kind kind;
                        if (top && percent) {
                            kind = RangeFilter.Top10Kind.TOP_10_PERCENT;
                        } else if (top) {
                            kind = RangeFilter.Top10Kind.TOP_10_ITEM;
                        } else if (percent) {
                            kind = RangeFilter.Top10Kind.BOTTOM_10_PERCENT;
                        } else {
                            kind = RangeFilter.Top10Kind.BOTTOM_10_ITEM;
                        }

                        // The count and kind are final locals captured here; only columnIndex is
                        // read from the field when the task runs.
                        UiHelper.runAsync(new Runnable(){
                            @Override
                            public final void run() {
                                getAutoFilter()
                                       .filterByTopN(columnIndex, kind, value);
                            }
                        });
                        ((ActivityController) mContext).removeOrientationListener(orientationListener);

                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(R.string.public_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        InputHelper.hideSoftInput(valueEdit);
                        ((ActivityController) mContext).removeOrientationListener(orientationListener);

                        dialog.dismiss();
                    }
                });
        dialog.show();
        // The menu closes once the dialog is on screen; this dismiss needs filterPopup to be set.
        filterPopup.dismiss();
        AnalyticsLogger.logEvent("et_filter_top10");
    }

    @Override
    public final void showCustomDialog() {
        CustomDialog dialog = new CustomDialog(mContext, CustomDialog.DialogType.NY);

        dialog.setTitleById(R.string.filter_custom);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View content = inflater.inflate(R.layout.filter_custom, null);

        final NewSpinner firstOpItem = (NewSpinner) content
                .findViewById(R.id.filter_custom_op1);
        final NewSpinner secondOpItem = (NewSpinner) content
                .findViewById(R.id.filter_custom_op2);
        final NewSpinner firstValueItem = (NewSpinner) content
                .findViewById(R.id.filter_custom_value1);
        final NewSpinner secondValueItem = (NewSpinner) content
                .findViewById(R.id.filter_custom_value2);

        firstOpItem.setSingleLine();
        secondOpItem.setSingleLine();
        firstValueItem.setSingleLine();
        secondValueItem.setSingleLine();

        firstOpItem.setEllipsize(TextUtils.TruncateAt.END);
        secondOpItem.setEllipsize(TextUtils.TruncateAt.END);
        firstValueItem.setEllipsize(TextUtils.TruncateAt.END);
        secondValueItem.setEllipsize(TextUtils.TruncateAt.END);

        secondOpItem.setShowUp(true);
        secondValueItem.setShowUp(true);

        firstOpItem.setClippingEnabled(false);
        firstValueItem.setClippingEnabled(false);
        secondOpItem.setClippingEnabled(false);
        secondValueItem.setClippingEnabled(false);

        firstOpItem.setFocusable(false);
        secondOpItem.setFocusable(false);
        firstValueItem.setFocusable(false);
        secondValueItem.setFocusable(false);

        setSpinnerItems(firstOpItem, mContext.getResources()
                .getStringArray(R.array.filter_custom_op));
        // Position 1 maps to EQUAL below, so the first condition starts as "equals", while
        // position 0 (NONE) is refused on OK.
        firstOpItem.setSelection(1);

        // Both value spinners and the second operator start with a blank placeholder text until
        // the user picks an item.
        secondOpItem.setText(" ");
        firstValueItem.setText(" ");
        secondValueItem.setText(" ");
        setSpinnerItems(secondOpItem, mContext.getResources().getStringArray(
                R.array.filter_custom_op));
        // The same column value list the popup shows, fetched here on the calling thread; both
        // value spinners share it.
        String[] filterValues = getAutoFilter().getColFilterValues2(columnIndex);
        setSpinnerItems(firstValueItem, filterValues);
        setSpinnerItems(secondValueItem, filterValues);
        bindSpinnerClick(firstOpItem);
        bindSpinnerClick(secondOpItem);
        bindSpinnerClick(firstValueItem);
        bindSpinnerClick(secondValueItem);

        View customScrollView = content
                .findViewById(R.id.filter_custom_condition);
        final HorizontalScrollController customController = new HorizontalScrollController(customScrollView);

        dialog.setView(content);
        // the dialog stays open on the toast that asks for a first condition; each button closes it itself
        dialog.setCanAutoDismiss(false);

        final ActivityController.OrientationListener orientationListener = new ActivityController.OrientationListener() {
            public final void willOrientationChanged(int state) {
            }

            public final void didOrientationChanged(int state) {
                if (state == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                    content.setPadding(content.getPaddingLeft(),content.getPaddingTop() + 1,
                            content.getPaddingRight(),content.getPaddingBottom());
                } else if (state == android.content.res.Configuration.ORIENTATION_LANDSCAPE){
                    content.setPadding(content.getPaddingLeft(),content.getPaddingTop() - 1,
                            content.getPaddingRight(),content.getPaddingBottom());
                }
            }
        };
        ((ActivityController) mContext).addOrientationListener(orientationListener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                ((ActivityController) mContext).removeOrientationListener(orientationListener);
            }
        });

        dialog.setPositiveButton(R.string.public_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A first operator is required, and position 0 shows the condition toast
                        // and keeps the dialog open.
                        if (firstOpItem.getSelectedItemPosition() != 0) {
                            final int firstOpIndex = firstOpItem.getSelectedItemPosition();
                            final String firstValue = getSpinnerText(firstValueItem);

                            // The scroll state of the condition row chooses the join: scrolled
                            // means AND, and otherwise OR.
                            final boolean and = customController.isScrolled();

                            final int secondOpIndex = secondOpItem.getSelectedItemPosition();
                            final String secondValue = getSpinnerText(secondValueItem);

                            UiHelper.runAsync(new Runnable() {
                                @Override
                                public void run() {
                                    final RangeFilter.CompareOp op1;
                                    // Spinner positions 0 to 6 map in order to NONE, EQUAL,
                                    // NOT_EQUAL, GREATER, GREATER_OR_EQUAL, LESS and
                                    // LESS_OR_EQUAL. Any other index falls back to NONE, and the
                                    // second switch uses the same table.
                                    switch (firstOpIndex) {
                                        case 0:
                                            op1 = RangeFilter.CompareOp.NONE;
                                            break;
                                        case 1:
                                            op1 = RangeFilter.CompareOp.EQUAL;
                                            break;
                                        case 2:
                                            op1 = RangeFilter.CompareOp.NOT_EQUAL;
                                            break;
                                        case 3:
                                            op1 = RangeFilter.CompareOp.GREATER;
                                            break;
                                        case 4:
                                            op1 = RangeFilter.CompareOp.GREATER_OR_EQUAL;
                                            break;
                                        case 5:
                                            op1 = RangeFilter.CompareOp.LESS;
                                            break;
                                        case 6:
                                            op1 = RangeFilter.CompareOp.LESS_OR_EQUAL;
                                            break;
                                        default:
                                            op1 = RangeFilter.CompareOp.NONE;
                                            break;
                                    }

                                    final RangeFilter.CompareOp op2;
                                    switch (secondOpIndex) {
                                        case 0:
                                            op2 = RangeFilter.CompareOp.NONE;
                                            break;
                                        case 1:
                                            op2 = RangeFilter.CompareOp.EQUAL;
                                            break;
                                        case 2:
                                            op2 = RangeFilter.CompareOp.NOT_EQUAL;
                                            break;
                                        case 3:
                                            op2 = RangeFilter.CompareOp.GREATER;
                                            break;
                                        case 4:
                                            op2 = RangeFilter.CompareOp.GREATER_OR_EQUAL;
                                            break;
                                        case 5:
                                            op2 = RangeFilter.CompareOp.LESS;
                                            break;
                                        case 6:
                                            op2 = RangeFilter.CompareOp.LESS_OR_EQUAL;
                                            break;
                                        default:
                                            op2 = RangeFilter.CompareOp.NONE;
                                            break;
                                    }

                                    // Same chain as getAutoFilter, on the sheet at the cursor when
                                    // the task runs. A second operator of NONE leaves the first
                                    // condition on its own.
                                    spreadsheetHost.getSheet(
                                            spreadsheetHost.getCursorPosition()).
                                            getRangeEditor()
                                           .getPivot()
                                           .filterByCriteria(columnIndex, op1, firstValue, and ? RangeFilter.Join.AND : RangeFilter.Join.OR, op2, secondValue);
                                }
                            });
                            ((ActivityController) mContext)
                                    .removeOrientationListener(orientationListener);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(mContext,
                                    R.string.spreadsheet_filter_condition_error1,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        dialog.setNegativeButton(R.string.public_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        ((ActivityController) mContext)
                                .removeOrientationListener(orientationListener);
                        dialog.dismiss();
                    }
                });
        dialog.show();
        filterPopup.dismiss();
        AnalyticsLogger.logEvent("et_filter_custom");
    }

    @Override
    public final void sortAscending() {
        // The sort runs inside a book transaction. Locked or overlapping ranges show a toast and
        // roll back; a circular reference shows a toast but commits, so the sort is kept; a
        // protected sheet rolls back, then toasts with flags 0.
        UiHelper.runAsync(new Runnable(){
            @Override
            public final void run() {
                try {
                    spreadsheetHost.getTransactionManager().start();
                    getAutoFilter()
                        .sortColumn(true, columnIndex);
                    spreadsheetHost.getTransactionManager().commit();
                } catch (LockedRangeException e) {
                    UiHelper.showToast(R.string.spreadsheet_multi_selection_error, Toast.LENGTH_LONG);
                    spreadsheetHost.getTransactionManager().rollback();
                } catch (OverlappingRangeException e) {
                    UiHelper
                            .showToast(R.string.spreadsheet_overlapping_range_error, Toast.LENGTH_LONG);
                    spreadsheetHost.getTransactionManager().rollback();
                } catch (FormulaEngine.CircularReferenceException e) {
                    UiHelper
                           .showToast(R.string.spreadsheet_circulate_reference, Toast.LENGTH_LONG);
                    spreadsheetHost.getTransactionManager().commit();
                } catch (ProtectedSheetException e) {
                    spreadsheetHost.getTransactionManager().rollback();
                    UiHelper.showToastWithFlags(R.string.spreadsheet_sheet_lock, Toast.LENGTH_LONG, 0);
                }
            }
        });
        filterPopup.dismiss();
        AnalyticsLogger.logEvent("et_filter_ascSort");
    }
    @Override
    public final void sortDescending() {
        // Same as sortAscending, with the sort direction set to false.
        UiHelper.runAsync(new Runnable() {
            @Override
            public final void run() {
                try {
                    spreadsheetHost.getTransactionManager().start();
                    getAutoFilter()
                         .sortColumn(false, columnIndex);
                    spreadsheetHost.getTransactionManager().commit();
                } catch (LockedRangeException e) {
                    UiHelper.showToast(
                            R.string.spreadsheet_multi_selection_error,
                            Toast.LENGTH_LONG);
                    spreadsheetHost.getTransactionManager().rollback();
                } catch (OverlappingRangeException e) {
                    UiHelper.showToast(R.string.spreadsheet_overlapping_range_error,
                            Toast.LENGTH_LONG);
                    spreadsheetHost.getTransactionManager().rollback();
                } catch (FormulaEngine.CircularReferenceException e) {
                    UiHelper.showToast(R.string.spreadsheet_circulate_reference,
                            Toast.LENGTH_LONG);
                    spreadsheetHost.getTransactionManager().commit();
                } catch (ProtectedSheetException e) {
                    spreadsheetHost.getTransactionManager().rollback();
                    UiHelper.showToastWithFlags(R.string.spreadsheet_sheet_lock,
                            Toast.LENGTH_LONG, 0);
                }
            }
        });
        filterPopup.dismiss();
        AnalyticsLogger.logEvent("et_filter_descSort");
    }

    @Override
    public final void filterBlank() {
        UiHelper.runAsync(new Runnable(){
            @Override
            public final void run() {
                // EQUAL to "" joined with a NONE second condition filters the column down to empty
                // cells only.
                getAutoFilter()
                      .filterByCriteria(columnIndex, RangeFilter.CompareOp.EQUAL, "", RangeFilter.Join.AND, RangeFilter.CompareOp.NONE, "");
            }
        });
        filterPopup.dismiss();
        AnalyticsLogger.logEvent("et_filter_blank");
    }
    @Override
    public final void filterNotBlank() {
        UiHelper.runAsync(new Runnable() {
            @Override
            public final void run() {
                    // NOT_EQUAL to "" with a NONE second condition keeps only cells that are not
                    // empty.
                    getAutoFilter()
                           .filterByCriteria(columnIndex, RangeFilter.CompareOp.NOT_EQUAL, "", RangeFilter.Join.AND, RangeFilter.CompareOp.NONE, "");
            }
        });
        filterPopup.dismiss();
        AnalyticsLogger.logEvent("et_filter_notBlank");
    }
    @Override
    public final void showAll() {
        // Unlike the other actions, this clears the column filter on the calling thread, before
        // the popup closes.
        getAutoFilter().clearColumnFilter(columnIndex);
        filterPopup.dismiss();
        AnalyticsLogger.logEvent("et_filter_showAll");
    }

    public final void showFilterPopup(Rect rect, final int columnIndex) {
        // Returns without showing anything when the activity's mode is 5.
        int technology_preview_mode = ActivityRef.getInstance().getMode();
        if (technology_preview_mode == 5) {return;}
        // A locked sheet that does not allow auto filter gets a toast, and the popup is not shown.
        SheetProtection protection = spreadsheetHost.getActiveSheet().getProtection();
        if (protection.locked && !protection.isAutoFilterAllowed()) {
            UiHelper.showToastWithFlags(R.string.spreadsheet_sheet_lock, Toast.LENGTH_SHORT, 0);
            return;
        }
        // Stored before anything else so that every later action and dialog works on this column.
        this.columnIndex = columnIndex;
        // Closes any earlier popup and detaches the shared rootView from it, so it can be placed
        // in the new BubbleWindow.
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup.removeView(listView.rootView);
        }
        // Resets the list to a state with no values and no custom section; setCustomVisible also
        // recomputes the backgrounds.
        listView.clearItems();
        listView.setCustomVisible(false);

        UiHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                // The values are read in the runAsync task, and the list is built back on the UI
                // thread through runOnUiThread.
                final String[] values = getAutoFilter().getColFilterValues2(
                        columnIndex);
                UiHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (final String value : values) {
                            // An empty string adds no value row and shows the custom section
                            // instead; every other value becomes one button, in the order
                            // returned.
                            if (value.equals("")) {
                                listView.setCustomVisible(true);
                            } else {
                                listView.addItem(value,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                // Filters the column to this one value, captured by
                                                // the loop, and closes the popup.
                                                getAutoFilter()
                                                       .filterByValues(columnIndex, value);
                                                filterPopup.dismiss();
                                            }
                                        });
                            }
                        }
                        try {
                            // A new window is made on each showing. If it runs out of memory, a
                            // toast is shown and filterPopup keeps its earlier window.
                            filterPopup = new BubbleWindow(ActivityRef.mainActivity, listView.rootView);
                            filterPopup.showAtRect(true, rect);
                        } catch (OutOfMemoryError e) {
                            UiHelper.showToast(R.string.spreadsheet_memory_error, Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });
    }
}
