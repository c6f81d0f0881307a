/*
 * Implements a bottom panel made of a bar, a board that shows one content view at a time, a
 * tappable space area and a dimming background view, all found in an inflated layout. Each
 * registered item pairs a view with a DashItem. Clicking the view calls onItemClick, and if the
 * item supplies a view, showContent puts it on the board. showContent and hide check the shown
 * flag, so show animations start only on the first show and hiding runs once per show. Hiding
 * either animates, with a delayed watchdog thread, or switches visibility at once; both paths run
 * the one-shot onHidden callback.
 */
package cn.norvavio.moffice.common.beans.phone.dashpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiThread;

public class DashPanel extends FrameLayout {

    private LayoutInflater inflater;
    protected FrameLayout board;
    private LinearLayout bar;
    protected FrameLayout barLayout;//让外层访问View时方便
    /**
     * Each view appears at most once; addItem updates the entry in place for a repeated view.
     */
    private List<ItemEntry>items;
    
    //更大的控制 - 点击周围区域是否可以直接关闭
    private boolean autoDismiss = true;
    
    //背景渐变动画
    private Animation backgroundFadeOutAnim;
    /**
     * Animations are created lazily on first use and then reused, together with the listeners
     * attached when they were created.
     */
    private Animation backgroundFadeInAnim;
    
    private Animation barHideAnim;
    private Animation boardShowAnim;
    private Animation boardHideAnim;

    //是否layer模式 - 显示时同时播放底栏隐藏动画
    protected boolean layerMode = false;
    
    /**
     * One-shot callback, cleared after it runs. If hide is called while the panel is not shown,
     * hide does nothing and the callback stays stored until a later hide completes.
     */
    Runnable onHidden;
    
    //true - 不改变背景;  false - 显示时设置半透明背景
    protected boolean backgroundStyle = false;

    private OnBoardChangeListener boardChangeListener = null;
    
    /**
     * Set true in showContent before show() runs, and cleared at the start of hide.
     */
    public boolean shown = false;
        
    public DashPanel(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initViews();
    }
    
    public DashPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    public DashPanel(Context context) {
            super(context);
            initViews();
    }

    private void initViews() {
            inflater = LayoutInflater.from(getContext());
            // Inflated into this FrameLayout, so the ids below resolve among its children.
            inflater.inflate(R.layout.phone_public_dash_panel, this);
            board = (FrameLayout) findViewById(R.id.dash_board);
            space = findViewById(R.id.dash_space);
            bar = (LinearLayout) findViewById(R.id.dash_bar);
            barLayout = (FrameLayout)findViewById(R.id.dash_bar_layout);
            backgroundView = findViewById(R.id.dash_panel_background);
                
            items = new ArrayList<ItemEntry>();
            
            // Tapping the space hides the panel with animation when autoDismiss is set.
            space.setOnClickListener(spaceClickListener);
    }
    
    /**
     * 提供默认动画的显示方式
     */
    protected final void show() {

            // Durations set here override the resource values: 300 ms for bar and board, and 150
            // ms for the background fade in show and hide.
            if (barHideAnim == null) {
                    barHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
                    barHideAnim.setDuration(300);
            }
            if (boardShowAnim == null) {
                    boardShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
                    boardShowAnim.setDuration(300);
            }
                
            // Made visible before the animation starts, so the slide-in is drawn.
            board.setVisibility(View.VISIBLE);
            
            if(layerMode)  //layer模式下隐藏底栏
                barLayout.startAnimation(barHideAnim);
            
            board.startAnimation(boardShowAnim);
            
            if(backgroundStyle == false){
                if (backgroundFadeInAnim == null) {
                        backgroundFadeInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                        backgroundFadeInAnim.setDuration(150);
                        backgroundFadeInAnim.setAnimationListener(new Animation.AnimationListener(){
                            @Override public void onAnimationEnd(Animation arg0) { }
                            @Override public void onAnimationRepeat(Animation arg0) { }
                            @Override
                            public void onAnimationStart(Animation arg0) {
                                // The dim background is applied as the fade-in starts, so it
                                // appears through the fade rather than at once.
                                backgroundView.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
                            }
                        });
                }
                backgroundView.startAnimation(backgroundFadeInAnim);
            }
    }
    
    private void hide(boolean isAnim) {

        // Later hide calls do nothing until showContent shows the panel again.
        if (shown) {
            shown = false;
            
            if (isAnim) {
                
                if (boardHideAnim == null) {
                    boardHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
                    boardHideAnim.setDuration(300);
                    
                    boardHideAnim.setAnimationListener(new Animation.AnimationListener(){
                        // volatile because the watchdog thread reads it while the UI thread writes
                        // it; a single listener instance serves every hide.
                        volatile boolean animationEnded = false;
                        
                        @Override
                        public void onAnimationStart(Animation arg0) {
                            animationEnded = false;
                            
                            // Watchdog: after 350 ms, 50 ms past the 300 ms duration, it posts a
                            // cleanup to the UI thread if onAnimationEnd has not fired yet.
                            new Thread(new Runnable(){
                                public void run() {
                                    try {
                                        Thread.sleep(350);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if(!animationEnded)
                                        UiThread.runOnMainThread(new Runnable(){
                                            // Clears only when the board is still running this
                                            // hide animation, so a show animation started in the
                                            // meantime is left alone.
                                            public void run() {
                                                //动画未按时结束时手动清除动画
                                                if (board.getAnimation() == boardHideAnim)
                                                    board.clearAnimation();
                                            }
                                        }, false);
                                }
                            }).start();
                                
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animation arg0) { }
                        
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            // Callback runs only when the board animation ends, after the board
                            // has already been set INVISIBLE.
                            animationEnded = true;
                            if (onHidden != null) {
                                onHidden.run();
                                onHidden = null;
                            }
                        }
                    });
                }
                // INVISIBLE is set before the animation starts: the animation still draws the
                // board sliding out, and the board stays hidden once it ends.
                board.setVisibility(View.INVISIBLE);
                board.startAnimation(boardHideAnim);
                
                if(backgroundStyle == false){
                    if (backgroundFadeOutAnim == null) {
                            backgroundFadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                            backgroundFadeOutAnim.setDuration(150);
                            backgroundFadeOutAnim.setAnimationListener(new Animation.AnimationListener(){
                                @Override public void onAnimationRepeat(Animation arg0) { }
                                @Override public void onAnimationStart(Animation arg0) { }
                                
                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                        // The dimming is removed only after the fade-out finishes.
                                        backgroundView.setBackgroundResource(android.R.color.transparent);
                                }
                            });
                    }
                    backgroundView.startAnimation(backgroundFadeOutAnim);
                }
                
            } else {
                // Without animation the board, background and callback change immediately.
                board.setVisibility(View.INVISIBLE);
                if(backgroundStyle == false)
                    backgroundView.setBackgroundResource(android.R.color.transparent);
                if (onHidden != null) {
                    onHidden.run();
                    onHidden = null;
                }
            }
            
            // In both paths the space stops catching taps once the panel is hidden.
            space.setVisibility(View.INVISIBLE);
            
            if (this.boardChangeListener != null) {
                OnBoardChangeListener listener = this.boardChangeListener;
            }
        }
    }
    
    /**
     * The callback is stored before hide, so it runs when hiding completes: at once without
     * animation, or when the board animation ends.
     */
    public final void hideWithCallback(boolean isAnim, Runnable callback) {
        this.onHidden = callback;
        hide(isAnim);
    }
    
    //添加条目; 若该View已存在则只更新其DashItem, 避免重复添加
    public final void addItem(View item_view, DashItem dash_item) {
            // A null DashItem is ignored and the view is not registered.
            if (dash_item == null) {
                    return;
            }

            boolean hasThisView = false;
            
            ItemEntry itementry = null;
            for(ItemEntry i : items){
            	if(i.view == item_view){
            		hasThisView = true;
            		itementry = i;
            		break;
            	}
            }
            
            // A view already registered keeps its click listener and only gets the new DashItem.
            if (itementry!=null) {
                    itementry.item = dash_item;
                    hasThisView = true;
            }

            if (hasThisView == false) {
                    items.add(new ItemEntry(item_view, dash_item));
                    // One shared listener serves all items and finds the entry by view identity on
                    // each click.
                    item_view.setOnClickListener(itemClickListener);
            }
    }
    
    protected View space;
    protected View backgroundView;
    
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Linear search by identity; the first matching entry wins.
                    int count = items.size();
                    ItemEntry match = null;
                    for (int i = 0; i < count; ++i) {
                            ItemEntry item = items.get(i);
                            if (item.view == v) {
                                    match = item;
                                    break;
                            }
                    }
                    if (match != null) {
                            // onItemClick runs first; then, if getView returns a view, it replaces
                            // the board content and the panel is shown if it is not already.
                            match.item.onItemClick(v);
                            if (match.item != null) {
                                    View content = match.item.getView(); //dash外层包装的view
                                    if (content != null) {
                                            showContent(content, true);
                                    }
                            }
                    }
            }
    };
    
    private View.OnClickListener spaceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Only the space view gets this listener, so this branch covers every tap it
                    // receives.
                    switch (v.getId()) {
                    case R.id.dash_space:
                            if (autoDismiss) {
                                    hide(true);
                            }
                            break;
                    }
            }
    };

    /**
     * The board holds one view, so earlier content is removed on every call. When the panel is
     * already shown, the new content swaps in without animation.
     */
    public void showContent(View view, boolean canShow) {
        board.removeAllViews();
        board.addView(view);
        if (!shown) {
                shown = true;
                space.setVisibility(View.VISIBLE);
                show();
        }
    }
    
    /**
     * A null bar is ignored and the current bar content is kept.
     */
    public void setDashBar(View dashBar) {
        if (dashBar != null) {
                bar.removeAllViews();
                bar.addView(dashBar);
        }
    }
    
    public void setOnBoardChangeListener(OnBoardChangeListener onBoardChangeListener) {
        boardChangeListener = onBoardChangeListener;
    }
    
    public void setCanTouchable(boolean canTouchable) {
        // When false, tapping the space area no longer hides the panel.
        space.setClickable(canTouchable);
    }
    
    public void setLayerMode(boolean bool){
        layerMode = bool;
    }
    
    public void setBackgroundStyle(boolean bool){
        backgroundStyle  = bool;
    }
	
    //设置可以被直接关闭
    public void setAutoDismiss(boolean bool){
        autoDismiss = bool;
    }
    
    /**
     * Returns whether the panel was shown; if it was, an animated hide starts.
     */
    public final boolean hideIfShowing() {
            boolean r;
            if (shown) {
                    r = true;
                    hide(true);
            } else {
                    r = false;
            }
            return r;
    }
    
    /**
     * Pairs a registered view with its DashItem; addItem may replace the item later.
     */
    final class ItemEntry {
        protected View view;
        protected DashItem item;
        
        public ItemEntry(View view, DashItem dashItem) {
                this.view = view;
                this.item = dashItem;
        }
    }
    
    /**
     * getView supplies the board content for an item; when it returns null, a click only calls
     * onItemClick.
     */
    public interface DashItem {
            View getView();
            void onItemClick(View v);
    }
    
    public interface OnBoardChangeListener {
    }
}
