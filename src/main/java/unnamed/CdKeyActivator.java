/*
 * Runs license-key activation through one of two dialogs: a plain key-entry dialog when
 * FeatureChecker reports a non-trial build, otherwise a view offering trial, key activation and
 * purchase for the configured market. Both dialogs pass the entered key to activate, which shows a
 * progress dialog and runs an ActivationTask. The task's callbacks are posted to finishHandler on
 * success or to resultHandler on failure, so the dialog work runs on the thread that built this
 * object. A failure shows an error alert whose OK button may reopen the key dialog through
 * showCdkeyDialog. The shared purchaseStarted flag decides whether closing the trial view records
 * a trial start, and closeListener is told when a dialog closes.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.pay.Pay;

public final class CdKeyActivator {

	/**
	 * Supplies the activity and the payment state read by showCdkeyDialog, records the trial
	 * start, and owns the purchase task used by the pay button.
	 */
	Pay pay;
	/**
	 * Set by each activate call and run by finishHandler after a successful activation; null means
	 * nothing extra runs.
	 */
	Runnable onFinish;
	private LayoutInflater inflater;

	/** key input layout */
	private View cdkeyView;
    /**
     * Key-entry dialog of the non-trial build; every dismissal of it goes through
     * ExitOnDismissListener.
     */
    CustomDialog inputDialog;
    /** View initialized layout*/
    CustomDialog cdkeyDialog;
    /** Indicate the purchase has started while the view dialog is opening. */
    boolean purchaseStarted;
    
    public Activity activity;
    /**
     * Notified when a key dialog closes; may stay null, and each caller checks for null before
     * calling onClose.
     */
    public DocumentHost.CloseListener closeListener;
    
    /**
     * Progress dialog of the running activation; while it is showing, activate ignores new
     * requests.
     */
    ProgressDialog progressDialog;

    /**
     * Construct on a thread with a Looper, normally the UI thread: the no-argument Handler
     * constructors in the field initializers bind finishHandler and resultHandler to the
     * constructing thread's Looper.
     */
    public CdKeyActivator(Pay pay) {
    	this.pay = pay;
    	this.activity = pay.getActivity();
		inflater = LayoutInflater.from(activity);
	}
    
    
    /**
     * Success path: dismisses the progress dialog before running onFinish, which for both dialogs
     * here is a runnable that closes the key dialog.
     */
    Handler finishHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		if (progressDialog != null) {
    			progressDialog.dismiss();
    		}
    		if (onFinish != null) { 
    			onFinish.run();
    		}
    	}
    };
    
    /**
     * Failure path: reads the returnCode that activate's error listener put into the message data,
     * shows one alert whose message is picked by that code, then dismisses the progress dialog.
     */
    Handler resultHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		Bundle data = msg.getData();
    		// Return codes reported by the activation task
    		int ret = data.getInt("returnCode");
    		// Each branch builds the same alert and differs only in the message string; codes 3,
    		// -2, -5 and -6 have their own texts, and every branch's OK button hands off to
    		// RetryClickListener.
    		if (ret == 3) {
        		CustomDialog dialog = new CustomDialog(
        				activity, 
        				CustomDialog.IconType.alert);
        		dialog.setTitle(R.string.public_pay_cdkey_binderrortitle);
        		dialog.setContentLayout(R.layout.public_pay_activation_error_info);
        		TextView error = (TextView) dialog.getCustomView().findViewById(R.id.pay_errorinfo);
        		error.setText(activity.getString(R.string.public_pay_cdkey_havebound));
        		dialog.setPositiveButton(R.string.public_ok, new RetryClickListener());
        		dialog.show();
        	}
    		else if (ret == -2) {
        		CustomDialog dialog = new CustomDialog(
        				activity, 
        				CustomDialog.IconType.alert);
        		dialog.setTitle(R.string.public_pay_cdkey_binderrortitle);
        		dialog.setContentLayout(R.layout.public_pay_activation_error_info);
        		TextView error = (TextView) dialog.getCustomView().findViewById(R.id.pay_errorinfo);
        		error.setText(activity.getString(R.string.public_pay_cdkey_neterror));
        		dialog.setPositiveButton(R.string.public_ok, new RetryClickListener());
        		dialog.show();
    		}
    		else if (ret == -5) {
        		CustomDialog dialog = new CustomDialog(
        				activity, 
        				CustomDialog.IconType.alert);
        		dialog.setTitle(R.string.public_pay_cdkey_binderrortitle);
        		dialog.setContentLayout(R.layout.public_pay_activation_error_info);
        		TextView error = (TextView) dialog.getCustomView().findViewById(R.id.pay_errorinfo);
        		error.setText(activity.getString(R.string.public_pay_cdkey_maximumcount));
        		dialog.setPositiveButton(R.string.public_ok, new RetryClickListener());
        		dialog.show();
        	}
    		else if (ret == -6) {
        		CustomDialog dialog = new CustomDialog(
        				activity, 
        				CustomDialog.IconType.alert);
        		dialog.setTitle(R.string.public_pay_cdkey_binderrortitle);
        		dialog.setContentLayout(R.layout.public_pay_activation_error_info);
        		TextView error = (TextView) dialog.getCustomView().findViewById(R.id.pay_errorinfo);
        		error.setText(activity.getString(R.string.public_pay_cdkey_expired));
        		dialog.setPositiveButton(R.string.public_ok, new RetryClickListener());
        		dialog.show();
        	}
    		else {
        		CustomDialog dialog = new CustomDialog(
        				activity, 
        				CustomDialog.IconType.alert);
        		dialog.setTitle(R.string.public_pay_cdkey_binderrortitle);
        		dialog.setContentLayout(R.layout.public_pay_activation_error_info);
        		TextView error = (TextView) dialog.getCustomView().findViewById(R.id.pay_errorinfo);
        		error.setText(activity.getString(R.string.public_pay_cdkey_iscorrect));
        		dialog.setPositiveButton(R.string.public_ok, new RetryClickListener());
        		dialog.show();
        	}
    		// Dismissed only after the alert is shown, so activate accepts a new request once this
    		// handler has run.
    		if (progressDialog != null) {
    			progressDialog.dismiss();
    		}
    	}
    	
    };
    
    /**
     * Passed to the pay task when the Google Market purchase starts.
     */
    private Callback2 purchaseListener = new Callback2() {
		// Called by the purchase task started for the gmarket market; clearing purchaseStarted
		// first keeps the dismiss below from recording a trial start in TryDismissListener.
		@Override
		public void onComplete() {
			purchaseStarted = false;
			if (cdkeyDialog != null && cdkeyDialog.isShowing()) {
				cdkeyDialog.dismiss();
			}
		}
	};

    /**
     * Starts one activation of key. Example: the user submits a non-empty key, the progress dialog
     * appears and ActivationTask runs; onSuccess reaches finishHandler, which dismisses the
     * progress dialog and runs onFinish, while onError(-2) instead reaches resultHandler with
     * returnCode -2.
     */
    public void activate(String key, Runnable onFinish) {
    	// onFinish is replaced before the busy check, so a call made while an activation runs
    	// changes the runnable that activation finishes with.
    	this.onFinish = onFinish;
    	if (progressDialog != null && progressDialog.isShowing()) {
    		return;
		}
    	progressDialog = ProgressDialog.show(activity, 
    			activity.getString(R.string.public_keyActivation), 
    			activity.getString(R.string.public_auto_activation_loading), true, true); 
    	// The cancelable argument above is true, but this call turns it off, so the back key
    	// cannot close the progress dialog and unlock activate mid-task.
    	progressDialog.setCancelable(false);
    	progressDialog.show();
        // PayUtils.isNonNumeric picks the persistence the task uses: KsoPayPersistence for such
        // keys, FilePayPersistence for all others; both branches report through the same two
        // handlers.
        if ( PayUtils.isNonNumeric(key) ) {
        	new ActivationTask(new KsoPayPersistence(activity))
        		.start(key, new ActivationTask.ResultListener() {
					@Override
					public void onError(int errorType) {
						// Posting through the handlers moves the dialog work onto the handlers'
						// thread whichever thread ActivationTask calls back on; the code travels
						// in the Bundle under the returnCode key that resultHandler reads.
						Message msg = Message.obtain();
						Bundle data = new Bundle();
						data.putInt("returnCode", errorType);
						msg.setData(data);
						resultHandler.sendMessage(msg);
					}
					@Override
					public void onSuccess() {
	    				finishHandler.sendEmptyMessage(0);						
					}
				});
		} else {
			new ActivationTask(new FilePayPersistence(activity))
			.start(key, new ActivationTask.ResultListener() {
				@Override
				public void onError(int ret) {
					Message msg = Message.obtain();
					Bundle data = new Bundle();
					data.putInt("returnCode", ret);
					msg.setData(data);
					resultHandler.sendMessage(msg);
				}
				@Override
				public void onSuccess() {
					finishHandler.sendEmptyMessage(0);						
				}
			});
		}
    }
    
    public final boolean isCdkeyDialogShowing() {
    	return cdkeyDialog != null && cdkeyDialog.isShowing();
    }
    
    /**
     * Opens a key dialog unless one is already open, and only in the Japan version;
     * FeatureChecker's isNotTryVersion chooses between the key-entry dialog and the trial and
     * purchase view.
     */
    public final void showCdkeyDialog() {
    	if (isCdkeyDialogShowing()) {
            return;
        }
		
        if (!FeatureChecker.isJapanVersion()) {
			return;
		}
        
        // Non-trial build: key entry only; closing this dialog ends the app through
        // ExitOnDismissListener unless a payment is pending.
        if (FeatureChecker.getInstance().isNotTryVersion()) {

        	if ( inputDialog != null && inputDialog.isShowing()) {
				return;
			}
            LayoutInflater layoutInflater = inflater;
            View contentView = layoutInflater.inflate(
            		R.layout.public_pay_cdkey_activation_input, 
            		null);
            inputDialog = new CustomDialog(activity , CustomDialog.IconType.none);
            inputDialog.setTitle(R.string.public_keyActivation, 1);
            inputDialog.setContent(contentView);
            
            EditText input = (EditText) contentView.findViewById(R.id.pay_cdkey_edit);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            
            InputFilter[] inputFilter = { new InputFilter.LengthFilter(29) };
            input.setFilters(inputFilter);
            
            bindFormatter(input, new CdKeyInputFormatter());
            
            // A stored serial number is shown masked and the field made non-focusable, so the user
            // can submit it with OK but not retype it.
            String serial = FeatureChecker.getInstance().getSerialNumber();
            if (serial != null) {
            	input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            	input.setText(serial);
            	input.setFocusable(false);
            }
            
            Runnable closeTask = new DismissInputRunnable();
            // On success activate runs DismissInputRunnable, which closes this dialog and notifies
            // closeListener.
            inputDialog.setPositiveButton(R.string.public_ok, new ActivateOkListener(input, closeTask));
            inputDialog.setNegativeButton(R.string.public_cancel, new CancelClickListener());
            // Keeps the dialog open after a button press, so an empty key or a failed activation
            // leaves it up for another try; the buttons close it themselves.
            inputDialog.setDismissOnButtonClick(false);
            // Also fires when DismissInputRunnable closes the dialog after a successful
            // activation.
            inputDialog.setOnDismissListener(new ExitOnDismissListener());
            inputDialog.show();
            
        } else {
        	// Set while the trial view is open; unless DismissRunnable or purchaseListener clears
        	// it first, closing the view records a trial start.
        	purchaseStarted = true;
            LayoutInflater layoutInflater = inflater;
            cdkeyView = layoutInflater.inflate(
            		R.layout.public_pay_view_jp, 
            		null);
            cdkeyDialog = new CustomDialog(activity, CustomDialog.IconType.none);
            cdkeyDialog.setContent(cdkeyView);
            cdkeyDialog.clearCustomPanelPadding();
            final EditText input = (EditText) cdkeyView.findViewById(R.id.cdkey_input);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            
            InputFilter[] inputFilter = { new InputFilter.LengthFilter(29) };
            input.setFilters(inputFilter);
            
            bindFormatter(input, new CdKeyFormatter());
            
            final View tryButton = cdkeyView.findViewById(R.id.btn_try);
            final View activeButton = cdkeyView.findViewById(R.id.btn_activating);
            final View payButton = cdkeyView.findViewById(R.id.btn_pay);
            
            
            // Same handling as in the key-entry dialog: a stored serial fills the field masked and
            // read-only.
            final String serialNumber = FeatureChecker.getInstance().getSerialNumber();
            if (serialNumber != null) {
            	EditText serial = (EditText) cdkeyView.findViewById(R.id.cdkey_input);
            	serial.setTransformationMethod(PasswordTransformationMethod.getInstance());
            	serial.setText(serialNumber);
            	serial.setFocusable(false);
            }
            
            // popView is cdkeyView, so key is the same EditText as input and serial, and the three
            // Pop buttons are the same views as tryButton, activeButton and payButton.
            View popView = cdkeyView;
            final EditText key = (EditText) popView.findViewById(R.id.cdkey_input);
            final View tryPopBtn = popView.findViewById(R.id.btn_try);
            final View activePopBtn = popView.findViewById(R.id.btn_activating);
            final Button payPopBtn = (Button) popView.findViewById(R.id.btn_pay);
            final TextView info = (TextView) popView.findViewById(R.id.pay_view_info);
            
            // While the pay state flag is set, the field shows pay.getFilePath() and both the
            // field and the activate button are disabled.
            final boolean payPending = pay.getPayStateFlag();
            if (payPending) {
            	key.setText(pay.getFilePath());
            }
            key.setEnabled(!payPending);
            activePopBtn.setEnabled(!payPending);
            // Trial is offered only if the user has not tried yet, pay.canSave() is false and no
            // payment is pending; for example hasTried false with canSave true leaves it disabled.
            tryPopBtn.setEnabled( ! OfficeApp.getInstance().hasTried() && 
            					  ! pay.canSave() &&
                                  ! OfficeApp.getInstance().isPayPending());
            payPopBtn.setEnabled(!OfficeApp.getInstance().isPayPending());
            
            // Only business and gmarket get a button text and title here; any other market name
            // leaves both unset by this code.
            String marketName = FeatureChecker.getInstance().getMarketName();
            if ("business".equals(marketName)) {
            	payPopBtn.setText(R.string.public_pay_try_view_paybtn_business);
            	cdkeyDialog.setTitle(R.string.public_keyActivation);
            }
            else if ("gmarket".equals(marketName)) {
            	payPopBtn.setText(R.string.public_pay_try_view_paybtn_googlemarket);
            	cdkeyDialog.setTitle(R.string.public_dialog_title_text);
            }
            // Show the information on the bottom of the dialog. (EXPIRAED, TRY-EXPIRED, not-expired)
            String infoStr = null;
            // Checked in order: pay.canSave(), then trial expired, then the begin-trial text. The
            // market picks the string in each case; an unlisted market keeps the generic
            // trial-expired text in the middle case and null in the others.
            if (pay.canSave()) {
            	if ("business".equals(marketName)) {
            		// Pay expire.
            		infoStr = activity.getString(R.string.public_warnedit_dialog_paytext_cdkey_expire_business);
            	}
            	else if ("gmarket".equals(marketName)) {
            		infoStr = activity.getString(R.string.public_warnedit_dialog_paytext_cdkey_expire_googlemarket);
            	}
            }
            else if (OfficeApp.getInstance().isTrialExpired()) {
            	// Try expire.
            	infoStr = activity.getString(R.string.public_pay_try_view_info_try_expired);
            	if ("business".equals(marketName)) {
            		infoStr = activity.getString(R.string.public_warnedit_dialog_paytext_trial_expire_business);
            	}
            	else if ("gmarket".equals(marketName)) {
            		int pt = ServerConfig.updateInterval;
            		infoStr = activity.getString(R.string.public_warnedit_dialog_paytext_trial_expire_googlemarket);
            		infoStr = StringUtils.format(infoStr, pt);
            	}
            }
            else {
            	if ("business".equals(marketName)) {
            		// The interval is passed twice, the second time multiplied by 24; an
            		// updateInterval of 3 gives the arguments 3 and 72.
            		int pt = ServerConfig.updateInterval;
            		infoStr = activity.getString(R.string.public_pay_try_view_info_begintry_business);
            		infoStr = StringUtils.format(infoStr, pt, pt * 24);
            	}
            	else if ("gmarket".equals(marketName)) {
            		infoStr = StringUtils.format(activity.getString(R.string.public_pay_try_view_info1));
            	}
            }
            // A null infoStr leaves the info text as inflated from the layout.
            if (infoStr != null) {
            	info.setText(infoStr);
            }
            
            
            /*
             * Show only the group of the current market.
             */
            View payView = cdkeyView;
            // Both groups are hidden first, so an unlisted market shows neither.
            View business = payView.findViewById(R.id.business_group);
            View googlemarket = payView.findViewById(R.id.googlemarket_group);
            business.setVisibility(View.GONE);
            googlemarket.setVisibility(View.GONE);
            String marketName2 = FeatureChecker.getInstance().getMarketName();
            if ("gmarket".equals(marketName2)) {
            	googlemarket.setVisibility(View.VISIBLE);
        		TextView googlemarketInfo = (TextView) payView.findViewById(R.id.pay_view_googlemarketinfo);
            	int pt = ServerConfig.updateInterval;
            	String infoStr2 = activity.getString(R.string.public_pay_try_view_info_begintry_googlemarket); 
            	// Same two arguments as the business begin-trial text above: the interval and the
            	// interval times 24.
            	infoStr2 = StringUtils.format(infoStr2, pt, pt * 24);
            	googlemarketInfo.setText(infoStr2);
            }
            else if ("business".equals(marketName2)) {
            	business.setVisibility(View.VISIBLE);
            }
            
            if ( OfficeApp.getInstance().hasTried() ) {
            	tryButton.setEnabled(false);
            }
            // Closing through the try button reaches TryDismissListener with purchaseStarted still
            // true, which records the trial start.
            tryButton.setOnClickListener(new TryCloseClickListener());
            
            // After a successful activation DismissRunnable clears purchaseStarted before closing
            // the view, so no trial start is recorded.
            Runnable closeTask = new DismissRunnable();
            activeButton.setOnClickListener(new ActivateClickListener(input, closeTask));
            payButton.setOnClickListener(new BuyClickListener());
            
            String marketName3 = FeatureChecker.getInstance().getMarketName();
            // For gmarket the purchase task starts as soon as the view opens, so BuyClickListener
            // can reach it through pay.getPayTask() and purchaseListener can close the view when
            // it completes.
            if ("gmarket".equals(marketName3)) {
                pay.startPayTask(purchaseListener);
            }
            
            // Every dismissal path, the back key included, ends in TryDismissListener.
            cdkeyDialog.setOnDismissListener(new TryDismissListener());
            cdkeyDialog.setOnKeyListener(new BackKeyListener());
            cdkeyDialog.show();
        }
    }
    
    /**
     * Format input string.
     */
    interface Formatter {
    	/**
    	 * An implementation must return its input unchanged when given its own output, or
    	 * bindFormatter's watcher keeps calling setText on itself.
    	 */
    	public String format(String str);
    }
    
    /**
     * Both formatters delegate to PayUtils.formatWithSpaces.
     */
    private class CdKeyInputFormatter implements Formatter {
    	public String format(String input) {
    		return PayUtils.formatWithSpaces(input);
    	}
    }

    private class CdKeyFormatter implements Formatter {
    	public String format(String input) {
    		return PayUtils.formatWithSpaces(input);
    	}
    }
    
    /**
     * Reformats on every change: when the formatter's output differs, it is written back, which
     * fires onTextChanged again; that second pass sees an equal string and stops.
     */
    private void bindFormatter(final EditText text, final Formatter format) {
    	text.addTextChangedListener(new TextWatcher() {
    		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (format != null) {
					String result = format.format(s.toString());
					if (!result.equals(s.toString())){
						text.setText(result);
						// Moves the cursor to the end after a rewrite, so an edit in the middle of
						// the key also leaves the cursor at the end.
						text.setSelection(result.length());
					}
				}
			}
			public void afterTextChanged(Editable s) {}
		});
    }
      
    /**
     * Returns true if the input is not empty, else shows a toast and returns false.
     */
    public boolean checkInput(String input) {
        if (input == null || input.length() == 0) {
        	ToastUtil.show(activity.getString(R.string.public_pay_cdkey_noinput), Toast.LENGTH_SHORT);
        	return false;
        }
        return true;
    }
    
	/**
	 * OK button of the key-entry dialog: on non-empty input it hides the keyboard, adds the prefix
	 * with PayUtils.formatWithPrefix and calls activate with its runnable as onFinish; empty input
	 * only shows checkInput's toast and the dialog stays open.
	 */
	private class ActivateOkListener implements DialogInterface.OnClickListener {

		final EditText text;
		final Runnable runnable;
		
		public ActivateOkListener(EditText text, Runnable runnable) {
			this.text = text;
			this.runnable = runnable;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (checkInput(text.getText().toString())) {
				KeyboardUtils.hideKeyboard(text);
				String key = PayUtils.formatWithPrefix(
    					text.getText().toString());
    			CdKeyActivator.this.activate(key, runnable);
			}
		}
	}
    
	/**
	 * The dismissal here triggers ExitOnDismissListener, so cancelling the key-entry dialog can
	 * end the app.
	 */
	private class CancelClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
	
	/**
	 * When no payment is pending, settings are saved and the process is killed right after the
	 * activity is asked to finish.
	 */
	private class ExitOnDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
            if (!OfficeApp.getInstance().isPayPending()) {
            	// Saving has to come before killProcess, which ends the process at once, leaving
            	// no later callback in which to save.
            	OfficeApp.getInstance().getAppStateStore().saveSettings();
    			activity.finish();
	        	android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}
	
	/**
	 * Run once a key handed in from outside is activated: closes the key dialogs that stand open
	 * and tells the close listener.
	 */
	public static final class CloseRunnable implements Runnable {
		private final CdKeyActivator activator;

		public CloseRunnable(CdKeyActivator activator) {
			this.activator = activator;
		}

		@Override
		public void run() {
			if (activator.inputDialog != null && activator.inputDialog.isShowing()) {
				activator.inputDialog.dismiss();
			}
			if (activator.cdkeyDialog != null && activator.cdkeyDialog.isShowing()) {
				activator.cdkeyDialog.dismiss();
			}
			if (activator.closeListener != null) {
				activator.closeListener.onClose();
			}
		}
	}

	/**
	 * onFinish of the key-entry dialog; the dismiss also triggers ExitOnDismissListener.
	 */
	private class DismissInputRunnable implements Runnable {
		@Override
		public void run() {
			inputDialog.dismiss();
			if (closeListener != null) {
				closeListener.onClose();
			}
		}			
	}
	
	/**
	 * OK button of the error alert: reopens a key dialog only when cdkeyDialog is absent or
	 * closed; in the key-entry flow the still-open inputDialog makes showCdkeyDialog return
	 * without doing anything.
	 */
	private class RetryClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (cdkeyDialog == null || cdkeyDialog.isShowing() == false) {
				CdKeyActivator.this.showCdkeyDialog();
			}
		}    		
	};
	
	/**
	 * Records the trial start with ServerConfig.updateInterval only while purchaseStarted is set,
	 * then notifies closeListener however the view was closed.
	 */
	private class TryDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
        	if (purchaseStarted) {
        		// Start the trial when the dialog is closed without activating.
				pay.recordTrialStart(ServerConfig.updateInterval);
			}
			
			if (closeListener != null) {
				closeListener.onClose();
			}
		}
	}
	
	/**
	 * onFinish of the trial view's activation.
	 */
	private class DismissRunnable implements Runnable {
		@Override
		public void run() {
			purchaseStarted = false;
			if (cdkeyDialog != null && cdkeyDialog.isShowing()) {
				cdkeyDialog.dismiss();
			}
		}			
	};
	
	/**
	 * Try button: a plain dismissal, leaving TryDismissListener to record the trial start.
	 */
	private class TryCloseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (cdkeyDialog != null && cdkeyDialog.isShowing()) {
				cdkeyDialog.dismiss();
			}
		}
	}
	
	/**
	 * Activate button of the trial view; same checks and key formatting as ActivateOkListener,
	 * with DismissRunnable as onFinish.
	 */
	private class ActivateClickListener implements View.OnClickListener {

		final EditText text;
		final Runnable runnable;
		
		public ActivateClickListener(EditText text, Runnable runnable) {
			this.text = text;
			this.runnable = runnable;
		}
		
		@Override
		public void onClick(View v) {
			if (checkInput(text.getText().toString())) {
				KeyboardUtils.hideKeyboard(text);
				String key = PayUtils.formatWithPrefix(
						text.getText().toString());
				CdKeyActivator.this.activate(key, runnable);
			}
		}
	}
	
	/**
	 * Pay button: business opens a purchase web page, gmarket requests a subscription through the
	 * purchase task, and other markets do nothing.
	 */
	private class BuyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String marketName = FeatureChecker.getInstance().getMarketName();
			if ("business".equals(marketName)) {
				boolean isAmazon = FeatureChecker.getInstance().isJpAmazon();
				String url = isAmazon ?
						activity.getResources().getString(R.string.pay_amazon_url_jp) :
						activity.getResources().getString(R.string.pay_cdkey_url_jp);
				String channelId = OfficeApp.getInstance().getChannelId();
				// The channel id is filled into the chosen URL string as a format argument.
				url = String.format(url, channelId);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
			else if ("gmarket".equals(marketName)) {
				// A null purchase task makes the tap do nothing.
				if (pay.getPayTask() != null) {
					pay.getPayTask().requestSubscription("pay_a");
				}
			}
        }

	}
	
	/**
	 * Back key on the trial view: the view is dismissed on key up and true is returned, so the
	 * dialog's own back handling does not also run; the key-down event returns false and passes
	 * through.
	 */
	private class BackKeyListener implements DialogInterface.OnKeyListener {
		@Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            	int action = event.getAction();
    			if (action == KeyEvent.ACTION_UP) {
    				if (cdkeyDialog != null && cdkeyDialog.isShowing()) {
    					cdkeyDialog.dismiss();
    				}
    				return true;
    			}
            }

            return false;
		}
	}


}
