/*
 * Hands out the app's images from the Resources of the Context given to init, so init must run
 * before any getter. When that Context is the Application, init also registers a lifecycle
 * listener that tracks the resumed activity for captureScreen. release removes the listener. Most
 * getters build a new Drawable or Bitmap on each call.
 */
package jp.velberia.officekdrive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.moffice_eng.R;

/**
 * The app's shared images: icons of the document manager's buttons in their normal and pressed
 * state, backgrounds, the default thumbnail of each document kind, and a capture of the screen
 * that is showing.
 */
public final class ImageLoader {
	private Resources resources;
	private Application application;
	/**
	 * Set and cleared only by activityTracker; it stays null when init got no Application.
	 */
	private Activity resumedActivity;
	/**
	 * Only the resumed and paused callbacks act; the others are left empty.
	 */
	private final Application.ActivityLifecycleCallbacks activityTracker = new Application.ActivityLifecycleCallbacks() {
		public void onActivityCreated(Activity activity, Bundle state) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
			resumedActivity = activity;
		}

		public void onActivityPaused(Activity activity) {
			// The comparison keeps a later activity that has already resumed from being cleared by
			// an earlier one's pause.
			if (resumedActivity == activity) {
				resumedActivity = null;
			}
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	};

	public final void init(Context context) {
		resources = context.getResources();
		// With any other Context, resources is still set, but captureScreen always returns null.
		if (context instanceof Application) {
			application = (Application) context;
			application.registerActivityLifecycleCallbacks(activityTracker);
		}
	}

	public final void release() {
		if (application != null) {
			application.unregisterActivityLifecycleCallbacks(activityTracker);
		}
		// captureScreen returns null after this, while resources stays set so the other getters
		// keep working.
		application = null;
		resumedActivity = null;
	}

	/** The thumbnail of a document kind, for files that have no thumbnail of their own. */
	public final Bitmap getDefaultThumbnail(String path) {
		OfficeApp app = OfficeApp.getInstance();
		int id = R.drawable.phone_documents_tab_card_img_bg_shape_default;
		// Checks run in order and the first match wins; a path that none accepts falls to the
		// default shape.
		if (app.isWriterFile(path)) {
			id = R.drawable.phone_documents_tab_card_img_bg_shape_writer;
		} else if (app.isSpreadsheetFile(path)) {
			id = R.drawable.phone_documents_tab_card_img_bg_shape_ss;
		} else if (app.isPresentationFile(path)) {
			id = R.drawable.phone_documents_tab_card_img_bg_shape_ppt;
		} else if (path != null && path.toLowerCase().endsWith(".pdf")) {
			id = R.drawable.phone_documents_tab_card_img_bg_shape_pdf;
		}
		return BitmapFactory.decodeResource(resources, id);
	}

	/** The window of the screen in front, drawn into a bitmap; null when none is showing. */
	public final Bitmap captureScreen() {
		if (resumedActivity == null) {
			return null;
		}
		View view = resumedActivity.getWindow().getDecorView();
		// Before layout the decor view measures 0 by 0, and Bitmap.createBitmap throws for a zero
		// width or height.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		// At ARGB_8888 each pixel takes 4 bytes, so a 1080 by 1920 screen needs 8,294,400 bytes.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public final Drawable getSelectedItemBackground() {
		return resources.getDrawable(R.drawable.middle_item_selected);
	}

	public final Drawable getDialogBackground() {
		return new ColorDrawable(Color.WHITE);
	}

	public final Drawable getAppIcon() {
		return resources.getDrawable(R.drawable.ic_launcher);
	}

	/** The app icon darkened, for the moment it is held down. */
	public final Drawable getAppIconPressed() {
		// mutate gives this drawable its own state, so the filter does not darken other drawables
		// loaded from the same resource.
		Drawable icon = resources.getDrawable(R.drawable.ic_launcher).mutate();
		// MULTIPLY by GRAY (136 out of 255 per channel) scales each color channel to about 53
		// percent.
		icon.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		return icon;
	}

	public final Drawable getHyperlinkIcon() {
		return resources.getDrawable(R.drawable.phone_writer_editmode_hyperlink);
	}

	/** The background of a context menu bar's button, lighter while pressed. */
	public final Drawable getButtonBackground() {
		StateListDrawable background = new StateListDrawable();
		// StateListDrawable uses the first state that matches, and the empty set matches every
		// state, so the pressed entry must come first.
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.GRAY));
		background.addState(new int[0], new ColorDrawable(Color.DKGRAY));
		return background;
	}

	public final Drawable getDividerBackground() {
		return resources.getDrawable(R.drawable.public_divider);
	}

	public final Drawable getToolbarHiddenIcon() {
		return resources.getDrawable(R.drawable.phone_documents_hide_panel_icon);
	}

	public final Drawable getToolbarShownIcon() {
		return resources.getDrawable(R.drawable.pad_comp_writing_buttom_hideconsole);
	}

	public final Drawable getSortIcon() {
		return resources.getDrawable(R.drawable.phone_documents_filebrowser_sort8name);
	}

	public final Bitmap getSortPressedIcon() {
		// Decodes the same resource as getSettingPressedBitmap into a new bitmap.
		return BitmapFactory.decodeResource(resources, R.drawable.et_common_ic_contextmenumarkpress);
	}

	/** The setting buttons of the storage, Dropbox and my-documents lists share one icon pair. */
	public final Drawable getSettingDrawable() {
		return resources.getDrawable(R.drawable.et_common_contextmenumark);
	}

	public final Bitmap getSettingPressedBitmap() {
		return BitmapFactory.decodeResource(resources, R.drawable.et_common_ic_contextmenumarkpress);
	}

	public final Drawable getSettingIcon() {
		// This and the three aliases below only delegate to the setting icon pair.
		return getSettingDrawable();
	}

	public final Bitmap getSettingPressedIcon() {
		return getSettingPressedBitmap();
	}

	/** The my-documents page's folder button. */
	public final Bitmap getCategoryIcon() {
		return BitmapFactory.decodeResource(resources, R.drawable.documents_icon_folder);
	}

	public final Bitmap getCategoryPressedIcon() {
		return BitmapFactory.decodeResource(resources, R.drawable.documents_icon_recentlyfoldermore);
	}

	public final Drawable getDefaultIcon() {
		return getSettingDrawable();
	}

	public final Bitmap getIconBitmap() {
		return getSettingPressedBitmap();
	}
}
