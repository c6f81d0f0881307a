/*
 * Plays the tablet opening animation for the spreadsheet viewer, and otherwise shows the grid
 * straight away. onCreate reads FLAG_ANIM and the document path from saved state or the launch
 * extras into AppState. setContentView then, on a tablet in that animated, editable mode, builds
 * the slide controller, shows a progress circle and posts the start events; every other case calls
 * showStaticView. When the bus later posts Start_animationor, onAnimationReady runs on the main
 * thread and the loading animation is turned off.
 */
package cn.norvavio.moffice.spreadsheet.baseframe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import cn.norvavio.moffice_eng.R;
import unnamed.AppState;
import unnamed.SpreadsheetEventBus;
import unnamed.ImageSlideController;
import unnamed.LoadingProgress;
import unnamed.MainThreadRunner;
import unnamed.WindowUtils;

public abstract class AnimationActivity extends EvBaseViewerActivity {
    /**
     * 动画控制器
     */
    private ImageSlideController animationController = null;

    /**
     * 监听开始动画
     */
    private SpreadsheetEventBus.EventListener animationStartListener;

    public AnimationActivity() {
        super();

        // 初始化
        animationController = null;
        // 开始动画监听
        animationStartListener = new SpreadsheetEventBus.EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                // 在主线程中运行
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        // 启动动画
                        onAnimationReady();
                        // 结束加载动画
                        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Loading_animation, false);
                    }
                });
            }
        };
    }

    private void showStaticView() {
        findViewById(R.id.et_allViewBg).setVisibility(View.GONE);
        findViewById(R.id.ss_grid_view).setVisibility(View.VISIBLE);

        AppState.retryOnError = false;
    }

    /**
     * 注册动画控制器
     */
    protected void initListeners() {
        // The controller exists only on tablets after setContentView has run; before that, or on
        // phones, nothing is added.
        if (this.animationController != null) {
            this.addModule(this.animationController, false);
        }
    }

    public final void onAnimationReady() {
        // offline holds the FLAG_ANIM value from onCreate. In that case the grid is hidden and
        // viewerListener, which setContentView sets to the slide controller on tablets, takes
        // over; otherwise this does the same as showStaticView.
        if (AppState.offline) {
            findViewById(R.id.ss_grid_view).setVisibility(View.GONE);
            this.viewerListener.onStart();
        } else {
            findViewById(R.id.et_allViewBg).setVisibility(View.GONE);
            findViewById(R.id.ss_grid_view).setVisibility(View.VISIBLE);

            AppState.retryOnError = false;
        }

    }

    public void onAnimationFinished() {
    }

    @Override
    public void finish() {
        super.finish();
        // On phones the slide pair is applied right after finish, so it replaces the default exit
        // transition.
        if (WindowUtils.isPhone((Context) this))
            super.overridePendingTransition(R.anim.public_in_from_right, R.anim.component_out_to_left);
    }

    /**
     * 初始化状态
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before the tablet check; showStaticView and onAnimationReady clear it again once the
        // grid is shown.
        AppState.retryOnError = true;
        if (WindowUtils.isTablet((Context) this)) {
            Bundle bArgs;
            // bundle is non-null when the activity is recreated, so saved state takes precedence
            // over the launch intent's extras.
            if (bundle != null) {
                bArgs = bundle;
            } else {
                bArgs = getIntent().getExtras();
            }

            if (bArgs != null) {
                boolean bHave = bArgs.getBoolean("FLAG_ANIM");

                // On phones this block is skipped and offline keeps whatever value it already had.
                AppState.offline = bHave;

                if (bHave) {
                    AppState.currentPath = bArgs.getString("cn.norvavio.moffice.spreadsheet.ActionValue");
                }
            }
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        if (WindowUtils.isTablet((Context) this)) {
            animationController = new ImageSlideController((ViewStub) findViewById(R.id.viewstub_animation_layout), this);
            addDestroyable(animationController);
            setViewerStartListener(animationController);

            if (AppState.offline && !AppState.readOnly) {
                // 加载进度条
                new LoadingProgress((ViewStub) findViewById(R.id.viewstub_circle_progressbar));
                // 初始化动画
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Init_animation);
                // 开始动画加载
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Loading_animation, true);
                // 注册启动动画
                SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Start_animationor, animationStartListener);
            } else {
                this.showStaticView();
            }
        } else {
            this.showStaticView();
        }
    }
}
