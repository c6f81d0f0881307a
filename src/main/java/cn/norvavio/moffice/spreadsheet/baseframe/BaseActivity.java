/*
 * Installs a process-wide uncaught-exception handler when the activity is created, and gives it a
 * Handler that shows a short unknown-error toast.
 */
package cn.norvavio.moffice.spreadsheet.baseframe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.norvavio.moffice.common.multi.MultiDocumentActivity;

import cn.norvavio.moffice.spreadsheet.ExceptionHandler;
import cn.norvavio.moffice_eng.R;

public abstract class BaseActivity extends MultiDocumentActivity {
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // The message contents are ignored; any message shows toastMessage.
            Toast.makeText(BaseActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
        }
    };


    private CharSequence toastMessage;

    protected void onTeardown(boolean abnormal) {
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Loaded before the exception handler is installed, so the text is ready for the first
        // message.
        this.toastMessage = this.getString(R.string.app_unknownError);


        // setDefaultUncaughtExceptionHandler covers every thread, and each onCreate replaces it
        // with a new handler.
        Thread.UncaughtExceptionHandler eHandler = new ExceptionHandler(this.handler,
                Thread.currentThread().getId(),
                android.os.Process.myPid());
        // 指定uncatch的处理器
        Thread.setDefaultUncaughtExceptionHandler(eHandler);
    }
}
