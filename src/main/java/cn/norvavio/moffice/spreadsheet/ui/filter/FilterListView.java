/*
 * Builds the column filter popup's content from the filter_popup layout and turns its seven fixed
 * buttons into calls on a FilterActionListener. The owner takes rootView and shows it in its own
 * window. Between showings it calls clearItems, then setCustomVisible, then addItem once for each
 * value. Each value button carries its own click listener. refreshBackgrounds runs after every
 * change, so the last row's background matches whether the custom container is shown.
 */
package cn.norvavio.moffice.spreadsheet.ui.filter;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FilterListView extends LinearLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private LinearLayout itemContainer;
    private Button showAllButton;
    private Button blankButton;
    private Button notBlankButton;
    private Button sortAscButton;
    private Button sortDescButton;
    private Button top10Button;
    private Button customButton;
    private LinearLayout customContainer;
    /**
     * The inflated layout is kept here and never added to this LinearLayout, so callers show
     * rootView itself and must detach it from any old parent before putting it in a new window.
     */
    public View rootView;
    private FilterActionListener listener;

    public FilterListView(Context context, FilterActionListener listener) {
        super(context);

        inflater = LayoutInflater.from(context);

        // Inflated with no parent, so the layout's root must be a LinearLayout for this cast to
        // succeed.
        rootView = (LinearLayout) inflater.inflate(R.layout.filter_popup, null);

        itemContainer = (LinearLayout) rootView.findViewById(R.id.filter_item_container);
        customContainer = (LinearLayout) rootView.findViewById(R.id.filter_custom_container);
        sortAscButton = (Button) rootView.findViewById(R.id.filter_sort_asc);
        sortDescButton = (Button) rootView.findViewById(R.id.filter_sort_desc);
        showAllButton = (Button) rootView.findViewById(R.id.filter_show_all);
        top10Button = (Button) rootView.findViewById(R.id.filter_top10);
        customButton = (Button) rootView.findViewById(R.id.filter_custom);
        blankButton = (Button) rootView.findViewById(R.id.filter_blank);
        notBlankButton = (Button) rootView.findViewById(R.id.filter_not_blank);
        // Only these seven fixed buttons go through onClick; value buttons made by addItem keep
        // the listener passed to that method.
        sortAscButton.setOnClickListener(this);
        sortDescButton.setOnClickListener(this);
        showAllButton.setOnClickListener(this);
        top10Button.setOnClickListener(this);
        customButton.setOnClickListener(this);
        blankButton.setOnClickListener(this);
        notBlankButton.setOnClickListener(this);

        this.listener = listener;
    }

    /**
     * Sets the edge backgrounds from two facts, whether there are value items and whether
     * customContainer is GONE. With no items and the container gone, customButton gets
     * list_all_background, and otherwise list_center_background. With items, the last item gets
     * list_center_background if the container is shown, or list_all_background if it is gone.
     */
    private void refreshBackgrounds() {
        if (itemContainer.getChildCount() == 0 && customContainer.getVisibility() == GONE) {
            customButton.setBackgroundResource(R.drawable.list_all_background);
        } else {
            customButton.setBackgroundResource(R.drawable.list_center_background);
        }
        if (itemContainer.getChildCount() != 0 && customContainer.getVisibility() != GONE) {
            itemContainer.getChildAt(itemContainer.getChildCount() - 1).setBackgroundResource(R.drawable.list_center_background);
        }
        if (itemContainer.getChildCount() != 0 && customContainer.getVisibility() == GONE) {
            itemContainer.getChildAt(itemContainer.getChildCount() - 1).setBackgroundResource(R.drawable.list_all_background);
        }
    }

    /**
     * Adds one button with the given text and listener at the fixed filter_button_height, then
     * reruns refreshBackgrounds so the new last row gets the right background.
     */
    public final void addItem(String valueString, OnClickListener listener) {
        Button button = (Button) inflater.inflate(R.layout.filter_common_item, null);
        button.setLayoutParams(
             new LayoutParams(LayoutParams.MATCH_PARENT,
            getContext().getResources().getDimensionPixelSize(R.dimen.filter_button_height)));

        // The row that was last until now becomes a middle row, so only the newest button can keep
        // an end background.
        if (itemContainer.getChildCount() != 0) {
            itemContainer.getChildAt(itemContainer.getChildCount() - 1)
                .setBackgroundResource(R.drawable.list_center_background);
        }
        if (customContainer.getVisibility() == VISIBLE) {
            button.setBackgroundResource(R.drawable.list_center_background);
        }

        button.setText(valueString);
        button.setOnClickListener(listener);
        itemContainer.addView(button);
        refreshBackgrounds();
    }

    /**
     * Backgrounds are not recomputed here; showFilterPopup calls setCustomVisible right after,
     * which reruns refreshBackgrounds.
     */
    public final void clearItems() {
        itemContainer.removeAllViews();
    }

    public final void setCustomVisible(boolean visible) {
        customContainer.setVisibility(visible ? VISIBLE : GONE);
        refreshBackgrounds();
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity, and a click does nothing while no listener is set.
        if (view == top10Button) {
            if (listener != null) {
                listener.showTop10Dialog();
            }
        } else if (view == customButton) {
            if (listener != null) {
                listener.showCustomDialog();
            }
        } else if (view == sortAscButton) {
            if (listener != null) {
                listener.sortAscending();
            }
        } else if (view == sortDescButton) {
            if (listener != null) {
                listener.sortDescending();
            }
        } else if (view == blankButton) {
            if (listener != null) {
                listener.filterBlank();
            }
        } else if (view == notBlankButton) {
            if (listener != null) {
                listener.filterNotBlank();
            }
        } else if (view == showAllButton) {
            if (listener != null) {
                listener.showAll();
            }
        }
    }

    public interface FilterActionListener {
        /**
         * top 10 button
         */
        void showTop10Dialog();

        /**
         * Custom filter
         */
        void showCustomDialog();

        /**
         * Sort in ascending order
         */
        void sortAscending();

        /**
         * Sort in descending order
         */
        void sortDescending();

        /**
         * Filter blank cells
         */
        void filterBlank();

        /**
         * Filter non-blank cells
         */
        void filterNotBlank();

        /**
         * Display All
         */
        void showAll();
    }
}
