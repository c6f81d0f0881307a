/*
 * Shows cloud printing in a full-screen dialog: a connection guide with buttons, and a web view
 * that takes the document from a CloudPrintDataSource. Each constructor inflates the layout,
 * registers for orientation changes, then calls initDialog, initViews and initButtons in that
 * order, since later steps use views found by earlier ones. The guide stays visible until the web
 * view reports that its load has finished. The back key and return button first go back from the
 * web view to the guide, then close. Every close path unregisters the orientation listener, and
 * all but the restore button also clear the web view.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.print.CloudPrintWebView;

public final class CloudPrintDialog implements ActivityController.OrientationChangeListener, CloudPrintWebView.OnLoadFinishedListener {
	public static enum DocumentType {
		WRITER, SPREADSHEET, PRESENTATION
	}

	public static final class CloudPrintParams {
		public String path;
		public String type;
		public String title;
		public String sourcePath;

		/**
		 * Leaves sourcePath null, so CloudPrintDataSource has no fallback file when path cannot be
		 * read.
		 */
		@Deprecated
		public CloudPrintParams(final String path, final String type, final String title) {
			this.path = path;
			this.type = type;
			this.title = title;
		}

		/**
		 * @param sourcePath may be null
		 */
		public CloudPrintParams(final String path, final String type, final String title, final String sourcePath) {
			this.path = path;
			this.type = type;
			this.title = title;
			this.sourcePath = sourcePath;
		}
	}

	/**
	 * Run by CloudPrintDataSource when the page posts its close message.
	 */
	interface CloseCallback {
		void execute();
	}

	private LayoutInflater inflater;

	ActivityController controller;

	private View rootView;

	private View titleBar;

	private ImageView restoreButton;

	CloudPrintWebView webView;

	private Button detailButton;

	Button continueButton;

	View guideLayout;

	private View bottomStroke;

	// connection guide icons, tinted with the theme color on phones
	private ImageView connWayOneImg1;
	private ImageView connWayOneImg2;
	private ImageView connWayOneImg3;
	private ImageView connWayTwoImg1;
	private ImageView connWayTwoImg2;
	private ImageView connWayTwoImg3;

	private ImageView returnView;

	private View progressBarLayout;

	LinearLayout buttonLayout;

	private View leftMarginView;

	private View rightMarginView;

	private View guideSepLine1;

	private View guideSepLine2;

	Dialog dialog;

	private boolean isPad;

	ProgressBar progressBar;

	/**
	 * Created on the thread that builds the dialog, so posted work runs on that thread's Looper.
	 */
	Handler handler = new Handler();

	/**
	 * Defaults to spreadsheet theming.
	 */
	public CloudPrintDialog(ActivityController controller, CloudPrintParams params) {
		this(controller, params, DocumentType.SPREADSHEET);
	}

	/**
	 * Always inflates the tablet layout and never looks up the title bar. On phones it uses the
	 * spreadsheet progress drawable. The given resource replaces the return icon only when it is
	 * positive.
	 */
	public CloudPrintDialog(ActivityController controller, CloudPrintParams params, int returnButtonRes) {
		this.controller = controller;
		this.inflater = LayoutInflater.from(this.controller);
		this.isPad = WindowUtils.isTablet(this.controller);

		StringResourceResolver resolver = AppEnvironment.getLoaderW();
		rootView = inflater.inflate(resolver.getStringId("public_cloud_print_dialog"), null);

		controller.addOrientationListener(this);

		this.initDialog();
		this.initViews(params, DocumentType.SPREADSHEET);
		this.initButtons(returnButtonRes);
	}

	/**
	 * Picks the tablet or phone layout, then themes it by document type. Tablets get a title bar
	 * background and a return icon. Phones get a theme colour on the title bar and the connection
	 * icons, plus a bottom stroke.
	 */
	public CloudPrintDialog(ActivityController controller, CloudPrintParams params, DocumentType type) {
		this.controller = controller;
		this.inflater = LayoutInflater.from(this.controller);
		this.isPad = WindowUtils.isTablet(this.controller);

		StringResourceResolver resolver = AppEnvironment.getLoaderW();
		if (isPad) {
			rootView = inflater.inflate(resolver.getStringId("public_cloud_print_dialog"), null);
		} else {
			rootView = inflater.inflate(resolver.getStringId("phone_public_cloud_print_dialog"), null);
		}

		titleBar = rootView.findViewById(resolver.getDrawableId("cloud_print_top_tip"));

		controller.addOrientationListener(this);

		this.initDialog();
		this.initViews(params, type);

		// Stays 0 on phones. initButtons then keeps the layout's icon, since its check is > 0.
		int returnRes = 0;
		// setConnectionIconColor and bottomStroke need the phone views that initViews looks up, so
		// this switch must follow initViews.
		switch (type) {
		case WRITER:
			if (isPad) {
				titleBar.setBackgroundResource(resolver.getStyleId("public_maintoolbar_blue_bg"));
				returnRes = resolver.getStyleId("public_backtrack_white");
			} else {
				int color = resolver.getColor(resolver.getIdId("phone_writer_theme_color"));
				titleBar.setBackgroundColor(color);
				setConnectionIconColor(color);
				bottomStroke.setBackgroundResource(resolver.getIdId("phone_public_toolbar_writer_line_color"));
			}

			break;
		case SPREADSHEET:
			if (isPad) {
				titleBar.setBackgroundResource(resolver.getStyleId("et_titlebar_bg"));
				returnRes = resolver.getStyleId("et_title_bar_return_white");
			} else {
				int color = resolver.getColor(resolver.getIdId("phone_ss_titlebar_color"));
				titleBar.setBackgroundColor(color);
				setConnectionIconColor(color);
				bottomStroke.setBackgroundResource(resolver.getIdId("phone_ss_theme_stroke_color"));
			}

			break;
		case PRESENTATION:
			if (isPad) {
				titleBar.setBackgroundResource(resolver.getStyleId("ppt_maintoolbar_bg"));
				returnRes = resolver.getStyleId("ppt_icon_back");
			} else {
				int color = resolver.getColor(resolver.getIdId("phone_ppt_theme_color"));
				titleBar.setBackgroundColor(color);
				setConnectionIconColor(color);
				bottomStroke.setBackgroundResource(resolver.getIdId("phone_public_toolbar_ppt_line_color"));
			}

			break;
		}
		this.initButtons(returnRes);
	}

	/**
	 * DecorDialog gets the animation style looked up here. The window uses an opaque background
	 * colour and keeps the soft keyboard hidden, panning instead of resizing when the keyboard
	 * appears.
	 */
	private void initDialog() {
		StringResourceResolver resolver = AppEnvironment.getLoaderW();
		dialog = new CustomDialog.DecorDialog(controller, resolver.getAnimId("Dialog_Fullscreen_StatusBar_push_left_in_right_out"));
		dialog.setContentView(rootView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xffdfe4eb));
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Width in pixels of the default display, read again on each call so it follows rotation.
	 */
	private int getScreenWidth() {
		return ((WindowManager) controller.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	/**
	 * progressBar is found first because the touch guard and the web view both use it. The
	 * phone-only views, the bottom stroke and the connection icons, stay null on tablets.
	 */
	private void initViews(CloudPrintParams params, DocumentType documentType) {
		StringResourceResolver resolver = AppEnvironment.getLoaderW();

		progressBar = (ProgressBar) rootView.findViewById(resolver.getDrawableId("cloud_print_progressBar"));
		if (!isPad) {
			switch (documentType) {
			case WRITER:
				progressBar.setIndeterminateDrawable(controller.getResources().getDrawable(
						resolver.getStyleId("phone_public_progress_medium")));
				break;

			case SPREADSHEET:
				progressBar.setIndeterminateDrawable(controller.getResources().getDrawable(
						resolver.getStyleId("phone_ss_progress_medium")));
				break;

			case PRESENTATION:
				progressBar.setIndeterminateDrawable(controller.getResources().getDrawable(
						resolver.getStyleId("phone_ppt_progress_medium")));
				break;

			}
		}

		progressBarLayout = rootView.findViewById(resolver.getDrawableId("cloud_print_progressBar_layout"));
		// While the progress bar shows, this layout consumes every touch, blocking the content
		// beneath during loading.
		progressBarLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (progressBar.getVisibility() == View.VISIBLE) {
					return true;
				} else {
					return false;
				}
			}
		});

		guideSepLine1 = rootView.findViewById(resolver.getDrawableId("public_print_guide_sep_line_1"));
		guideSepLine2 = rootView.findViewById(resolver.getDrawableId("public_print_guide_sep_line_2"));

		webView = (CloudPrintWebView) rootView.findViewById(resolver.getDrawableId("printWebview"));
		webView.setOnLoadFinishedListener(this);
		leftMarginView = rootView.findViewById(resolver.getDrawableId("cloud_print_left_margin_view"));
		rightMarginView = rootView.findViewById(resolver.getDrawableId("cloud_print_right_margin_view"));

		guideLayout = rootView.findViewById(resolver.getDrawableId("cloudPrintGuide"));

		if (!isPad) {
			bottomStroke = rootView.findViewById(resolver.getDrawableId("phone_public_titlebar_bottom_stroke"));

			connWayOneImg1 = (ImageView) rootView.findViewById(resolver.getDrawableId("phone_public_cloud_print_conn_way_one_img1"));
			connWayOneImg2 = (ImageView) rootView.findViewById(resolver.getDrawableId("phone_public_cloud_print_conn_way_one_img2"));
			connWayOneImg3 = (ImageView) rootView.findViewById(resolver.getDrawableId("phone_public_cloud_print_conn_way_one_img3"));
			connWayTwoImg1 = (ImageView) rootView.findViewById(resolver.getDrawableId("phone_public_cloud_print_conn_way_two_img1"));
			connWayTwoImg2 = (ImageView) rootView.findViewById(resolver.getDrawableId("phone_public_cloud_print_conn_way_two_img2"));
			connWayTwoImg3 = (ImageView) rootView.findViewById(resolver.getDrawableId("phone_public_cloud_print_conn_way_two_img3"));
		}

		// On screens narrower than 480 px, the guide's single child moves into a new
		// HorizontalScrollView (MATCH_PARENT width, WRAP_CONTENT height) so it can scroll
		// sideways. A guide with any other child count is left as is.
		if (getScreenWidth() < 480) {
			// wrap the guide content in a horizontal scroll view on narrow screens
			if (guideLayout instanceof ViewGroup && ((ViewGroup) guideLayout).getChildCount() == 1) {
				ViewGroup group = (ViewGroup) guideLayout;
				View view = group.getChildAt(0);
				group.removeView(view);
				HorizontalScrollView scrollView = new HorizontalScrollView(controller);
				group.addView(scrollView, -1, -2);
				scrollView.addView(view, -1, -1);
			}
		}

		// The page's close message triggers the same teardown as the return button. It is posted
		// to the handler so the views are changed on the dialog's thread.
		CloudPrintDataSource dataSource = new CloudPrintDataSource(controller, params, new CloseCallback() {

			public void execute() {
				handler.post(new Runnable() {

					public void run() {
						controller.removeOrientationListener(CloudPrintDialog.this);
						webView.removeAllViews();
						dialog.dismiss();
					}

				});
			}
		});
		// Starts the page at 100 percent scale.
		webView.setInitialScale(100);
		webView.setJavaInterface(dataSource);
		webView.setProcessBar(progressBar);
		// Back on the web view steps back once. If the web view is visible, it is hidden and the
		// guide and buttons reappear; otherwise the dialog closes. Back is consumed only when it
		// comes from the web view.
		webView.setKeybackListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && v == webView) {
					// back key pressed
					if (webView.getVisibility() == View.VISIBLE) {
						buttonLayout.setVisibility(View.VISIBLE);
						webView.setVisibility(View.GONE);
						guideLayout.setVisibility(View.VISIBLE);
						buttonLayout.setVisibility(View.VISIBLE);
					} else {
						controller.removeOrientationListener(CloudPrintDialog.this);
						webView.removeAllViews();
						dialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * SRC_IN keeps each icon's shape and alpha but replaces its colour. Only valid on phones,
	 * where initViews has found these views.
	 */
	private void setConnectionIconColor(int color) {
		connWayOneImg1.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		connWayOneImg2.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		connWayOneImg3.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		connWayTwoImg1.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		connWayTwoImg2.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		connWayTwoImg3.setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Must run after initViews, since the listeners here use webView, guideLayout and dialog.
	 */
	private void initButtons(int returnButtonRes) {
		StringResourceResolver resolver = AppEnvironment.getLoaderW();
		buttonLayout = (LinearLayout) rootView.findViewById(resolver.getDrawableId("cloudPrintBtns"));
		restoreButton = (ImageView) rootView.findViewById(resolver.getDrawableId("cloud_print_restore_btn"));
		detailButton = (Button) rootView.findViewById(resolver.getDrawableId("cloudPrintDetailBtn"));
		continueButton = (Button) rootView.findViewById(resolver.getDrawableId("cloudPrintContinueBtn"));
		returnView = (ImageView) rootView.findViewById(resolver.getDrawableId("cloud_print_return_view"));

		if (returnButtonRes > 0) {
			returnView.setImageResource(returnButtonRes);
		}

		// With no network, both buttons only show the network error alert. Otherwise the continue
		// button opens the print dialog in the page and the detail button loads the Google Cloud
		// Print learn page.
		View.OnClickListener mainClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (!NetworkHttpUtil.isNetworkAvailable(controller)) {
					makeNetworkErrorDialog();
				} else {
					if (v == continueButton)
						webView.openPrintDialog();
					else
						webView.loadUrl("https://www.google.com/cloudprint/learn/");
				}
			}
		};
		// Same two-step behaviour as the back key: the first press leaves the web view, the next
		// one closes the dialog.
		View.OnClickListener returnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (webView.getVisibility() == View.VISIBLE) {
					buttonLayout.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
					guideLayout.setVisibility(View.VISIBLE);
					buttonLayout.setVisibility(View.VISIBLE);
				} else {
					controller.removeOrientationListener(CloudPrintDialog.this);
					webView.removeAllViews();
					dialog.dismiss();
				}
			}
		};

		detailButton.setOnClickListener(mainClickListener);
		continueButton.setOnClickListener(mainClickListener);
		returnView.setOnClickListener(returnClickListener);

		// Closes this dialog and, when set, the static sharedDialog too. Unlike the other close
		// paths, it leaves the web view's children in place.
		View.OnClickListener restoreClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				controller.removeOrientationListener(CloudPrintDialog.this);
				dialog.dismiss();
				if (null != sharedDialog) {
					sharedDialog.dismiss();
				}
			}
		};

		restoreButton.setOnClickListener(restoreClickListener);
	}

	/**
	 * Shows an alert offering to open the network settings.
	 */
	private void makeNetworkErrorDialog() {
		StringResourceResolver resolver = AppEnvironment.getLoaderW();

		AlertDialog.Builder builder = new AlertDialog.Builder(controller);
		builder.setTitle(" ");
		builder.setIcon(resolver.getStyleId("public_alert_dialog_icon"));
		builder.setCancelable(true);
		builder.setMessage(resolver.getColorId("public_network_error"));
		builder.setPositiveButton(resolver.getColorId("public_network_setting"), new CloudPrintSettingsListener(this));
		builder.setNegativeButton(resolver.getColorId("public_cancel"), new CloudPrintCancelListener(this));
		builder.show();
	}

	/**
	 * Nothing happens after a rotation; the layout is adjusted beforehand in
	 * willOrientationChanged.
	 */
	public void didOrientationChanged(int orientation) {
	}

	/**
	 * INVISIBLE hides the guide and buttons but keeps their space in the layout; the back key and
	 * return button make them visible again.
	 */
	public void onLoadFinished() {
		guideLayout.setVisibility(View.INVISIBLE);
		buttonLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Static, so every instance shares one value. This class only reads it: the restore button
	 * dismisses it when non-null.
	 */
	public static Dialog sharedDialog;

	/**
	 * Does nothing while the dialog is already showing. Otherwise it applies the layout for the
	 * current orientation and makes the guide and buttons visible again, since a finished load may
	 * have hidden them.
	 */
	public void show() {
		if (dialog == null || !dialog.isShowing()) {
			willOrientationChanged(controller.getOrientation());
			guideLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			dialog.show();
		}
	}

	public void willOrientationChanged(int orientation) {
		if (isPad) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				leftMarginView.getLayoutParams().width = (int) (getScreenWidth() * 0.06);
				rightMarginView.getLayoutParams().width = (int) (getScreenWidth() * 0.06);
				guideSepLine1.getLayoutParams().width = (int) (getScreenWidth() * 0.58);
				guideSepLine2.getLayoutParams().width = (int) (getScreenWidth() * 0.58);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.BELOW, 0);
			} else {
				leftMarginView.getLayoutParams().width = 0;
				rightMarginView.getLayoutParams().width = 0;
				guideSepLine1.getLayoutParams().width = (int) (getScreenWidth() * 0.9);
				guideSepLine2.getLayoutParams().width = (int) (getScreenWidth() * 0.9);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.BELOW, guideLayout.getId());
			}
		}

		// Changed layout params take effect only after a new layout pass, which is requested here.
		webView.invalidate();
		webView.requestLayout();
	}
}
