/*
 * Drives one pair of password and confirmation fields bound to a PasswordSource. Text watchers
 * check length, printable ASCII and whether the pair matches, then report the verdict through
 * listener.onOkEnabledChanged; reported edits also raise onEdited. When the source reports a
 * password already set, both fields are filled with the preset text, fully selected, and the
 * display check is disabled. A full replacement, the clear button or reset then switches to
 * editing mode. validatePassword writes the outcome to the source, returns a status code and
 * unregisters the orientation listener added in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.phone.CustomCheckBox;

public final class PasswordInputPanel
{
  /**
   * Decides whether Enter on the confirmation field may raise onEnterPressed; see the key
   * listener.
   */
  boolean enterConfirms;
  Button clearButton;
  EditText openEdit;
  EditText confirmEdit;
  /**
   * False only while the preset text shows untouched; many handlers branch on it, and
   * validatePassword stores nothing while it is false.
   */
  boolean userEditing;
  private CheckBox displayCheck;
  private CustomCheckBox customDisplayCheck;
  TextView limitText;
  TextView invalidOpenText;
  TextView invalidConfirmText;
  TextView diffText;

  /**
   * True while the constructor fills in the preset, so onTextChanged does not report it as an
   * edit; afterTextChanged still runs.
   */
  boolean suppressEvents = false;
  /**
   * Set when the preset is dropped, so the next reported edit re-enables OK and the display check.
   */
  boolean pendingReset;
  /**
   * True during the input-type switch, so onTextChanged ignores the resulting text events.
   */
  boolean updatingText = false;
  Context mContext;
  PasswordSource passwordTarget;
  PasswordInputListener listener;
  private PasswordInputViews views;
  /**
   * Holds the WindowUtils.isPhone result; when true, the CustomCheckBox variant is used for the
   * display check.
   */
  private boolean isTablet = false;

  private ActivityController.OrientationChangeListener orientationListener = new ActivityController.OrientationChangeListener()
  {
    @Override
    public final void didOrientationChanged(int paramInt)
    {
      // Acts only for a reported orientation of 2 on a phone, and only on whichever field has
      // focus.
      if ((paramInt == 2) && (WindowUtils.isPhone(PasswordInputPanel.this.mContext)))
      {
        EditText localEditText = null;
        if (PasswordInputPanel.this.openEdit.isFocused())
          localEditText = PasswordInputPanel.this.openEdit;
        else if (PasswordInputPanel.this.confirmEdit.isFocused())
          localEditText = PasswordInputPanel.this.confirmEdit;
        // With the preset still showing, the keyboard is hidden and the whole text is reselected,
        // so the next keystroke replaces it. While editing, the cursor goes to the end instead.
        if ((localEditText != null) && (!PasswordInputPanel.this.userEditing))
        {
          KeyboardUtils.hideKeyboard(localEditText);
          localEditText.setSelection(0, localEditText.getText().length());
        }
        if ((localEditText != null) && (PasswordInputPanel.this.userEditing))
          localEditText.setSelection(localEditText.getText().length());
      }
    }

    @Override
    public final void willOrientationChanged(int paramInt)
    {
    }
  };

  public PasswordInputPanel(Context paramContext, PasswordInputViews paramPasswordInputViews, PasswordSource paramPasswordSource, PasswordInputListener paramPasswordInputListener, boolean paramBoolean)
  {
    this.mContext = paramContext;
    this.views = paramPasswordInputViews;
    this.passwordTarget = paramPasswordSource;
    this.listener = paramPasswordInputListener;
    this.enterConfirms = paramBoolean;
    // Next, the context is cast to ActivityController, which throws ClassCastException for any
    // other context. The orientation listener stays registered until validatePassword returns
    // non-zero.
    this.isTablet = WindowUtils.isPhone(this.mContext);
    ((ActivityController)this.mContext).addOrientationListener(this.orientationListener);
    // Editing mode is the default; the preset branch below turns it off.
    this.userEditing = true;
    this.clearButton = ((Button)this.views.container.findViewById(this.views.clearButtonId));
    this.openEdit = ((EditText)this.views.container.findViewById(this.views.openEditId));
    this.openEdit.requestFocus();
    // Both fields share the source's maximum, so the LengthFilter drops characters beyond it and
    // afterTextChanged sees at most that length.
    this.openEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.passwordTarget.getMaxLength()) });
    this.confirmEdit = ((EditText)this.views.container.findViewById(this.views.confirmEditId));
    this.confirmEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.passwordTarget.getMaxLength()) });
    this.limitText = ((TextView)this.views.container.findViewById(this.views.limitTextId));
    this.invalidOpenText = ((TextView)this.views.container.findViewById(this.views.invalidOpenTextId));
    this.invalidConfirmText = ((TextView)this.views.container.findViewById(this.views.invalidConfirmTextId));
    this.diffText = ((TextView)this.views.container.findViewById(this.views.diffTextId));
    // 145 is text with visible password, 129 is text with password. Changing input type can move
    // the selection, so it is saved and restored; -1 means no selection.
    CompoundButton.OnCheckedChangeListener localCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public final void onCheckedChanged(CompoundButton paramOpenedCompoundButton, boolean paramOpenedBoolean)
      {
        PasswordInputPanel.this.updatingText = true;
        int i = PasswordInputPanel.this.openEdit.getSelectionStart();
        int j = PasswordInputPanel.this.openEdit.getSelectionEnd();
        int k = PasswordInputPanel.this.confirmEdit.getSelectionStart();
        int m = PasswordInputPanel.this.confirmEdit.getSelectionEnd();
        if (paramOpenedBoolean)
        {
          PasswordInputPanel.this.openEdit.setInputType(145);
          PasswordInputPanel.this.confirmEdit.setInputType(145);
        }
        else
        {
          PasswordInputPanel.this.openEdit.setInputType(129);
          PasswordInputPanel.this.confirmEdit.setInputType(129);
        }
        if ((i != -1) && (j != -1))
          PasswordInputPanel.this.openEdit.setSelection(i, j);
        if ((k != -1) && (m != -1))
          PasswordInputPanel.this.confirmEdit.setSelection(k, m);
        PasswordInputPanel.this.updatingText = false;
      }
    };
    // isTablet is true on phones, which take the CustomCheckBox with its own label and text size;
    // other devices get a plain CheckBox.
    if (!this.isTablet)
    {
      this.displayCheck = ((CheckBox)this.views.container.findViewById(this.views.displayCheckId));
      this.displayCheck.setOnCheckedChangeListener(localCheckedListener);
    }
    else
    {
      this.customDisplayCheck = ((CustomCheckBox)this.views.container.findViewById(this.views.displayCheckId));
      this.customDisplayCheck.setText(R.string.public_displayPasswd);
      this.customDisplayCheck.setOnCheckedChangeListener(localCheckedListener);
      // The text size is read from the dimension resource in pixels.
      this.customDisplayCheck.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimension(R.dimen.phone_public_mid_text_size_sp));
    }
    this.openEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public final void afterTextChanged(Editable paramEditable)
      {
        String str1 = paramEditable.toString();
        String str2 = PasswordInputPanel.this.confirmEdit.getText().toString();
        // The limit note shows once the text reaches the maximum, for example 8 characters with a
        // maximum of 8, and the message includes that maximum.
        if (str1.length() >= PasswordInputPanel.this.passwordTarget.getMaxLength())
        {
          PasswordInputPanel.this.limitText.setVisibility(View.VISIBLE);
          PasswordInputPanel.this.limitText.setText(String.format(PasswordInputPanel.this.mContext.getResources().getString(R.string.public_passlenlimit), new Object[] { Integer.valueOf(PasswordInputPanel.this.passwordTarget.getMaxLength()) }));
        }
        else
        {
          PasswordInputPanel.this.limitText.setVisibility(View.GONE);
        }
        // Non-printable ASCII shows the invalid note, but only for non-empty text.
        if ((str1.length() > 0) && (!CommonUtil.isPrintableAscii(str1)))
        {
          PasswordInputPanel.this.invalidOpenText.setVisibility(View.VISIBLE);
          PasswordInputPanel.this.invalidOpenText.setText(R.string.public_inputPasswdInvalid);
        }
        else
        {
          PasswordInputPanel.this.invalidOpenText.setVisibility(View.GONE);
        }
        // Both fields empty enables OK, because validatePassword treats an empty pair as an empty
        // password.
        if ((str1.length() <= 0) && (str2.length() <= 0))
        {
          PasswordInputPanel.this.diffText.setVisibility(View.GONE);
          PasswordInputPanel.this.listener.onOkEnabledChanged(true);
        }
        else if (str1.equals(str2))
        {
          // Equal non-empty texts enable OK only if they are printable ASCII.
          PasswordInputPanel.this.diffText.setVisibility(View.GONE);
          if (CommonUtil.isPrintableAscii(str1))
            PasswordInputPanel.this.listener.onOkEnabledChanged(true);
          else
            PasswordInputPanel.this.listener.onOkEnabledChanged(false);
        }
        else if (str1.indexOf(str2) == 0)
        {
          // A confirmation that is still a prefix of the open text, the empty string included,
          // keeps OK off without the mismatch note; for example, open abcd with confirm ab.
          PasswordInputPanel.this.diffText.setVisibility(View.GONE);
          PasswordInputPanel.this.listener.onOkEnabledChanged(false);
        }
        else
        {
          PasswordInputPanel.this.diffText.setVisibility(View.VISIBLE);
          PasswordInputPanel.this.diffText.setText(R.string.public_inputDiff);
          PasswordInputPanel.this.listener.onOkEnabledChanged(false);
        }
      }

      @Override
      public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
        // Fires when the whole preset is about to be replaced (start 0, count 6) while it still
        // matches the confirmation and is not yet edited. userEditing is set first, so clearing
        // the other field here does not re-enter this branch through that field's watcher.
        if ((paramCharSequence.toString().equals("123456")) && (paramCharSequence.toString().equals(PasswordInputPanel.this.confirmEdit.getText().toString())) && (paramInt1 == 0) && (paramInt2 == 6) && (!PasswordInputPanel.this.userEditing))
        {
          PasswordInputPanel.this.userEditing = true;
          PasswordInputPanel.this.openEdit.requestFocus();
          PasswordInputPanel.this.confirmEdit.setText("");
          PasswordInputPanel.this.clearButton.setVisibility(View.GONE);
          PasswordInputPanel.this.pendingReset = true;
        }
      }

      @Override
      public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
        // Runs before afterTextChanged, so an OK re-enabled here for a pending reset is then
        // overridden by the content checks.
        if ((PasswordInputPanel.this.suppressEvents) || (PasswordInputPanel.this.updatingText))
            return;
        PasswordInputPanel.this.listener.onEdited();
        if (PasswordInputPanel.this.pendingReset)
        {
          PasswordInputPanel.this.listener.onOkEnabledChanged(true);
          PasswordInputPanel.this.setDisplayCheckEnabled(true);
          PasswordInputPanel.this.pendingReset = false;
        }
      }
    });
    this.confirmEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public final void afterTextChanged(Editable paramEditable)
      {
        // Same checks as the open field, minus the length note. For example, open abcd with
        // confirm abx shows the mismatch note, while confirm abc only disables OK.
        String str1 = PasswordInputPanel.this.openEdit.getText().toString();
        String str2 = paramEditable.toString();
        if ((str2.length() > 0) && (!CommonUtil.isPrintableAscii(str2)))
        {
          PasswordInputPanel.this.invalidConfirmText.setVisibility(View.VISIBLE);
          PasswordInputPanel.this.invalidConfirmText.setText(R.string.public_inputPasswdInvalid);
        }
        else
        {
          PasswordInputPanel.this.invalidConfirmText.setVisibility(View.GONE);
        }
        if ((str1.length() <= 0) && (str2.length() <= 0))
        {
          PasswordInputPanel.this.diffText.setVisibility(View.GONE);
          PasswordInputPanel.this.listener.onOkEnabledChanged(true);
        }
        else if (str1.equals(str2))
        {
          PasswordInputPanel.this.diffText.setVisibility(View.GONE);
          if (CommonUtil.isPrintableAscii(str2))
            PasswordInputPanel.this.listener.onOkEnabledChanged(true);
          else
            PasswordInputPanel.this.listener.onOkEnabledChanged(false);
        }
        else if (str1.indexOf(str2) == 0)
        {
          PasswordInputPanel.this.diffText.setVisibility(View.GONE);
          PasswordInputPanel.this.listener.onOkEnabledChanged(false);
        }
        else
        {
          PasswordInputPanel.this.diffText.setVisibility(View.VISIBLE);
          PasswordInputPanel.this.diffText.setText(R.string.public_inputDiff);
          PasswordInputPanel.this.listener.onOkEnabledChanged(false);
        }
      }

      @Override
      public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
        // Compares against this field's own text, so the condition is the same whole-preset
        // replacement. Here the open field is emptied and focus stays on this field.
        if ((paramCharSequence.toString().equals("123456")) && (paramCharSequence.toString().equals(PasswordInputPanel.this.confirmEdit.getText().toString())) && (paramInt1 == 0) && (paramInt2 == 6) && (!PasswordInputPanel.this.userEditing))
        {
          PasswordInputPanel.this.userEditing = true;
          PasswordInputPanel.this.openEdit.setText("");
          PasswordInputPanel.this.confirmEdit.requestFocus();
          PasswordInputPanel.this.clearButton.setVisibility(View.GONE);
          PasswordInputPanel.this.pendingReset = true;
        }
      }

      @Override
      public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
        if ((PasswordInputPanel.this.suppressEvents) || (PasswordInputPanel.this.updatingText))
            return;
        PasswordInputPanel.this.listener.onEdited();
        if (PasswordInputPanel.this.pendingReset)
        {
          PasswordInputPanel.this.listener.onOkEnabledChanged(true);
          PasswordInputPanel.this.setDisplayCheckEnabled(true);
          PasswordInputPanel.this.pendingReset = false;
        }
      }
    });
    // For an existing password, both fields are filled with the preset, selected in full, and the
    // display check is disabled until editing starts.
    if (this.passwordTarget.isPasswordSet())
    {
      this.userEditing = false;
      this.suppressEvents = true;
      setDisplayCheckEnabled(false);
      // afterTextChanged still runs here. With the confirmation empty, the open text hits the
      // prefix case and sends false; filling the confirmation next makes the texts equal and sends
      // true.
      this.openEdit.setText("123456");
      Editable localEditable = this.openEdit.getText();
      Selection.setSelection(localEditable, 0, localEditable.length());
      this.openEdit.requestFocus();
      this.openEdit.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
        {
          boolean bool = false;
          // While the untouched preset shows, a touch reselects all of it. Under fullscreen input
          // the text is cleared, which through beforeTextChanged also empties the other field and
          // starts editing. The event is consumed so default touch handling does not move the
          // selection.
          if ((PasswordInputPanel.this.openEdit.getText().toString().equals("123456")) && (!PasswordInputPanel.this.userEditing))
          {
            Editable localEditable = PasswordInputPanel.this.openEdit.getText();
            Selection.setSelection(localEditable, 0, localEditable.length());
            if (PasswordInputPanel.isFullscreenInput(PasswordInputPanel.this))
              PasswordInputPanel.this.openEdit.getText().clear();
            paramView.requestFocus();
            KeyboardUtils.showKeyboard(paramView);
            bool = true;
          }
          return bool;
        }
      });
      this.confirmEdit.setText("123456");
      this.confirmEdit.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
        {
          boolean bool = false;
          if ((PasswordInputPanel.this.confirmEdit.getText().toString().equals("123456")) && (!PasswordInputPanel.this.userEditing))
          {
            Editable localEditable = PasswordInputPanel.this.confirmEdit.getText();
            Selection.setSelection(localEditable, 0, localEditable.length());
            if (PasswordInputPanel.isFullscreenInput(PasswordInputPanel.this))
              PasswordInputPanel.this.confirmEdit.getText().clear();
            paramView.requestFocus();
            KeyboardUtils.showKeyboard(paramView);
            bool = true;
          }
          return bool;
        }
      });
      // While the preset shows, arrow keys are consumed so the select-all stays intact. Enter
      // key-up on the confirmation field under fullscreen input raises onEnterPressed.
      View.OnKeyListener localKeyListener = new View.OnKeyListener()
      {
        @Override
        public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
        {
          boolean bool = false;
          if (paramInt != KeyEvent.KEYCODE_DPAD_DOWN
              && paramInt != KeyEvent.KEYCODE_DPAD_UP
              && paramInt != KeyEvent.KEYCODE_DPAD_LEFT
              && paramInt != KeyEvent.KEYCODE_DPAD_RIGHT)
          {
            if ((PasswordInputPanel.this.enterConfirms) && (paramInt == KeyEvent.KEYCODE_ENTER) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP) && (paramView == PasswordInputPanel.this.confirmEdit)
                && (PasswordInputPanel.isFullscreenInput(PasswordInputPanel.this)))
              PasswordInputPanel.this.listener.onEnterPressed();
          }
          else if (!PasswordInputPanel.this.userEditing)
          {
            bool = true;
          }
          return bool;
        }
      };
      this.openEdit.setOnKeyListener(localKeyListener);
      this.confirmEdit.setOnKeyListener(localKeyListener);
      // The clear button shows only in the preset state.
      this.clearButton.setVisibility(View.VISIBLE);
      this.clearButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramOpenedView)
        {
          // Clearing the open field while the preset shows already passes through its
          // beforeTextChanged switch. The lines after leave both fields empty, OK on, the button
          // hidden and editing mode on.
          PasswordInputPanel.this.openEdit.setText("");
          PasswordInputPanel.this.confirmEdit.setText("");
          PasswordInputPanel.this.listener.onOkEnabledChanged(true);
          paramOpenedView.setVisibility(View.GONE);
          PasswordInputPanel.this.setDisplayCheckEnabled(true);
          PasswordInputPanel.this.userEditing = true;
        }
      });
      this.suppressEvents = false;
    }
  }

  // True when a phone is in landscape or the input method runs in fullscreen mode.
  static boolean isFullscreenInput(PasswordInputPanel paramPanel)
  {
    InputMethodManager localInputMethodManager = KeyboardUtils.getInputMethodManager(paramPanel.mContext);
    return ((WindowUtils.isPhone(paramPanel.mContext)) && (paramPanel.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))
        || (localInputMethodManager.isFullscreenMode());
  }

  /**
   * Returns 0 on a mismatch and stores nothing. Returns 1 for an empty pair with no password set
   * and 2 with one set, both storing an empty string. Returns 4 after storing newly edited text,
   * and 3 for the untouched preset, storing nothing.
   */
  public final int validatePassword()
  {
    String str1 = this.openEdit.getText().toString();
    String str2 = this.confirmEdit.getText().toString();
    // Only a mismatch keeps the orientation listener registered.
    if (!str1.equals(str2))
      return 0;
    if (str1.length() == 0)
    {
      if (this.passwordTarget.isPasswordSet())
      {
        ((ActivityController)this.mContext).removeOrientationListener(this.orientationListener);
        this.passwordTarget.setPassword("");
        return 2;
      }
      ((ActivityController)this.mContext).removeOrientationListener(this.orientationListener);
      this.passwordTarget.setPassword("");
      return 1;
    }
    ((ActivityController)this.mContext).removeOrientationListener(this.orientationListener);
    if (this.userEditing)
    {
      this.passwordTarget.setPassword(str2);
      return 4;
    }
    return 3;
  }

  /**
   * Toggles whichever display check the constructor set up, chosen by the same isTablet flag.
   */
  void setDisplayCheckEnabled(boolean paramBoolean)
  {
    if (this.isTablet)
    {
      this.customDisplayCheck.setCheckEnabled(paramBoolean);
      return;
    }
    this.displayCheck.setEnabled(paramBoolean);
  }

  /**
   * Returns to empty editing mode with OK enabled. userEditing is set first, so clearing the
   * preset does not trigger the watchers' replacement branch.
   */
  public final void reset()
  {
    this.userEditing = true;
    this.confirmEdit.setText("");
    this.openEdit.setText("");
    this.clearButton.setVisibility(View.GONE);
    this.listener.onOkEnabledChanged(true);
    setDisplayCheckEnabled(true);
  }

  /**
   * Callbacks from a panel to its owner: onEdited for reported text changes, onEnterPressed for
   * Enter on the confirmation field, and onOkEnabledChanged with the current validity.
   */
  public static abstract interface PasswordInputListener
  {
    public abstract void onEdited();

    public abstract void onEnterPressed();

    public abstract void onOkEnabledChanged(boolean paramBoolean);
  }

  /**
   * Widget ids resolved within container; the same panel class serves any section that supplies
   * them.
   */
  public static final class PasswordInputViews
  {
    public View container;
    public int openEditId;
    public int confirmEditId;
    public int displayCheckId;
    public int clearButtonId;
    public int limitTextId;
    public int invalidOpenTextId;
    public int invalidConfirmTextId;
    public int diffTextId;
  }
}
