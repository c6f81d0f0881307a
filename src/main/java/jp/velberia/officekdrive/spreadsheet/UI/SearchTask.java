/*
 * Runs one spreadsheet search on a worker thread and hands the outcome back to the search bar on
 * the UI thread. It passes the view's shared searchParams and the selection range captured at
 * start to SearchEngine. When the search returns false or throws and has not been cancelled, it
 * posts a not-found toast. It always finishes by clearing the view's searching flag and, 200 ms
 * later on the UI thread, re-enabling the input, calling onSearchFinish and refocusing the input.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.widget.Toast;

import jp.velberia.officekdrive.R;

import unnamed.CellRange;
import unnamed.SearchEngine;

final class SearchTask
  implements Runnable
{
  final SearchView searchView;

  private CellRange searchRequest;

  SearchTask(SearchView view, CellRange range)
  {
    this.searchView = view;
    this.searchRequest = range;
  }

  @Override
  public final void run()
  {
    try {
      boolean found = SearchEngine.getInstance().search(this.searchView.searchParams, this.searchRequest);
      // hide() sets cancelled, so a search the user closed ends without a toast.
      if (!this.searchView.searchParams.cancelled) {
          if (!found) {
              this.searchView.post(new Runnable() {
                  @Override
                  public final void run() {
                      Toast.makeText(searchView.getContext(),
                              R.string.searchnotfound, Toast.LENGTH_LONG).show();
                  }
              });
          }
      }
    }
    catch (Exception e)
    {
        // 搜索出错时提示未找到，界面在下面统一恢复
        if (!this.searchView.searchParams.cancelled) {
            this.searchView.post(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(searchView.getContext(),
                            R.string.searchnotfound, Toast.LENGTH_LONG).show();
                }
            });
        }
    }finally {
        this.searchView.searching = false;
        this.searchView.postDelayed(new Runnable()
        {
            @Override
            public final void run() {
                searchView.searchInput.setEnabled(true);
                searchView.spreadsheet.onSearchFinish();
                searchView.searchInput.requestFocus();
            }
        }
                , 200L);
    }
  }
}
