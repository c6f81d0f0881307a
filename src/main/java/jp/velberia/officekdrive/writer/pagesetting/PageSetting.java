/*
 * Activity that lets the user edit a page's size and margins on a scaled preview and hands the
 * result back to its caller. It reads a serialized PageSetup from the "pagesetup" extra and keeps
 * that object as the fixed original. It sizes MySurfaceView to fit the screen through fitPageSize.
 * Choosing a paper size and pressing reset both push the same resize sequence into the view. Undo,
 * redo and reset live in a popup anchored on the undo button, and refreshPage keeps their enabled
 * state in step with the view's undo and redo stacks. Finish returns a new PageSetup with result
 * code 0x1, while close finishes without setting a result.
 */
package jp.velberia.officekdrive.writer.pagesetting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.PopupHelper;

import unnamed.AppConfig;
import unnamed.UILanguage;
import unnamed.PaperSizes;
import unnamed.PaperSizes.PaperSize;
import unnamed.PageSetup;
import unnamed.UnitConstants;

public class PageSetting extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writer_pagesetting);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// 获取Surfaceview
		pageView = (MySurfaceView) findViewById(R.id.pageSetting_view);
		
		// 计算单位转换常数
		UnitConstants.initUnits();
		
		// 获取页面大小边缘信息
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		pageSetup = (PageSetup) bundle.getSerializable("pagesetup");
		
		// 计算适用当前像素密度的SurfaceView尺寸
		float[] size = fitPageSize(pageSetup.getWidth() / pageSetup.getHeight());
		// Scale is preview pixels per unit of page height. The height comes from fitPageSize, and
		// PIXEL_RATIO converts the stored height so both sides are in the same measure.
		scale = size[1] / (pageSetup.getHeight() * UnitConstants.PIXEL_RATIO);
		
		// 设置SurfaceView的相关参数
		pageView.setPageWidthAndHeight(size[0], size[1]);
		pageView.setScale(scale);
		pageView.setUnits(getString(R.string.pageSetting_units));
		// The view gets the real size as the stored values divided by 28.35F, while margins are
		// passed through unchanged.
		pageView.setRealWidthAndHeight(pageSetup.getWidth() / 28.35F,
		        pageSetup.getHeight() / 28.35F);
		pageView.setMargin(pageSetup.getLeftMargin(), pageSetup.getTopMargin(), pageSetup.getRightMargin(),
		        pageSetup.getBottomMargin());
		
		// 获取各种Button并设置Listener
		Button pageSetting_finish = (Button) findViewById(R.id.pageSetting_finish);
		undoButton = (Button) findViewById(R.id.pageSetting_undo);
		if (AppConfig.language == UILanguage.UILanguage_japan) {
			// Under the Japanese UI the undo button is widened to 90 density-independent pixels.
			undoButton.getLayoutParams().width = (int) (OfficeApp.density * 90);
		}
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
		        R.layout.writer_pagesetting_dialog, null);
		dialogUndoButton = (Button) layout.findViewById(R.id.pageSetting_dialog_undo);
		dialogRedoButton = (Button) layout.findViewById(R.id.pageSetting_dialog_redo);
		Button pageSetting_dialog_reset = (Button) layout.findViewById(R.id.pageSetting_dialog_reset);
		// The undo popup is anchored on undoButton and holds the dialog's undo, redo and reset
		// buttons.
		popupDialog = new PopupHelper(undoButton, layout);
		
		// 完成按钮
		pageSetting_finish.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageView.pause();
				RectF marginRect = pageView.getMarginRect();
				float[] pageSize = pageView.getPageSize();
				// PageSetup takes its margins in the order left, right, top, bottom. This differs
				// from setMargin's left, top, right, bottom, so the margin rect is unpacked
				// accordingly.
				PageSetup pageSetup = new PageSetup(pageSize[0], pageSize[1], marginRect.left, marginRect.right,
				        marginRect.top, marginRect.bottom);
				Bundle bundle = new Bundle();
				bundle.putSerializable("pagesetup", pageSetup);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(0x1, intent);
				finish();
			}
		});
		
		// 刷新按钮状态
		refreshPage();
		
		// 撤销按钮
		undoButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Undo is treated as available only when the stack holds more than one entry,
				// matching refreshRunnable. With nothing to undo, a tap opens the popup so redo or
				// reset can still be reached.
				if (pageView.undoStack.size() <= 1) {
					popupDialog.show(true);
				} else {
					pageView.undo();
				}
			}
		});
		undoButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				popupDialog.show(true);
				return true;
			}
		});
		
		// 对话框中的撤消按钮
		dialogUndoButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageView.undo();
			}
		});
		
		// 对话框中的重做按钮
		dialogRedoButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageView.redo();
			}
		});
		
		// 对话框中的复位按钮
		pageSetting_dialog_reset.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				float[] sizeTable;
				boolean isCustom;
				// 选取的纸张大小不为预定义的任何一种，则依然使用原来页面大小
				if (selectedPaperSize == null) {
					sizeTable = new float[] { pageSetup.getWidth(), pageSetup.getHeight() };
					isCustom = true;
				} else {
					sizeTable = PaperSizes.sizeTable[selectedPaperSize.ordinal()];
					isCustom = false;
				}
				
				// 计算适用当前像素密度的SurfaceView尺寸
				float[] size = fitPageSize(sizeTable[0] / sizeTable[1]);
				scale = size[1] / (sizeTable[1] * UnitConstants.PIXEL_RATIO);
				
				// 设置SurfaceView的相关参数
				pageView.setPageWidthAndHeight(size[0], size[1]);
				pageView.setScale(scale);
				pageView.setRealWidthAndHeight(sizeTable[0] / 28.35F,
				        sizeTable[1] / 28.35F);
				
				// 没选择预定义的纸张大小，则按照原来的边距设置，否则使用预定义纸张的边距
				if (isCustom) {
					pageView.setMargin(pageSetup.getLeftMargin(), pageSetup.getTopMargin(),
					        pageSetup.getRightMargin(), pageSetup.getBottomMargin());
				} else {
					// A predefined row supplies only two margin values: column 2 is used for both
					// left and right, and column 3 for both top and bottom.
					pageView.setMargin(sizeTable[2], sizeTable[3], sizeTable[2], sizeTable[3]);
				}
				
				// 重置PageView并刷新布局
				pageView.reset();
				pageView.dirty=true;
				pageView.layoutPage();
				refreshPage();
				
				// 关闭对话框
				if (popupDialog != null && popupDialog.isShowing())
					popupDialog.dismiss();
			}
		});
		
		// 设置弹出窗口中的ListView
		ImageButton pageSetting_setting = (ImageButton) findViewById(R.id.pageSetting_setting);
		settingDialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(
		        R.layout.writer_pagesetting_settingdialog, null);
		ListView settingListView = (ListView) settingDialogLayout.findViewById(R.id.pageSetting_listView);
		
		// 判断页面大小是否符合预定义的页面大小
		for (int i = 0; i < PaperSizes.sizeTable.length; i++) {
			// The first table row whose width and height are each within 10 units of the page is
			// selected. Width is compared only with width, so a page with its sides swapped does
			// not match.
			if ((Math.abs(pageSetup.getWidth() - PaperSizes.sizeTable[i][0]) <= 10.0F)
					&& (Math.abs(pageSetup.getHeight() - PaperSizes.sizeTable[i][1]) <= 10.0F)) {
				selectedPaperSize = PaperSize.values()[i];
				break;
			}
		}
		// 准备好ListView的数据
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < PaperSizes.sizeTable.length; i++) {
			// Labels come from PaperSize.values() indexed by table row, so list position i, table
			// row i and enum ordinal i all refer to the same paper size.
			items.add(PaperSize.values()[i].toString());
		}
		if (selectedPaperSize == null) {
			// "Custom" is appended only when no predefined size matched. It then sits at position
			// sizeTable.length.
			items.add("Custom");
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.writer_pagesetting_settingitem,
		        items);
		settingListView.setAdapter(adapter);
		settingListView.setItemsCanFocus(true);
		settingListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// 设置当前的单选框选中
		if (selectedPaperSize == null) {
			settingListView.setItemChecked(items.size() - 1, true);
		} else {
			settingListView.setItemChecked(selectedPaperSize.ordinal(), true);
		}
		
		// 设置ListView的点击事件
		settingListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!(view instanceof CheckedTextView)) {
					return;
				}
				// The currently checked row is PaperSize.values().length when Custom is selected,
				// otherwise the enum ordinal. Tapping that row again does nothing.
				if (position == (selectedPaperSize == null ? PaperSize.values().length : selectedPaperSize.ordinal())) {
					return;
				} else {
					// Any position past the predefined sizes can only be the Custom row, which
					// maps back to null.
					if (position < PaperSize.values().length) {
						selectedPaperSize = PaperSize.values()[position];
					} else {
						selectedPaperSize = null;
					}
				}
				
				float[] sizeTable;
				boolean isCustom;
				// 选取的纸张大小不为预定义的任何一种，则依然使用原来页面大小
				if (selectedPaperSize == null) {
					sizeTable = new float[] { pageSetup.getWidth(), pageSetup.getHeight() };
					isCustom = true;
				} else {
					sizeTable = PaperSizes.sizeTable[selectedPaperSize.ordinal()];
					isCustom = false;
				}
				
				// 计算适用当前像素密度的SurfaceView尺寸
				float[] size = fitPageSize(sizeTable[0] / sizeTable[1]);
				scale = size[1] / (sizeTable[1] * UnitConstants.PIXEL_RATIO);
				
				// 设置SurfaceView的相关参数
				pageView.setPageWidthAndHeight(size[0], size[1]);
				pageView.setScale(scale);
				pageView.setRealWidthAndHeight(sizeTable[0] / 28.35F,
				        sizeTable[1] / 28.35F);
				
				// 没选择预定义的纸张大小，则按照原来的边距设置，否则使用预定义纸张的边距
				if (isCustom) {
					pageView.setMargin(pageSetup.getLeftMargin(), pageSetup.getTopMargin(),
					        pageSetup.getRightMargin(), pageSetup.getBottomMargin());
				} else {
					pageView.setMargin(sizeTable[2], sizeTable[3], sizeTable[2], sizeTable[3]);
				}
				
				// 重置PageView并刷新布局
				pageView.reset();
				pageView.dirty=true;
				pageView.layoutPage();
				refreshPage();
			}
		});
		
		// 计算弹出窗口大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The integer halving runs before conversion to float. The result is then capped at 40dp
		// per list item. For example, a height of 1920 px at density 3 with 10 items gives
		// min(960, 1200) = 960 px.
		float height = dm.heightPixels * 1 / 2;
		height = Math.min(height, items.size() * 40 * dm.density);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (160.0f * dm.density), (int) height);
		settingDialogLayout.setLayoutParams(params);
		// 弹出窗口
		final PopupHelper settingPopup = new PopupHelper(pageSetting_setting, settingDialogLayout);
		// 设置按钮
		pageSetting_setting.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingPopup.show(true);
			}
		});
		
		// 关闭按钮
		ImageButton pageSetting_close = (ImageButton) findViewById(R.id.pageSetting_close);
		pageSetting_close.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageView.pause();
				finish();
			}
		});
	}
	
	/**
	 * 计算适用当前像素密度的SurfaceView尺寸
	 */
	final float[] fitPageSize(float pageRatio) {
		float topBarSize = 60;
		// The 60dp reserved for the title bar is subtracted from the screen height before fitting.
		topBarSize *= OfficeApp.density; // 标题栏高度
		int height = getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度
		int width = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度
		
		// The page first takes 4/5 of the remaining height, and its width follows from the ratio.
		// For example, at 1280x720 px and density 2 with ratio 0.7, the height is 1160*4/5 = 928
		// and the width is 649.6. That width reaches 720*4/5 = 576, so the width becomes 576 and
		// the height becomes 576/0.7 ≈ 822.9.
		float pageHeight = (height - topBarSize) * 4 / 5;
		float pageWidth = pageHeight * pageRatio;
		// 如果过宽，则使用宽度计算
		if (pageWidth >= width * 4 / 5) {
			pageWidth = width * 4 / 5;
			pageHeight = pageWidth / pageRatio;
		}
		
		float[] size = new float[] { pageWidth, pageHeight };
		return size;
	}
	
	/**
	 * 用于刷新撤销、重做按钮的状态
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			// The bottom undo entry is never offered for undo, which is why the threshold is size
			// > 1.
			undoButton.setEnabled(pageView.undoStack.size() > 1);
			dialogUndoButton.setEnabled(pageView.undoStack.size() > 1);
			dialogRedoButton.setEnabled(!pageView.redoStack.empty());
		}
	};
	
	public final void refreshPage() {
		// Posting through runOnUiThread lets refreshPage be called from a non-UI thread, while the
		// button updates still happen on the UI thread.
		runOnUiThread(refreshRunnable);
	}
	
	private Button undoButton; // 撤销按钮
	
	private LinearLayout settingDialogLayout;
	PopupHelper popupDialog;    // page setting 界面中的撤销按钮时的弹出窗口
	
	Button dialogUndoButton;
	Button dialogRedoButton;
	
	float scale;        // 页面缩放比例
	/**
	 * This holds the page as first received and is never replaced. Both Custom and reset fall back
	 * to it.
	 */
	PageSetup pageSetup; // 当前页面大小边缘设置
	/**
	 * Null stands for the Custom entry, meaning no predefined paper size.
	 */
	PaperSize selectedPaperSize;
	MySurfaceView pageView;
}
