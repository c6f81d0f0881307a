/*
 * Runs a login after the user picks a provider in an OpenIdLoginView. onProviderSelected checks
 * the network, saves the provider id, shows progress and builds the TokenProvider on a worker
 * thread; the rest runs on the Handler's thread, where the login page is loaded with a result
 * listener. That listener returns the view to the chooser, runs the finishing runnable and queues
 * a success or failure toast. The Handler also takes messages: 1 shows progress, 2 hides it, 3
 * shows the String in obj as a toast.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.cloud.login.ProvidersLayout;
import android.widget.Toast;

public final class ProviderLoginController
  implements Handler.Callback, OpenIdLoginView.ProviderSelectListener
{
  private OpenIdLoginView browserView;
  private Context mContext;
  private Handler mHandler;
  private Runnable onDismiss;
  
  public ProviderLoginController(Context paramContext, OpenIdLoginView paramOpenIdLoginView, Runnable paramRunnable)
  {
    this.mContext = paramContext;
    this.browserView = paramOpenIdLoginView;
    this.onDismiss = paramRunnable;
    // The Handler uses the looper of the thread that builds the controller, so posted work and
    // messages run there.
    this.mHandler = new Handler(this);
  }
  
  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1: 
      this.browserView.showProgress();
      break;
    case 2: 
      this.browserView.hideProgress();
      break;
    case 3: 
      ToastUtil.showToast((String)paramMessage.obj, Toast.LENGTH_SHORT);
      break;
    default: 
      break;
    }
    // Returning false lets the Handler's own handleMessage run after this.
    return false;
  }
  
  @Override
  public final void onProviderSelected(final ProvidersLayout.Provider paramProvider)
  {
    if (!NetworkHttpUtil.isNetworkAvailable(this.mContext))
    {
      ToastUtil.showToast(R.string.documentmanager_openid_no_network, Toast.LENGTH_SHORT);
    }
    else if (paramProvider != null)
    {
      // The id saved here is read back on success to pick the tracking name.
      CloudSettingConfig.getInstance().setOpenIdType(paramProvider.id);
      this.browserView.dismissMoreDialog();
      this.browserView.showProgress();
      WorkerThread.post(new Runnable()
      {
        @Override
        public final void run()
        {
          // Runs on the worker thread, so class loading stays off the Handler's thread.
          final TokenProvider openId = OpenIdFactory.createOpenId(ProviderLoginController.this.mContext, paramProvider.url);
          final String str = openId.getName();
          // skip if the user cancelled while the provider was being resolved
          if (ProviderLoginController.this.browserView.isProgressVisible()) {
            ProviderLoginController.this.mHandler.post(new Runnable()
            {
              @Override
              public final void run()
              {
                // A null name shows the failure toast and hides progress through message 2.
                if (str == null)
                {
                  ToastUtil.showToast(R.string.documentmanager_openid_finding_url_fail, Toast.LENGTH_SHORT);
                  ProviderLoginController.this.mHandler.sendEmptyMessage(2);
                  return;
                }
                Log.trace();
                ProviderLoginController.this.browserView.setLoginResultListener(new OpenIdLoginView.LoginResultListener()
                {
                  @Override
                  public final void onLoginResult(boolean paramAnonymous2Boolean)
                  {
                    // The view goes back to the chooser before the finishing runnable runs,
                    // whatever the result.
                    ProviderLoginController.this.browserView.showViewMode(OpenIdLoginView.ViewMode.chooseview);
                    if (ProviderLoginController.this.onDismiss != null) {
                      ProviderLoginController.this.onDismiss.run();
                    }
                    if (paramAnonymous2Boolean)
                    {
                      int i = CloudSettingConfig.getInstance().getOpenIdType();
                      // A negative type is skipped; otherwise it indexes PROVIDER_NAMES for the
                      // tracked page name.
                      if (i >= 0) {
                        OfficeApp.getInstance().trackPageViewNamed("public_cloud_login_" + ProviderRegistry.PROVIDER_NAMES[i]);
                      }
                      // The toast goes through message 3, so it is shown on the Handler's thread.
                      Message localMessage2 = Message.obtain();
                      localMessage2.what = 3;
                      localMessage2.obj = ProviderLoginController.this.mContext.getString(R.string.documentmanager_toast_login_ok);
                      ProviderLoginController.this.mHandler.sendMessage(localMessage2);
                      return;
                    }
                    Message localMessage1 = Message.obtain();
                    localMessage1.what = 3;
                    localMessage1.obj = ProviderLoginController.this.mContext.getString(R.string.documentmanager_toast_login_failed);
                    ProviderLoginController.this.mHandler.sendMessage(localMessage1);
                  }
                });
                ProviderLoginController.this.browserView.loadLoginPage(openId, str);
              }
            });
          }
        }
      });
    }
  }
}
