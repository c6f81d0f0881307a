/*
 * Turns a system-wide copy broadcast into a Public_Cliper bus event while the spreadsheet is in
 * its plain viewing mode. The receiver is registered in onResume and unregistered in onPause, so
 * copies are only seen while the screen is in front. modeFlags tracks how many full-screen, print,
 * cell-select or dialog-panel modes are open, doubling on each show event and halving on each
 * dismiss.
 */
package cn.norvavio.moffice.spreadsheet.baseframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import unnamed.SpreadsheetEventBus;

public abstract class ClipActivity extends AnimationActivity {

    private BroadcastReceiver clipReceiver;

    /**
     * 1 means no mode is open, and with n modes open the value is 2 to the n. Example:
     * FullScreen_show then Print_show gives 4, and dismissing both brings it back to 1.
     */
    private int modeFlags = 1;

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPause() {
        // Pairs with the registerReceiver at the end of onResume; the same receiver object is
        // registered again on the next resume.
        super.onPause();
        //Spreadsheet中的复制
        unregisterReceiver(this.clipReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver and bus listeners are created only on the first resume. Later resumes reuse
        // the receiver and do not register the listeners again.
        if (this.clipReceiver == null) {
            this.clipReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    // Both conditions must hold, so a copy that arrives while another window holds
                    // focus or while any mode is open is dropped.
                    if (ClipActivity.this.hasWindowFocus() && modeFlags == 1) {
                        //开始进入复制
                        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Public_Cliper);
                    }

                }
            };
            //除复制模式外,其他的模式都去掉复制
            SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.FullScreen_show,
                    new SpreadsheetEventBus.EventListener() {
                        @Override
                        public final void onEvent(Object[] args) {
                            // A left shift doubles the counter, and the matching dismiss shifts it
                            // back.
                            modeFlags = (modeFlags << 1);

                        }
                    });
            SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.FullScreen_dismiss,
                    new SpreadsheetEventBus.EventListener() {
                        @Override
                        public final void onEvent(Object[] args) {
                            // Halves the counter. From 1, an unmatched dismiss gives 0, and no
                            // later shift changes 0.
                            modeFlags = (modeFlags >> 1);
                        }
                    });
            SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Print_show,
                    new SpreadsheetEventBus.EventListener() {
                        @Override
                        public final void onEvent(Object[] args) {
                            modeFlags = (modeFlags << 1);
                        }
                    });
            SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Print_dismiss,
                    new SpreadsheetEventBus.EventListener() {
                        @Override
                        public final void onEvent(Object[] args) {
                            modeFlags = (modeFlags >> 1);
                        }
                    });
            SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Show_cellselect_mode,
                    new SpreadsheetEventBus.EventListener() {
                        @Override
                        public final void onEvent(Object[] args) {
                            modeFlags = (modeFlags << 1);
                        }
                    });
            SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Dismiss_cellselect_mode,
                    new SpreadsheetEventBus.EventListener() {
                        @Override
                        public final void onEvent(Object[] args) {
                            modeFlags = (modeFlags >> 1);
                        }
                    });
            SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Full_screen_dialog_panel_show,
                    new SpreadsheetEventBus.EventListener() {
                        @Override
                        public final void onEvent(Object[] args) {
                            modeFlags = (modeFlags << 1);
                        }
                    });
            SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Full_screen_dialog_panel_dismiss,
                    new SpreadsheetEventBus.EventListener() {
                        @Override
                        public final void onEvent(Object[] args) {
                            modeFlags = (modeFlags >> 1);
                        }
                    });
        }

        //注册复制广播
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach the receiver.
        filter.addAction("cn.norvavio.clip.copy");//Cliper的复制
        registerReceiver(this.clipReceiver, filter);
    }
}
