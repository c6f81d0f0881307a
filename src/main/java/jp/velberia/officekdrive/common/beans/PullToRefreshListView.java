/*
 * Wraps a ListView with a header that appears when the user drags down while the list is at its
 * top, and asks a listener to refresh once the drag goes past the header's height.
 * dispatchTouchEvent turns vertical finger movement into pullOffset and moves the state field
 * between 0 (pulling), 1 (release to refresh) and 2 (refreshing). dispatchDraw shifts every child
 * down by pullOffset, so the header, which onLayout places just above the top edge, slides into
 * view. In state 2 the listener gets refreshCallback, and resetHeader brings the view back to
 * state 0.
 */
package jp.velberia.officekdrive.common.beans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.velberia.officekdrive.R;

public class PullToRefreshListView
  extends ViewGroup
{
  private RotateAnimation flipDownAnimation;
  private RotateAnimation flipUpAnimation;
  private int headerHeight;
  private ImageView headerArrow;
  private TextView headerText;
  private View headerView;
  private ProgressBar m_progressBar;
  private ListView listView;
  /**
   * Distance in pixels the content is drawn below its laid-out position; 0 means the header is
   * hidden, and it is never left negative.
   */
  private float pullOffset = 0.0F;
  private float lastTouchY = 0.0F;
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  /**
   * 0 = pulling but not far enough, 1 = pulled past headerHeight, 2 = refresh in progress; touch
   * handling ignores pulls while it is 2.
   */
  int state = 0;
  private OnRefreshListener refreshListener;
  private RefreshCallback refreshCallback = new HeaderRefreshCallback(this);

  private TextView lastUpdatedText;
  public interface OnRefreshListener {
    void onRefresh(PullToRefreshListView.RefreshCallback callback);
  }

  public interface RefreshCallback
  {
    public void onRefreshFinished(boolean dataUpdated);
  }

  /**
   * The inner ListView is built from the same attributes, then the header is added as the second
   * child so it is drawn after the list.
   */
  public PullToRefreshListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    //Create the list
    listView = new ListView(context, attrs);

    addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    final PullToRefreshListView rooView = this;
    // Keep the list at the top while refreshing.
    listView.setOnScrollListener(new ListView.OnScrollListener() {

      @Override
      public final void onScroll(
          final AbsListView view,
          final int firstVisibleItem,
          final int visibleItemCount,
          final int totalItemCount) {
        // While refreshing, any scroll is snapped back to the first row so the header above it
        // stays attached to the list's top.
        if(rooView.state == 2){
          view.setSelection(0);
        }
      }

      @Override
      public final void onScrollStateChanged(
          final AbsListView view,
          final int scrollState) {
      }
    });

    //Prepare the arrows
    flipUpAnimation = new RotateAnimation(0, -180,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    flipUpAnimation.setInterpolator(new LinearInterpolator());
    flipUpAnimation.setDuration(250);
    flipUpAnimation.setFillAfter(true);
    flipDownAnimation = new RotateAnimation(-180, 0,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    flipDownAnimation.setInterpolator(new LinearInterpolator());
    flipDownAnimation.setDuration(250);
    flipDownAnimation.setFillAfter(true);

    //Inflate the header view
    headerView = LayoutInflater.from(context).inflate(R.layout.documents_filebrowser_pulltorefresh_header, this, false);

    //Get pointers to views
    headerText = (TextView) headerView.findViewById(R.id.fb_pulltorefresh_text);
    headerArrow = (ImageView) headerView.findViewById(R.id.fb_pulltorefresh_image);
    m_progressBar =(ProgressBar) headerView.findViewById(R.id.fb_pulltorefresh_progress);
    lastUpdatedText =(TextView) headerView.findViewById(R.id.fb_pulltorefresh_updated_at);

    // The last-updated label starts with the construction time.
    headerArrow.setMinimumHeight(50);
    {
      lastUpdatedText.setText(dateFormat.format(new Date()));
    }

    //Add the header view
    addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /**
   * Clears the pull, restores the arrow and the pull-down text, and hides the progress bar; the
   * timestamp is refreshed only when dataUpdated is true.
   */
  final void resetHeader(boolean dataUpdated)
  {
    if (dataUpdated)
    {
      lastUpdatedText.setText(dateFormat.format(new Date()));
    }
    pullOffset = 0;
    state = 0;
    headerText.setText(R.string.fb_pulldown_can_update);
    headerArrow.setImageResource(R.drawable.documents_pulltorefresh_arrow);
    headerArrow.clearAnimation();
    headerArrow.setVisibility(View.VISIBLE);
    m_progressBar.setVisibility(View.GONE);
    invalidate();
  }

  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    // The header background is painted over the uncovered strip, then all children are drawn
    // shifted down by pullOffset.
    if (pullOffset > 0)
    {
      final Drawable background = headerView.getBackground();
      //We have an offset to show for the refresh panel

      canvas.save();
      canvas.clipRect(0, 0, getWidth(), pullOffset);
      background.draw(canvas);
      canvas.restore();

      // The header sits from -headerHeight to 0, so after this shift its bottom edge lines up with
      // pullOffset.
      canvas.translate(0, pullOffset);
      super.dispatchDraw(canvas); //The *real* view contents

      // Undoes the shift so later drawing on this canvas is not offset.
      canvas.translate(0, -pullOffset);
    }
    else
    {
      super.dispatchDraw(canvas);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    // The offset from before this event is kept so the event can be mapped into the children's
    // shifted coordinates at the end.
    float offset = pullOffset;
    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        lastTouchY = ev.getY();

        break;

      case MotionEvent.ACTION_UP:
        // A release during a refresh changes nothing, so the header stays at headerHeight until
        // resetHeader runs.
        if(state != 2)
        {
          // Past the threshold the header snaps to exactly its own height; otherwise it collapses
          // back to 0.
          if (pullOffset > headerHeight)
          {
            //Show the loading header...
            pullOffset = headerHeight;

            listView.setSelection(0);
            if (refreshListener != null)
            {
              state = 2;
              headerArrow.setVisibility(View.GONE);
              headerArrow.setImageDrawable(null);
              m_progressBar.setVisibility(View.VISIBLE);
              headerText.setText(R.string.fb_loading);
              refreshListener.onRefresh(refreshCallback);
            }
            else
            {
              // With no listener there is nothing to refresh, so the header returns to its resting
              // state.
              resetHeader(false);
            }

            invalidate();
          }
          else
          {
            pullOffset = 0;
            invalidate();
          }
        }
        break;

      case MotionEvent.ACTION_MOVE:
        // Pulling only counts when the first row is fully visible at the top, or the list has no
        // children; otherwise the gesture scrolls the list as usual.
        if (listView.getFirstVisiblePosition() == 0 && (listView.getChildCount() <= 0 || listView.getChildAt(0).getTop() >= 0))
        {
          if(state!= 2){
            // Finger movement is damped: a 100 px drag adds 70 px of offset.
            pullOffset += (ev.getY() - lastTouchY)* 0.7f;

            if (pullOffset < 0)
            {
              pullOffset = 0;
            }

            if (pullOffset > 0)
            {
              //We are displaying some of the top...
              if (pullOffset > headerHeight) //Do we want to show the message to refresh?
              {
                // Crossing headerHeight flips the arrow up once; the state checks keep the
                // animation from restarting on every move event.
                if (state == 0 )
                {
                  //show release text...
                  state = 1;
                  headerText.setText(R.string.fb_release_can_update);
                  headerArrow.clearAnimation();
                  headerArrow.startAnimation(flipUpAnimation);
                }
              }
              else
              {
                // Dragging back under the threshold flips the arrow down and restores the
                // pull-down text.
                if (state == 1 )
                {
                  state = 0;
                  headerText.setText(R.string.fb_pulldown_can_update);
                  headerArrow.clearAnimation();
                  headerArrow.startAnimation(flipDownAnimation);
                }
              }

              //Keep listview at top
              listView.setSelection(0);
            }

            invalidate();
          }
        }
        // Updated on every move, even when the list is not at its top, so a pull that starts
        // mid-scroll counts only movement from that point.
        lastTouchY = ev.getY();
        break;

      case MotionEvent.ACTION_CANCEL:
        // Only the offset is cleared here; state and header text keep their current values.
        pullOffset = 0;
        invalidate();
        break;
    }

    // Children are drawn pullOffset lower, so the touch point is shifted up by the same amount
    // before being passed on.
    ev.setLocation(ev.getX(), ev.getY() - offset);
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    headerHeight = headerView.getMeasuredHeight();
    // The header is placed entirely above the view's top edge, where it stays hidden until
    // dispatchDraw shifts the children down.
    headerView.layout(0, -headerHeight, right - left, 0);
    listView.layout(0, 0, right - left, bottom - top);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Children are measured before the view's own size is set, so headerView's measured height is
    // known when onLayout reads it.
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }


  public void setAdapter(ListAdapter adapter)
  {
    listView.setAdapter(adapter);
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
  {
    listView.setOnItemClickListener(onItemClickListener);
  }

  public void setOnRefreshListener(OnRefreshListener listener)
  {
    refreshListener = listener;
  }

  public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener)
  {
    // The list holds a single scroll listener, so this replaces the one set in the constructor
    // that pins the list to its top during a refresh.
    listView.setOnScrollListener(onScrollListener);
  }

  public void setSelectionFromTop(int into, int offset)
  {
    listView.setSelectionFromTop(into, offset);
  }
}
