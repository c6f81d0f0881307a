/*
 * Builds the find and replace panel in code and keeps the list of cells found, which the owner
 * fills with setData or showResult and empties with clearResults. The Find, Replace and Replace
 * all buttons only call the ViewListener. Next and previous go through step, which first lets the
 * listener reposition the list with setPosition, then moves the index current one row and reports
 * that cell. current is shared by step, setPosition, showResult, a tap on a row and clearResults,
 * and -1 means no row is current.
 */
package cn.norvavio.moffice.spreadsheet.control.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice_eng.R;

import unnamed.CellRefs;

/**
 * The tablet's find and replace panel: the find and replace fields, their buttons, and the list of
 * the cells found ("Sheet1!$B$7  text"). Next and previous walk that list from the active cell.
 */
public class PadSearchView extends LinearLayout implements ActivityController.OrientationChangeListener {
    /**
     * Set with setViewListener; every button and row handler checks it for null first, so the
     * panel still works without one.
     */
    public interface ViewListener {
        void onResultClick(String sheetName, String cellRef);

        void onResultSelected(String sheetName, String cellRef);

        void onResultActivated(String sheetName, String cellRef);

        void onFindAll();

        void onFindNext();

        void onFindPrevious();

        void onReplace();

        void onReplaceAll();
    }

    /** The search options the panel offers. */
    public static final class Settings {
        public enum Scope {
            sheet, book
        }

        public enum Target {
            value, formula, comment
        }

        public Scope scope = Scope.sheet;
        public Target target = Target.value;
        public boolean matchCase;
        public boolean matchWholeCell;
        public boolean matchWidth;
        public boolean searchByRows = true;
    }

    /** One cell found. */
    private static final class Result {
        final String sheetName;
        final String cellRef;
        final String text;

        /**
         * text may be null, as it is when showResult adds a cell the list did not hold.
         */
        Result(String sheetName, String cellRef, String text) {
            this.sheetName = sheetName;
            this.cellRef = cellRef;
            this.text = text;
        }

        int row() {
            // cellRef must have the absolute form $B$7. Split on $ gives "", "B", "7", so index 2
            // is the row: 7 - 1 = 6, zero based. Any other form leaves no index 2 or no number,
            // and the call throws.
            return Integer.parseInt(cellRef.split("\\$")[2]) - 1;
        }

        int col() {
            // Index 1 of the same split holds the column letters, "B" for $B$7, which go to
            // CellRefs.parseColumn for the value key orders by.
            return CellRefs.parseColumn(cellRef.split("\\$")[1]);
        }

        @Override
        public String toString() {
            // The ArrayAdapter with simple_list_item_1 shows this string as the row's text; a null
            // text leaves an empty tail, e.g. "Sheet1!$B$7  ".
            return sheetName + "!" + cellRef + "  " + (text == null ? "" : text);
        }
    }

    public final Settings settings = new Settings();
    public final EditText findText;
    public final EditText replaceText;
    public final Button findButton;
    public final Button replaceButton;
    public final View progressView;
    /**
     * The adapter reads this list directly, so each change must be followed by
     * notifyDataSetChanged, as setData and clearResults do.
     */
    private final ArrayList<Result> results = new ArrayList<Result>();
    private final ArrayAdapter<Result> adapter;
    private final ListView resultList;
    private ViewListener listener;
    /** The result the active cell stands on, or the one the next step starts after. */
    private int current = -1;

    public PadSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.findText = new EditText(context);
        this.replaceText = new EditText(context);
        this.findButton = button(R.string.et_search_search);
        this.replaceButton = button(R.string.et_search_replace);
        Button replaceAllButton = button(R.string.et_search_replaceall);
        Button previousButton = button(R.string.button_previous);
        Button nextButton = button(R.string.button_next);
        this.progressView = new ProgressBar(context);
        this.progressView.setVisibility(GONE);
        this.adapter = new ArrayAdapter<Result>(context, android.R.layout.simple_list_item_1, this.results);
        this.resultList = new ListView(context);
        this.resultList.setAdapter(this.adapter);
        addView(this.findText);
        addView(this.replaceText);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(this.findButton);
        buttons.addView(previousButton);
        buttons.addView(nextButton);
        buttons.addView(this.replaceButton);
        buttons.addView(replaceAllButton);
        addView(buttons);
        addView(this.progressView);
        // Height 0 with weight 1 makes the result list fill whatever height the fields, buttons
        // and progress bar leave.
        addView(this.resultList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        this.findButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFindAll();
                }
            }
        });
        this.replaceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplace();
                }
            }
        });
        replaceAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplaceAll();
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(true);
            }
        });
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(false);
            }
        });
        this.resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taking the tapped row as current lets the next or previous step continue from
                // it.
                current = position;
                Result result = results.get(position);
                if (listener != null) {
                    listener.onResultClick(result.sheetName, result.cellRef);
                }
            }
        });
    }

    private Button button(int textId) {
        Button button = new Button(getContext());
        button.setText(textId);
        return button;
    }

    public void setViewListener(ViewListener listener) {
        this.listener = listener;
    }

    /** The listener first places the list at the active cell (setPosition), then it moves on. */
    void step(boolean forward) {
        if (this.listener != null) {
            if (forward) {
                this.listener.onFindNext();
            } else {
                this.listener.onFindPrevious();
            }
        }
        // The empty test comes after the listener call, so the listener hears every next or
        // previous press even when there are no results.
        if (this.results.isEmpty()) {
            return;
        }
        int size = this.results.size();
        // Wraps both ways. With 3 results, forward from 2 gives 0 and back from 0 gives 2. From -1
        // (nothing current), forward gives 0 and back gives 2, the last.
        this.current = forward ? (this.current + 1) % size : (this.current <= 0 ? size - 1 : this.current - 1);
        this.resultList.setSelection(this.current);
        Result result = this.results.get(this.current);
        if (this.listener != null) {
            this.listener.onResultActivated(result.sheetName, result.cellRef);
        }
    }

    public void clearResults() {
        this.results.clear();
        // -1 makes the next forward step start at the first result and a backward one at the last.
        this.current = -1;
        this.adapter.notifyDataSetChanged();
    }

    public int getResultCount() {
        return this.results.size();
    }

    /** Adds a cell found to the list. */
    public void setData(String sheetName, String cellRef, String text) {
        this.results.add(new Result(sheetName, cellRef, text));
        this.adapter.notifyDataSetChanged();
    }

    /** Shows the cell as the current result, adding it when the list does not hold it. */
    public void showResult(String sheetName, String cellRef) {
        // A cell not in the list is appended with no text, so it becomes the last row and its
        // index is size - 1.
        int index = indexOf(sheetName, cellRef);
        if (index < 0) {
            setData(sheetName, cellRef, null);
            index = this.results.size() - 1;
        }
        this.current = index;
        this.resultList.setSelection(index);
    }

    private int indexOf(String sheetName, String cellRef) {
        for (int i = 0; i < this.results.size(); i++) {
            Result result = this.results.get(i);
            if (result.sheetName.equals(sheetName) && result.cellRef.equals(cellRef)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Places the list at the cell: on its result when it is one, else between the results of its
     * sheet before and after it (in the search order), so that the next step lands on the
     * nearest one in the direction given.
     */
    public void setPosition(String sheetName, int col, int row, boolean byRows, boolean forward) {
        // Builds the reference in the form Result expects, e.g. $B$7. An exact match becomes
        // current, so the following step moves one row away from it.
        int index = indexOf(sheetName, "$" + CellRefs.columnName(col) + "$" + CellRefs.rowName(row));
        if (index >= 0) {
            this.current = index;
            return;
        }
        // Only results of this sheet count. before ends as the last row, in list order, whose key
        // is below the cell's; after is the first row whose key is not; first is the sheet's first
        // row.
        long key = key(row, col, byRows);
        int before = -1, after = -1, first = -1;
        for (int i = 0; i < this.results.size(); i++) {
            Result result = this.results.get(i);
            if (!result.sheetName.equals(sheetName)) {
                continue;
            }
            if (first < 0) {
                first = i;
            }
            if (key(result.row(), result.col(), byRows) < key) {
                before = i;
            } else if (after < 0) {
                after = i;
            }
        }
        // With no result on this sheet, current is left as it was.
        if (first < 0) {
            return;
        }
        // step adds or subtracts one afterwards, so current is set one short of the target.
        // Forward lands on before + 1, or on first when nothing precedes (first - 1 + 1). Backward
        // lands on after - 1, or on before when nothing follows. E.g. with this sheet's rows at
        // indices 3 to 5 all before the cell, backward sets 6 and the step lands on 5.
        if (forward) {
            this.current = before >= 0 ? before : first - 1;
        } else {
            this.current = after >= 0 ? after : before + 1;
        }
    }

    /**
     * Turns a cell into one number in search order. By rows, row 6 col 1 gives 6 × 1048576 + 1, so
     * a cell in a lower row sorts first whatever its column; by columns the roles swap. This order
     * holds while the minor value stays below 2^20.
     */
    private static long key(int row, int col, boolean byRows) {
        return byRows ? ((long) row << 20) + col : ((long) col << 20) + row;
    }

    @Override
    public void willOrientationChanged(int orientation) {
    }

    /** The results stay; the list shows the current one again in its new size. */
    @Override
    public void didOrientationChanged(int orientation) {
        if (this.current >= 0) {
            this.resultList.setSelection(this.current);
        }
    }
}
