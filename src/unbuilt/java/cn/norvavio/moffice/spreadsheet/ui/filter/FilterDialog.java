/*
 * Builds a dialog that sets one spreadsheet column filter in one of three modes: a two-row
 * condition filter joined by And/Or, a filter on a first color, or a filter on a second color. The
 * caller passes state through setData, setItems and setHint, and onCreate reads all of it, so
 * these must be called before the dialog is first shown. onCreate inflates a phone or tablet
 * layout, routes every control to this dialog as click listener, and restores the earlier state
 * after a short delay. Edits go through ModeSelector and set the dirty flag. OK then calls one
 * FilterCallback method for the selected mode and dismisses. Colors are picked from grids in
 * ColorPickerPopup windows, which open below or above their anchor row depending on the room on
 * screen.
 */
package cn.norvavio.moffice.spreadsheet.ui.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.EditTextDropDown;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.ui.common.EtTitleBar;
import cn.norvavio.moffice.spreadsheet.ui.common.ToggleButton;

import cn.norvavio.moffice_eng.R;
import java.util.List;

import unnamed.DeviceUtil;
import unnamed.FilterCondition;
import unnamed.FilterCriteria;

/**
 * 自定义筛选对话框
 */
public final class FilterDialog extends Dialog implements View.OnClickListener, ActivityController.OrientationListener {

	/*
	 * 筛选操作的回调
	 */
	private FilterCallback callback;
	
	/**
	 * Created in onCreate and used for the root layout and for both color popup views.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Both constructors cast the context to Spreadsheet, so the dialog must be built from that
	 * activity. It supplies resources, tablet checks and orientation callbacks.
	 */
	Spreadsheet spreadsheet;
	private EtTitleBar titleBar;
	
	/*
	 * 模式选择器
	 */
	ModeSelector modeSelector;
	
	/*
	 * 筛选模式的数据
	 */
	/**
	 * 第一行条件选择
	 */
	NewSpinner firstOperatorSpinner = null;
	/**
	 * 第一行条件值输入框
	 */
	EditTextDropDown firstValueField = null;
	/**
	 * 第二行条件选择
	 */
	NewSpinner secondOperatorSpinner = null;
	/**
	 * 第二行条件值输入框
	 */
	EditTextDropDown secondValueField = null;
	/**
	 * Value suggestions shared by both value fields. onCreate reads them only once, so later calls
	 * to setItems don't change an open dialog.
	 */
	private String[] items = null;
	/**
	 * And/Or的按钮 
	 */
	ToggleButton toggleButton = null;
	/**
	 * 列单元格内容的提示
	 */
	private String hint = null;
	/**
	 * Each of these three buttons calls one callback method and then dismisses the dialog,
	 * whatever the selected mode.
	 */
	private Button clearButton;
	private Button selectAllButton;
	private Button reapplyButton;
	private TextView hintText;
	
    /**
     * 第一个颜色制定
     */
    Button firstColorButton;
    
    /**
     * 第一个颜色选择弹出窗口
     */
    ColorPickerPopup firstColorPopup;
    
    /**
     * 第一个颜色选择窗口的颜色列表
     */
    List<Integer> firstColorList = null;
    
    /**
     * 第一个颜色选择窗口的内容网格
     */
    private GridView firstGrid;
    /**
     * 第一个颜色网格的容器行
     */
    private LinearLayout firstGridContainer;
    /**
     * 第一个颜色选择窗口显示的View
     */
    private View firstPopupView;
    /**
     * 第一行条件选中的运算符下标
     */
    int firstOperatorIndex = 1;
    
    /**
     * 第二个颜色指定
     */
    Button secondColorButton;
    
    /**
     * 第二个颜色选择弹出窗口
     */
    ColorPickerPopup secondColorPopup;
    
    /**
     * 第二个颜色选择窗口的颜色列表
     */
    List<Integer> secondColorList = null;
    
    /**
     * 第二个颜色选择窗口的内容网格
     */
    private GridView secondGrid;
    /**
     * 第二个颜色网格的容器行
     */
    private LinearLayout secondGridContainer;
    /**
     * 第二个颜色选择窗口显示的View
     */
    private View secondPopupView;
    /**
     * 第二行条件选中的运算符下标
     */
    int secondOperatorIndex = 0;
    
    /**
     * Hidden or shown in onCreate. A color list with more than one entry makes the grids visible
     * and hides the empty hint.
     */
    private LinearLayout gridsContainer;
    private LinearLayout emptyHint;
    /**
     * Set by any edit in the filter rows. OK in filter mode calls applyFilter only when this is
     * true. It is cleared in setData, and again 200 ms after restoring criteria, so that
     * programmatic setText calls don't count as user edits.
     */
    boolean dirty = false;
    // 128 表示未选择颜色
    int firstSelectedColor = 128;
    /**
     * Uses the same 128 sentinel as firstSelectedColor. Picking a color equal to defaultColor
     * stores 64 here instead of the color.
     */
    int secondSelectedColor = 128;
    /**
     * The current colors passed in by setData; null means none. When filterCriteria is null,
     * onCreate restores the second-color mode first, and the first-color mode only if secondColor
     * is null.
     */
    Integer firstColor;
    Integer secondColor;
    FilterCriteria filterCriteria;
    /**
     * Every picked or restored color is compared with this value. A match changes the button text
     * and stores 64 as the selection.
     */
    int defaultColor;
    /**
     * Also serves as the parent window for ColorPickerPopup.showAtLocation.
     */
    View rootView;
    /**
     * The rows next to the color buttons. Their parent is used as the popup anchor. ModeSelector
     * keeps its own separate fields of the same names for the rows that hold the radio buttons.
     */
    LinearLayout secondColorRow;
    LinearLayout firstColorRow;
    
    /**
     * Looked up only on tablets, so they stay null on phones. updateForOrientation hides them in
     * portrait and shows them in landscape.
     */
    private RelativeLayout tabletRow1;
    private LinearLayout tabletRow2;
	
	/**
	 * Leaves callback unset; only the three-argument constructor supplies one.
	 */
	public FilterDialog(Context context) {
		super(context);
		spreadsheet = (Spreadsheet) context;
	}
	
	public FilterDialog(Context context, int theme, FilterCallback callback) {
		super(context, theme);
		spreadsheet = (Spreadsheet) context;
		this.callback = callback;
	}
	
	/**
	 * Wraps the array in an ArrayAdapter that uses a fixed item layout. setSpinnerItems below does
	 * the same for a spinner.
	 */
	private void setFieldItems(EditTextDropDown field, String[] array) {
		Context context = getContext();
		field.setAdapter(new ArrayAdapter<String>(context, 2130903107, array));
	}
	
	private void setSpinnerItems(NewSpinner spinner, String[] array) {
		Context context = getContext();
		spinner.setAdapter(new ArrayAdapter<String>(context, 2130903107, array));
	}
	
	/**
	 * 第一列或第二列的文字输入框变化事件
	 */
	private TextWatcher valueWatcher = new TextWatcher() {
		
		// Fires for typing and for programmatic setText as well. Either way it switches to filter
		// mode and marks the dialog dirty.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			modeSelector.selectMode(1);
			dirty = true;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Flipping And/Or only marks the dialog dirty. Unlike the other filter edits, it does not
	 * switch the mode.
	 */
	private ToggleButton.OnToggleListener toggleListener = new ToggleButton.OnToggleListener() {
		
		@Override
		public void onLeftToggled() {
			dirty = true;
		}
		
		@Override
		public void onRightToggled() {
			dirty = true;
		}
	};
	
	/**
	 * One listener serves both spinners. The identity checks record the picked position in
	 * firstOperatorIndex or secondOperatorIndex, and OK passes these fields, not the spinner
	 * state, to applyFilter.
	 */
	private void attachSpinnerListener(final NewSpinner spinner) {
		spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				modeSelector.selectMode(1);
				dirty = true;
				
				if (spinner == firstOperatorSpinner) {
					firstOperatorIndex = position;
				}
				
				if (spinner == secondOperatorSpinner) {
					secondOperatorIndex = position;
				}
			}
		});
	}
	
	/**
	 * Covers both ways of entering a value, picking from the dropdown and typing, and both switch
	 * to filter mode.
	 */
	private void attachFieldListener(EditTextDropDown field) {
		field.setOnItemClickListener(new EditTextDropDown.OnItemClickListener() {

			@Override
			public void onItemClick() {
				modeSelector.selectMode(1);
				dirty = true;
			}
		});
		field.editText.addTextChangedListener(valueWatcher);
	}
	
	/**
	 * 设置数据
	 */
	public void setData(List<Integer> firstColorList, List<Integer> secondColorList, int defaultColor, FilterCriteria filterCriteria,Integer secondColor, Integer firstColor) {
		// Resetting dirty here means a reused dialog starts with no pending edits.
		this.firstColorList = firstColorList;
		this.secondColorList = secondColorList;
		this.defaultColor = defaultColor;
		this.filterCriteria = filterCriteria;
		this.secondColor = secondColor;
		this.firstColor = firstColor;
		this.dirty = false;
	}
	
	@Override
	public void onScreenChanged(int configOrient) {
	}
	
	/**
	 * On tablets, two extra rows are shown in landscape and hidden in portrait. It returns early
	 * if onCreate has not yet found them. Orientations other than portrait and landscape leave
	 * their visibility unchanged.
	 */
	@Override
	public void updateForOrientation(int configOrient) {
		if (DeviceUtil.isTablet(spreadsheet)) {
			if (tabletRow1 == null || tabletRow2 == null) {
				return;
			}
			
			if (configOrient == Configuration.ORIENTATION_PORTRAIT) { //竖屏
				//隐藏
				tabletRow1.setVisibility(View.GONE);
				tabletRow2.setVisibility(View.GONE);
			} else if (configOrient == Configuration.ORIENTATION_LANDSCAPE) {
				//显示
				tabletRow1.setVisibility(View.VISIBLE);
				tabletRow2.setVisibility(View.VISIBLE);
			}
		}
		if (firstColorPopup != null && firstColorPopup.isShowing()) {
			firstColorPopup.dismiss();
		}
		if (secondColorPopup != null && secondColorPopup.isShowing()) {
			secondColorPopup.dismiss();
		}
		// Dropping the popups makes the next color-button click build a new popup, with its width
		// measured from the container in the new layout.
		firstColorPopup = null;
		secondColorPopup = null;
	}

	/**
	 * 设置值的下拉列表
	 */
	public void setItems(String[] array) {
		this.items = array;
	}
	
	/**
	 * 设置列单元格内容的提示
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}
	
	/**
	 * Dispatches every button and radio click. OK, Cancel, Clear, Select All and Reapply all end
	 * by dismissing the dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v == titleBar.okButton) {
			
			// In filter mode, spinner position 0 is refused with a toast; the restore code maps
			// Operator.NONE to that position. If nothing changed since the data was set, OK skips
			// applyFilter and only closes.
			if (modeSelector.getSelectedMode() == 1) {
				if(firstOperatorSpinner.getSelectedItemPosition() == 0){
					Toast.makeText(getContext(),
							2131100427,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (dirty) {
					callback.applyFilter(
							firstOperatorIndex, 
							firstValueField.getText().toString(), 
							toggleButton.isLeftSelected(), 
							secondOperatorIndex, 
							secondValueField.getText().toString());
				}
			} else if (modeSelector.getSelectedMode() == 2 && firstSelectedColor != 128) {
				// Runs only when a color was picked (not 128), and passes -1 for both type and
				// background color. Otherwise OK just closes the dialog.
				callback.applyColorFilter((short) -1, -1, firstSelectedColor);
			} else if (modeSelector.getSelectedMode() == 3 && secondSelectedColor != 128) {
				callback.applySecondColor(secondSelectedColor);
			}
			dismiss();
			
		} else if (v == titleBar.cancelButton) {
			
			dismiss();
		} else if (v == clearButton) {
			callback.clearFilter();
			dismiss();
		} else if (v == selectAllButton) {
			callback.selectAllFilter();
			dismiss();
		} else if (v == reapplyButton) {
			callback.reapplyFilter();
			dismiss();
		} else if (v == firstColorButton) {
			
			// The row's parent is both the popup anchor and the area highlighted while the popup
			// is open. The dismiss listener restores its background.
			final LinearLayout container = (LinearLayout) firstColorRow.getParent();
			container.setBackgroundResource(2130838457);
			if (firstColorPopup == null) {
				// Created once, on first click, with the anchor's current measured width. It is
				// reused until updateForOrientation drops it.
				firstColorPopup = new ColorPickerPopup(firstPopupView, container.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				firstColorPopup.setBackgroundDrawable(spreadsheet.getResources().getDrawable(2130837870));
				// An outside touch dismisses the popup and consumes the event, so the touch
				// doesn't also reach the dialog underneath.
				firstColorPopup.setTouchInterceptor(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean isConsume = false;
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							firstColorPopup.dismiss();
							isConsume = true;
						}
						return isConsume;
					}
				});
				firstColorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						container.setBackgroundResource(2130838455);
					}
				});
				firstColorPopup.setTouchable(true);
				firstColorPopup.setFocusable(true);
				firstColorPopup.setOutsideTouchable(true);
			}
			// Guards against a second showAtAnchor while the popup is already open.
			if (!firstColorPopup.isShowing()) {
				firstColorPopup.showAtAnchor(container);
			}

		} else if (v == secondColorButton) {
			// Same lazy setup as the first popup, anchored to the second color row's parent.
			final LinearLayout container2 = (LinearLayout) secondColorRow.getParent();
			container2.setBackgroundResource(2130838457);
			if (secondColorPopup == null) {
				secondColorPopup = new ColorPickerPopup(secondPopupView, container2.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				secondColorPopup.setBackgroundDrawable(spreadsheet.getResources().getDrawable(2130837870));
				secondColorPopup.setTouchInterceptor(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean isConsume = false;
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							secondColorPopup.dismiss();
							isConsume = true;
						}
						return isConsume;
					}
				});
				secondColorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						container2.setBackgroundResource(2130838455);
					}
				});
				secondColorPopup.setTouchable(true);
				secondColorPopup.setFocusable(true);
				secondColorPopup.setOutsideTouchable(true);
			}
			if (!secondColorPopup.isShowing()) {
				secondColorPopup.showAtAnchor(container2);
			}
		} else if (v == modeSelector.filterRadio) {
			
			// The radio buttons also route here, because ModeSelector.setClickListener registers
			// this dialog on them.
			modeSelector.selectMode(1);
		} else if (v == modeSelector.firstColorRadio) {
			
			modeSelector.selectMode(2);
		} else if (v == modeSelector.secondColorRadio) {
			
			modeSelector.selectMode(3);
		}
	}
	
	/**
	 * 筛选对话框的操作回调
	 *
	 */
	public static interface FilterCallback {
		
		/**
		 * The operator values are positions in the et_filter_operators array, and isAnd is true
		 * when the left toggle is selected.
		 */
		void applyFilter(int firstOperate, String firstValue, boolean isAnd, int secondOperate, String secondValue);
		
		/**
		 * This dialog always calls it with type -1 and bkColor -1, passing the picked color or 64
		 * as color.
		 */
		void applyColorFilter(short type, int bkColor, int color);
		
		void clearFilter();
		
		void selectAllFilter();
		
		void reapplyFilter();
		
		void applySecondColor(int secondSelectColor);
	}
	
	/**
	 * 颜色模式时，3个模式选中状态的切换器
	 */
	public final class ModeSelector {
		
		/**
		 * Found in bindViews; the row fields hold each radio's parent, which selectMode
		 * highlights.
		 */
		private RadioButton filterRadio;
		private RadioButton firstColorRadio;
		private RadioButton secondColorRadio;
		private LinearLayout filterRow;
		private LinearLayout firstColorRow;
		private LinearLayout secondColorRow;
		
		/**
		 * The checks run in a fixed order, and the method falls back to mode 1 when no radio is
		 * checked.
		 */
		public int getSelectedMode() {
			if (filterRadio.isChecked()) {
				return 1;
			} else if (firstColorRadio.isChecked()) {
				return 2;
			} else if (secondColorRadio.isChecked()) {
				return 3;
			}
			return 1;
		}
		
		public void setClickListener(View.OnClickListener listener) {
			filterRadio.setOnClickListener(listener);
			firstColorRadio.setOnClickListener(listener);
			secondColorRadio.setOnClickListener(listener);
		}
		
		/**
		 * Must run before selectMode or getSelectedMode, which use these fields. Each radio's
		 * parent must be a LinearLayout.
		 */
		public void bindViews(View rootView) {
			filterRadio = (RadioButton) rootView.findViewById(R.id.filter_radio);
			firstColorRadio = (RadioButton) rootView.findViewById(R.id.documents_mydocuments_title_bar);
			secondColorRadio = (RadioButton) rootView.findViewById(R.id.file_folder_exclude);
			// 保存3个模式选择的行布局，便于重新选择模式时行以背景高亮
			filterRow = (LinearLayout) filterRadio.getParent();
			firstColorRow = (LinearLayout) firstColorRadio.getParent();
			secondColorRow = (LinearLayout) secondColorRadio.getParent();
		}
		
		/**
		 * 设置模式选中。同时对应行变为高亮
		 * @param mode 1 条件筛选，2 第一个颜色，3 第二个颜色
		 */
		public void selectMode(int mode) {
			// Leaves exactly one radio checked and highlights its row while the other two rows
			// reset. A mode outside 1 to 3 changes nothing.
			switch (mode) {
			case 1:
				filterRadio.setChecked(true);
				firstColorRadio.setChecked(false);
				secondColorRadio.setChecked(false);
				filterRow.setBackgroundColor(Color.parseColor("#badeff"));
				firstColorRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
				secondColorRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
				return;
			case 2:
				filterRadio.setChecked(false);
				firstColorRadio.setChecked(true);
				secondColorRadio.setChecked(false);
				filterRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
				firstColorRow.setBackgroundColor(Color.parseColor("#badeff"));
				secondColorRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
				return;
			case 3:
				filterRadio.setChecked(false);
				firstColorRadio.setChecked(false);
				secondColorRadio.setChecked(true);
				filterRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
				firstColorRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
				secondColorRow.setBackgroundColor(Color.parseColor("#badeff"));
				return;
			}
		}
	}
	
	/**
	 * 定制的颜色选择弹出窗口，下方空间不足时显示在锚点上方
	 */
	public final class ColorPickerPopup extends PopupWindow {

		/**
		 * anchorView records the last anchor, and windowManager gives the display height used to
		 * choose the placement.
		 */
		private View contentView;
		private View anchorView;
		private WindowManager windowManager;
		
		public ColorPickerPopup(View contentView, int w, int h) {
			super(contentView, w, h);
			this.contentView = contentView;
			windowManager = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
		}
		
		/**
		 * Measures the grid, its first child, to learn the height it wants, then compares that
		 * against the screen. Example: display 1280, anchor bottom 1100, grid 300 gives 1400 >
		 * 1280, so the popup goes above the anchor.
		 */
		public void showAtAnchor(View anchor) {
			anchorView = anchor;
			// 执行测量，确保contentView知道自己的高度。
			contentView.measure(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
			GridView grid = (GridView) ((LinearLayout) contentView).getChildAt(0);
			grid.measure(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
			int contentHeight = grid.getMeasuredHeight();
			int windowHeight = windowManager.getDefaultDisplay().getHeight();
			int[] anchorViewLocation = new int[2];
			anchor.getLocationOnScreen(anchorViewLocation);
			Rect anchorRect = new Rect(anchorViewLocation[0], anchorViewLocation[1], anchorViewLocation[0]
					+ anchor.getWidth(), anchorViewLocation[1] + anchor.getHeight());
			float originDensity = OfficeApp.density;
			
			// Above the anchor, the top is the anchor top minus the grid height and three
			// density-scaled margins of 8, 12 and 12 dp. At density 2 these round to 16+24+24 = 64
			// px.
			if (anchorRect.bottom + contentHeight > windowHeight) {
				// Upward and downward placements use different animation styles.
				setAnimationStyle(2131427452);
				
				//上方空间也不够时，缩小网格高度并显示在顶部
				if (contentHeight >= anchorRect.top) {
					
					// When the grid is at least as tall as the space above the anchor, its height
					// is clamped to that space. Example at density 2: anchor top 500 gives a
					// height of 500 - 64 = 436, and the popup shows at y = 0.
					LinearLayout wp = (LinearLayout) contentView;
					
					GridView gv = (GridView) wp.getChildAt(0);
					ViewGroup.LayoutParams lp = gv.getLayoutParams();
					lp.height = anchorRect.top
							- (int) (8 * originDensity + 0.5F)
							- (int) (12 * originDensity + 0.5F)
							- (int) (12 * originDensity + 0.5F);
					wp.setLayoutParams(lp);
					// 到顶部
					this.showAtLocation(rootView, Gravity.NO_GRAVITY, anchorRect.left, 0);
				} else {
					//显示在锚点上方
					this.showAtLocation(rootView, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.top - contentHeight
							- (int) (8 * originDensity + 0.5F)
							- (int) (12 * originDensity + 0.5F)
							- (int) (12 * originDensity + 0.5F));
				}
			} else {
				
				// There is enough room below, so the popup drops down directly under the anchor.
				setAnimationStyle(2131427453);
				
				this.showAsDropDown(anchor);
			}
		}
	}

	/**
	 * Reads the items, hint, colors and criteria set earlier, wires all controls to this dialog,
	 * then restores the earlier state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for the orientation callbacks that hide or show the tablet rows and drop the
		// open popups.
		spreadsheet.addOrientationListener(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = LayoutInflater.from(spreadsheet);
		// Tablets and phones inflate different layouts. Only the tablet layout holds the two
		// orientation-dependent rows.
		if (DeviceUtil.isTablet(spreadsheet)) {
			rootView = (LinearLayout) inflater.inflate(2130903106, null);
		} else {
			rootView = inflater.inflate(2130903105, null);
		}
		setContentView(rootView);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.windowAnimations = 2131427428;
		
		firstOperatorSpinner = (NewSpinner) findViewById(2131230993);
		firstValueField = (EditTextDropDown) findViewById(2131230994);
		secondOperatorSpinner = (NewSpinner) findViewById(2131230996);
		secondValueField = (EditTextDropDown) findViewById(2131230997);
		String[] conditions = getContext().getResources().getStringArray(R.array.et_filter_operators);
		setSpinnerItems(firstOperatorSpinner, conditions);
		// Position 1 matches firstOperatorIndex's initial value. The second row keeps index 0 and
		// shows blank text until the user picks an operator.
		firstOperatorSpinner.setSelection(1); //默认选择“等于”运算符
		secondOperatorSpinner.setText(" "); //第二行默认显示为空
		setSpinnerItems(secondOperatorSpinner, conditions);
		firstValueField.editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		secondValueField.editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		
		modeSelector = new ModeSelector();
		modeSelector.bindViews(rootView);
		modeSelector.setClickListener(this);
		titleBar = (EtTitleBar) findViewById(R.id.filter_color_grid);
		titleBar.setTitle(spreadsheet.getResources().getString(2131100416));
		toggleButton = (ToggleButton) findViewById(R.id.back_close);
		toggleButton.setLeftText(getContext().getString(R.string.documentmanager_copyLiveSpaceFile));
		toggleButton.setRightText(getContext().getString(R.string.documentmanager_about_license));
		toggleButton.setOnToggleListener(toggleListener);
		clearButton = (Button) findViewById(R.id.detail_group);
		selectAllButton = (Button) findViewById(R.id.detail_title);
		reapplyButton = (Button) findViewById(R.id.folder_category);
		hintText = (TextView) findViewById(R.id.file_setting);
		firstColorButton = (Button) findViewById(R.id.file_title); // 第一个颜色选择按钮
		secondColorButton = (Button) findViewById(R.id.documents_mydocument_exculde_subfolders); // 第二个颜色选择按钮
		
		if (DeviceUtil.isTablet(spreadsheet)) {
			tabletRow1 = (RelativeLayout) findViewById(R.id.documents_mydocument_exclude_lab);
			tabletRow2 = (LinearLayout) findViewById(R.id.documents_mydocuments_setting_types);
		}
		// The same layout is inflated twice, so each popup owns its own grid.
		firstPopupView = inflater.inflate(2130903103, null);
		secondPopupView = inflater.inflate(2130903103, null);
		firstGrid = (GridView) firstPopupView.findViewById(2131230992);
		secondGrid = (GridView) secondPopupView.findViewById(2131230992);
		
		gridsContainer = (LinearLayout) findViewById(R.id.grids_container);
		firstGridContainer = (LinearLayout) findViewById(R.id.first_grid_container);
		secondGridContainer = (LinearLayout) findViewById(R.id.file_path);
		firstColorRow = (LinearLayout) findViewById(R.id.file_foldericon); // 第一个颜色选择模式的按钮行
		secondColorRow = (LinearLayout) findViewById(R.id.documents_mydocument_exculde_subfolders_layout); // 第二个颜色选择模式的按钮行
		emptyHint = (LinearLayout) findViewById(R.id.empty_hint);
		
		firstColorButton.setText(spreadsheet.getResources().getString(R.string.documentmanager_open_copy_title));
		secondColorButton.setText(spreadsheet.getResources().getString(R.string.documentmanager_open_copy_title));
		
		titleBar.okButton.setOnClickListener(this);
		titleBar.cancelButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		reapplyButton.setOnClickListener(this);
		// 第一个颜色选择按钮：弹出窗口
		firstColorButton.setOnClickListener(this);
		// 第二个颜色选择按钮：弹出窗口
		secondColorButton.setOnClickListener(this);
		
		// Both value fields share the same suggestion list.
		setFieldItems(firstValueField, items);
		setFieldItems(secondValueField, items);
		if (hint != null) {
			hintText.setText(hint);
		}
		attachSpinnerListener(firstOperatorSpinner);
		attachSpinnerListener(secondOperatorSpinner);
		attachFieldListener(firstValueField);
		attachFieldListener(secondValueField);
		
		// 恢复窗口状态：有筛选条件时选择条件模式；有颜色时选择对应的颜色模式；否则只重置与/或按钮。
		if (filterCriteria != null) {
			// The restore runs 100 ms after creation. Saved criteria win over a second color,
			// which wins over a first color. With none of these, only the And toggle is reset.
			rootView.postDelayed(new Runnable() {

				@Override
				public void run() {
					modeSelector.selectMode(1);
					// 填充筛选条件
					FilterCriteria criteria = filterCriteria;
					// Connector
					FilterCriteria.Connector connector = criteria.connector;
					// A connector other than AND or OR falls back to And.
					if (connector == FilterCriteria.Connector.AND) {
						toggleButton.selectLeft();
					} else if (connector == FilterCriteria.Connector.OR) {
						toggleButton.selectRight();
					} else {
						toggleButton.selectLeft();
					}
					// Operators map to array positions: NONE 0, EQUAL 1, NOT_EQUAL 2, GREATER 3,
					// GREATER_EQUAL 4, LESS 5, LESS_EQUAL 6. The loop below turns each string back
					// into its position, and the last match wins if entries repeat.
					String[] appOpers = getContext().getResources().getStringArray(R.array.et_filter_operators);
					String firstOper = null;
					// FirstOperationCondition
					if (criteria.firstCondition.operator.equals(FilterCondition.Operator.NONE))
						firstOper = appOpers[0];
					else if (criteria.firstCondition.operator.equals(FilterCondition.Operator.LESS))
						firstOper = appOpers[5];
					else if (criteria.firstCondition.operator.equals(FilterCondition.Operator.EQUAL))
						firstOper = appOpers[1];
					else if (criteria.firstCondition.operator.equals(FilterCondition.Operator.LESS_EQUAL))
						firstOper = appOpers[6];
					else if (criteria.firstCondition.operator.equals(FilterCondition.Operator.GREATER))
						firstOper = appOpers[3];
					else if (criteria.firstCondition.operator.equals(FilterCondition.Operator.NOT_EQUAL))
						firstOper = appOpers[2];
					else if (criteria.firstCondition.operator.equals(FilterCondition.Operator.GREATER_EQUAL))
						firstOper = appOpers[4];

					String firstField = criteria.firstCondition.getValueText();
					String secondOper = null;
					// SecondOperationCondition
					if (criteria.secondCondition.operator.equals(FilterCondition.Operator.NONE))
						secondOper = appOpers[0];
					else if (criteria.secondCondition.operator.equals(FilterCondition.Operator.LESS))
						secondOper = appOpers[5];
					else if (criteria.secondCondition.operator.equals(FilterCondition.Operator.EQUAL))
						secondOper = appOpers[1];
					else if (criteria.secondCondition.operator.equals(FilterCondition.Operator.LESS_EQUAL))
						secondOper = appOpers[6];
					else if (criteria.secondCondition.operator.equals(FilterCondition.Operator.GREATER))
						secondOper = appOpers[3];
					else if (criteria.secondCondition.operator.equals(FilterCondition.Operator.NOT_EQUAL))
						secondOper = appOpers[2];
					else if (criteria.secondCondition.operator.equals(FilterCondition.Operator.GREATER_EQUAL))
						secondOper = appOpers[4];

					String secondField = criteria.secondCondition.getValueText();
					
					// 选择条件值
					for (int i = 0; i < appOpers.length; i++) {
						if (firstOper.equals(appOpers[i])) {
							firstOperatorSpinner.setSelection(i);
							firstOperatorIndex = i;
						}
						if (secondOper.equals(appOpers[i])) {
							secondOperatorSpinner.setSelection(i);
							secondOperatorIndex = i;
						}
					}
					
					// 条件值输入
					firstValueField.setText(firstField);
					// These setText calls fire the text watcher, which marks the dialog dirty even
					// though the user has not edited anything yet.
					secondValueField.setText(secondField);
					
					// Clears dirty 200 ms later, after the restore's own text events. OK without
					// real edits then leaves the filter untouched.
					rootView.postDelayed(new Runnable() {

						@Override
						public void run() {
							dirty = false;
						}
					}, 200);
				}
			}, 100);
		} else if (secondColor != null) {
			// Restores the second-color mode and paints the button with the saved color.
			rootView.postDelayed(new Runnable() {

				@Override
				public void run() {
					modeSelector.selectMode(3);
					// 设置按钮颜色
					secondColorButton.setBackgroundColor(secondColor);
					// The Integer unboxes, so the colors compare by value. A color equal to the
					// default stores 64 and paints the row that color; any other color is stored
					// as is, and the row turns gray.
					if (secondColor == defaultColor) {
						secondColorButton.setText(spreadsheet.getResources().getString(2131101151));
						secondColorRow.setBackgroundColor(secondColor);
						secondSelectedColor = 64;
					} else {
						secondColorButton.setText("");
						secondSelectedColor = secondColor;
						secondColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
						toggleButton.selectLeft();
					}
				}
			}, 100);
		} else if (firstColor != null) {
			rootView.postDelayed(new Runnable() {

				@Override
				public void run() {
					modeSelector.selectMode(2);
					// 设置按钮颜色
					firstColorButton.setBackgroundColor(firstColor);
					// Same rule as the second color: a match with the default stores 64, and any
					// other color is stored as is.
					if (firstColor == defaultColor) {
						firstColorButton.setText(spreadsheet.getResources().getString(R.string.documentmanager_open_copy_message));
						firstColorRow.setBackgroundColor(firstColor);
						firstSelectedColor = 64;
					} else {
						firstColorButton.setText("");
						firstSelectedColor = firstColor;
						firstColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
						toggleButton.selectLeft();
					}
				}
			}, 100);
		} else {
			rootView.postDelayed(new Runnable() {

				@Override
				public void run() {
					toggleButton.selectLeft();
				}
			}, 100);
		}
		
		// Applies the current orientation once at creation; later changes arrive through the
		// listener.
		int configOrient = spreadsheet.getResources().getConfiguration().orientation;
		updateForOrientation(configOrient);
		
		// A grid is wired up only when its list has more than one color. Otherwise its containers
		// keep the visibility the layout gives them, and no adapter is set.
		if (firstColorList != null && firstColorList.size() > 1) {
			firstGridContainer.setVisibility(View.VISIBLE);
			gridsContainer.setVisibility(View.VISIBLE);
			emptyHint.setVisibility(View.GONE);
			
			ColorAdapter firstColoradapter = new ColorAdapter(spreadsheet, firstColorList, defaultColor);
			firstGrid.setAdapter(firstColoradapter);
			
			firstGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter is built from the same list, so the clicked position indexes it
					// directly.
					int backgroundColor = firstColorList.get(position);
					modeSelector.selectMode(2);
					// 隐藏制定窗口内的网格
					if (firstColorPopup.isShowing()) {
						firstColorPopup.dismiss();
					}
					// 设置按钮底色
					firstColorButton.setBackgroundColor(backgroundColor);
					// 设置按钮文字
					if (backgroundColor == defaultColor) {
						firstColorButton.setText(spreadsheet.getResources().getString(R.string.documentmanager_open_copy_message));
						firstColorRow.setBackgroundColor(backgroundColor);
						// A pick equal to the default is stored as 64, and OK passes that value to
						// applyColorFilter.
						firstSelectedColor = 64;
					} else {
						firstColorButton.setText("");
						firstSelectedColor = backgroundColor;
						firstColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
						firstColorPopup.dismiss();
					}
				}
			});
		}
		
		// Mirrors the first grid, but its clicks select mode 3 and feed applySecondColor.
		if (secondColorList != null && secondColorList.size() > 1) {
			// 显示第二个颜色选择网格
			secondGridContainer.setVisibility(View.VISIBLE);
			gridsContainer.setVisibility(View.VISIBLE);
			emptyHint.setVisibility(View.GONE);
			
			ColorAdapter secondColoradapter = new ColorAdapter(spreadsheet, secondColorList, defaultColor);
			secondGrid.setAdapter(secondColoradapter);
			
			secondGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					int backgroundColor = secondColorList.get(position);
					modeSelector.selectMode(3);
					// 隐藏制定窗口内的网格
					if (secondColorPopup.isShowing()) {
						secondColorPopup.dismiss();
					}
					// 设置按钮底色
					secondColorButton.setBackgroundColor(backgroundColor);
					// 设置按钮文字
					if (backgroundColor == defaultColor) {
						secondColorButton.setText(spreadsheet.getResources().getString(2131101151));
						secondColorRow.setBackgroundColor(backgroundColor);
						secondSelectedColor = 64;
					} else {
						secondColorButton.setText("");
						secondSelectedColor = backgroundColor;
						secondColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
						secondColorPopup.dismiss();
					}
				}
			});
		}
	}
}
