/*
 * Popup with a single edit text for typing a font size, opened from the wheel and stacked on
 * PanelStack. onSelectedItem pushes it and preloads the current size; getContentView inflates the
 * layout once, marks it visible and focuses the field after a short delay. The hidden flag is the
 * visibility state read by isShowing, the back key listener and dismiss, which pops the popup from
 * the stack and hides the keyboard. Entering read mode always dismisses it, while keyboard dismiss
 * events do so only after the first second since opening.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.horizontalwheel.HorizontalWheelView;
import cn.norvavio.moffice.presentation.phone.control.modify.font.PreKeyEditText;
import cn.norvavio.moffice_eng.R;

public final class FontSizeInputPopup extends PopupViewBase
  implements HorizontalWheelView.EditFontSizeListener
{
  View contentView2;
  PreKeyEditText fontSizeEditText;
  /**
   * Receives accepted typed sizes; FontPanelViews sets it to the wheel.
   */
  StyleChangeListener fontSizeListener;
  /**
   * Inclusive upper bound for sizes accepted by the editor action listener.
   */
  int maxFontSize = 300;
  /**
   * True until the content view is created and again after dismiss; isShowing returns its inverse.
   */
  boolean hidden = true;

  private final int showDelay = 200;
  /**
   * Time of the last open request, used to ignore keyboard dismiss events that arrive right after
   * opening.
   */
  long lastTouchTime = 0L;
  private LayoutInflater inflater;

  private AppModel appModel;

  public FontSizeInputPopup(Context context, AppModel paramAppModel)
  {
    super(context);
    this.mContext = context;
    this.appModel = paramAppModel;
    this.inflater = LayoutInflater.from(context);

    EventBus.getInstance().register(EventBus.Event.Enter_read_state, enterReadStateListener);
    EventBus.getInstance().register(EventBus.Event.Keyboard_dismiss_portrait, keyboardDismissListener);
    EventBus.getInstance().register(EventBus.Event.Keyboard_dismiss_landscape, keyboardDismissListener);
  }

  /**
   * If the stack is empty, or its element at index 0 is another panel, the popup is treated as
   * hidden so it gets pushed again; otherwise the hidden flag decides. When not showing, other
   * panels are dismissed, this popup is pushed with an empty callback, and the field is filled
   * with the size truncated to an int, for example 14.0 gives "14".
   */
  public final void onSelectedItem(FontStyle fontStyle)
  {
    this.lastTouchTime = System.currentTimeMillis();

    int i = 0;
    PanelStack panelStack = PanelStack.instance;
    PanelStack localPanelStack = PanelStack.instance;
    if(localPanelStack.stack !=null)
    	i = localPanelStack.stack.size();

    if (i == 0)
      this.hidden = true;
    else if (i > 0) {
      if (!PanelStack.instance.stack.get(0).equals(this))
        this.hidden = true;
    }
    if (!isShowing())
    {
      PanelController.getInstance().dismiss();
      PanelStack.instance.push(this, true, true, new Runnable()
      {
        @Override
        public final void run()
        {
        }
      });
      this.fontSizeEditText.setFocusable(true);
      this.fontSizeEditText.setText(String.valueOf((int)fontStyle.size));
      this.fontSizeEditText.requestFocus();
      this.lastTouchTime = System.currentTimeMillis();
    }
  }

  /**
   * Does nothing when already hidden. The stack pop waits one millisecond and only happens if this
   * popup is still the top entry, and the keyboard is hidden in a separate posted step.
   */
  public final void dismiss()
  {
    if (!this.hidden)
    {
      this.hidden = true;
      this.contentView2.postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          PanelStack localPanelStack1 = PanelStack.instance;
          if (null != FontSizeInputPopup.this && localPanelStack1.stack.size() > 0 && FontSizeInputPopup.this == localPanelStack1.stack.peek())
            localPanelStack1.dismiss();
          
        }
      }
      , 1L);
      this.contentView2.post(new Runnable()
      {
        @Override
        public final void run()
        {
          WindowUtils.hideSoftKeyboardQuietly(FontSizeInputPopup.this.fontSizeEditText);
        }
      });
    }
  }

  @Override
  public final View getContentView() {
    if (this.contentView2 == null) {
      this.contentView2 = this.inflater.inflate(2130903399, null);
      this.fontSizeEditText = ((PreKeyEditText)this.contentView2.findViewById(R.id.edittext));
      this.fontSizeEditText.setOnEditorActionListener(new FontSizeEditorActionListener(this));
      this.fontSizeEditText.setOnKeyPreImeListener(new PreImeKeyListener(this));
      this.fontSizeEditText.setOnFocusChangeListener(new EditFocusChangeListener(this));
    }
    this.hidden = false;
    this.contentView2.postDelayed(new FocusEditTextRunnable(this), 200L);
    return this.contentView2;
  }

  @Override
  public final boolean isShowing() {
    return !this.hidden;
  }

  EventBus.Handler enterReadStateListener = new EventBus.Handler()
  {
    @Override
    public final void onEvent(Object[] paramObj)
    {
      FontSizeInputPopup.this.dismiss();
    }
  };

  EventBus.Handler keyboardDismissListener = new EventBus.Handler()
  {
    @Override
    public final void onEvent(Object[] paramObj)
    {
      // Only events more than 1000 ms after the last open request dismiss the popup, so a keyboard
      // event raised while it is opening does not close it.
      if (System.currentTimeMillis() - FontSizeInputPopup.this.lastTouchTime > 1000L)
        FontSizeInputPopup.this.dismiss();
    }
  };
}
