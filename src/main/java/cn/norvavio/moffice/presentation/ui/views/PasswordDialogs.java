/*
 * Builds two dialogs on top of CustomDialog. The first lets the user set, change or remove a
 * document's open password and edit password through a PasswordDialogHost. The second asks for a
 * file's password through a FilePasswordCallback. Both inflate a layout and switch the window to
 * resize for the soft keyboard, putting the earlier mode back on dismiss. Each button and key
 * handler decides for itself when to call dismiss. In the set dialog, the OK button and an editor
 * action on any of its four fields all run one shared submit routine. That routine compares each
 * pair of fields, writes to the host and reports through toasts and a message label.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice_eng.R;
import unnamed.TabletUtils;

/**
 * Holds only static factories and the two callback interfaces. Each dialog's state lives in the
 * local variables captured by the listeners of the method that builds it.
 */
public final class PasswordDialogs {

   /**
    * Returns the dialog without showing it. The host's passwords are read once, here, and those
    * snapshots are what the later toasts compare against.
    */
   public static Dialog createPasswordSetDialog(final Context context, final PasswordDialogHost host) {
      final CustomDialog dialog = new CustomDialog(context, CustomDialog.Type.NORMAL) {
         @Override
         public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean isDone = false;
            // Back dismisses and reports false. Returning true for every key
            // means the dialog consumes all key-downs.
            if(keyCode == KeyEvent.KEYCODE_BACK) {
               this.dismiss();
               host.notifyDone(isDone);
            }

            return true;
         }
      };
      LayoutInflater inflater = LayoutInflater.from(context);
      final View passwordView = inflater.inflate(2130903186, (ViewGroup)null);
      dialog.setTitleById(R.string.ppt_password_set_title, 17);
      dialog.setView(passwordView);
      dialog.setCancelable(true);
      dialog.setAutoDismiss(false);
      // Captured before the mode is changed on the next line, so the dismiss listener can put the
      // window back as it was.
      int oldSoftModeForInputEdit = dialog.getWindow().getAttributes().softInputMode;
      // The keyboard shrinks the dialog instead of covering the
      // fields. The previous mode is restored on dismiss.
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public final void onDismiss(DialogInterface dlgInterface) {
            dialog.getWindow().setSoftInputMode(oldSoftModeForInputEdit);
         }
      });
      final EditText editPassword = (EditText)passwordView.findViewById(R.id.edit_password);
      final EditText confirmPassword = (EditText)passwordView.findViewById(R.id.confirm_password);
      final TextView messageLabel = (TextView)passwordView.findViewById(R.id.message_label);
      final ImageButton clearEditPassword = (ImageButton)passwordView.findViewById(R.id.clear_edit_password);
      final ImageButton clearConfirmPassword = (ImageButton)passwordView.findViewById(R.id.clear_confirm_password);
      final EditText editEditPassword = (EditText)passwordView.findViewById(R.id.edit_edit_password);
      final EditText confirmEditPassword = (EditText)passwordView.findViewById(R.id.confirm_edit_password);
      final ImageButton clearEditEditPassword = (ImageButton)passwordView.findViewById(R.id.clear_edit_edit_password);
      final ImageButton clearConfirmEditPassword = (ImageButton)passwordView.findViewById(R.id.clear_confirm_edit_password);
      // Snapshots of the passwords at build time. The delayed and success toasts call equals on
      // these, so both getters must return non-null strings whenever submit reaches those
      // branches.
      final String oldPassword = host.getPassword();
      final String oldEditPassword = host.getEditPassword();
      // Replaces the title set above. Both stored values equal to "" give the set title. Anything
      // else, including a null from either getter, gives the change title.
      if(oldPassword != null && oldPassword.equals("") && oldEditPassword != null && oldEditPassword.equals("")) {
         dialog.setTitleById(R.string.ppt_password_set_title, 3);
      } else {
         dialog.setTitleById(R.string.ppt_password_change_title, 3);
      }

      // Each pair is prefilled with the same stored value, so pressing OK without edits passes the
      // match check. The same value is then stored again, and no changed toast shows.
      if(host.hasOpenPassword()) {
         editPassword.setText(host.getPassword());
         confirmPassword.setText(host.getPassword());
      }

      if(host.hasEditPassword()) {
         editEditPassword.setText(host.getEditPassword());
         confirmEditPassword.setText(host.getEditPassword());
      }

      // One checkbox drives all four fields at once. The error paths below check it, which
      // switches every field to visible text through this listener.
      final CheckBox showCheckBox = (CheckBox)passwordView.findViewById(R.id.show_check_box);
      showCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
               // 145 is class text with the visible-password variation; 129 is class text with the
               // masked-password variation.
               editPassword.setInputType(145);
               confirmPassword.setInputType(145);
               editEditPassword.setInputType(145);
               confirmEditPassword.setInputType(145);
            } else {
               editPassword.setInputType(129);
               confirmPassword.setInputType(129);
               editEditPassword.setInputType(129);
               confirmEditPassword.setInputType(129);
            }

         }
      });
      // Each clear button empties its field and hides itself. Only the delayed error runnables in
      // submit make these buttons visible again.
      clearEditPassword.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            editPassword.setText("");
            v.setVisibility(View.GONE);
         }
      });
      clearConfirmPassword.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            confirmPassword.setText("");
            v.setVisibility(View.GONE);
         }
      });
      clearEditEditPassword.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            editEditPassword.setText("");
            v.setVisibility(View.GONE);
         }
      });
      clearConfirmEditPassword.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            confirmEditPassword.setText("");
            v.setVisibility(View.GONE);
         }
      });
      // The shared submit routine. If either pair differs, nothing is written to the host and only
      // the differing pairs are flagged. If both pairs match and both are blank, this is a removal
      // request. Otherwise each non-blank field is validated and applied on its own. The dialog
      // closes only on paths that call dismiss, so a failed check leaves it open for another try.
      final Runnable submitRunnable = new Runnable() {
         @Override
         public void run() {
            boolean isDone = false;
            String editTextV = editPassword.getText().toString();
            String confirmEditTextV = confirmPassword.getText().toString();
            String editEditTextV = editEditPassword.getText().toString();
            String confirmEditEditTextV = confirmEditPassword.getText().toString();
            // Both pairs must match before anything is applied. For example, open "ab12"/"ab12"
            // with edit "x"/"y" falls through to the mismatch branch, and the valid open pair is
            // not stored.
            if(editTextV.equals(confirmEditTextV) && editEditTextV.equals(confirmEditEditTextV)) {
               // Blank fields with matching confirms mean the user wants the passwords removed.
               // The branch depends on which passwords the host says exist.
               if(editTextV.length() == 0 && editEditTextV.length() == 0) {
                  // Entered when the host does not have both passwords set.
                  if(!host.hasOpenPassword() || !host.hasEditPassword()) {
                     if(host.hasOpenPassword() && !host.hasEditPassword()) {
                        TabletUtils.hideSoftInput(editPassword);
                        dialog.dismiss();
                        host.setPassword("");
                        Toast warnToast = Toast.makeText(context, R.string.ppt_password_open_removed, Toast.LENGTH_SHORT);
                        warnToast.setGravity(Gravity.CENTER, 0, 0);
                        warnToast.show();
                     } else if(host.hasOpenPassword() || !host.hasEditPassword()) {
                        messageLabel.setVisibility(View.VISIBLE);
                        messageLabel.setText(R.string.ppt_password_none_entered);
                        messageLabel.postDelayed(new Runnable() {
                           @Override
                           public final void run() {
                              Toast warnToast = Toast.makeText(context, R.string.ppt_password_none_entered, Toast.LENGTH_SHORT);
                              warnToast.setGravity(Gravity.CENTER, 0, 0);
                              warnToast.show();
                           }
                        }, 1000L);
                     } else {
                        TabletUtils.hideSoftInput(editEditPassword);
                        dialog.dismiss();
                        host.setEditPassword("");
                        Toast warnToast = Toast.makeText(context, R.string.ppt_password_edit_removed, Toast.LENGTH_SHORT);
                        warnToast.setGravity(Gravity.CENTER, 0, 0);
                        warnToast.show();
                     }
                  } else {
                     TabletUtils.hideSoftInput(editPassword);
                     dialog.dismiss();
                     host.setPassword("");
                     host.setEditPassword("");
                     Toast warnToast = Toast.makeText(context, R.string.ppt_passwords_removed, Toast.LENGTH_SHORT);
                     warnToast.setGravity(Gravity.CENTER, 0, 0);
                     warnToast.show();
                  }
               } else {
                  // Open field filled. When the edit field is blank, the host's edit password is
                  // cleared. The removed toast shows only if one existed before. The dialog closes
                  // here only if the open text passes validation.
                  if(editTextV.length() != 0) {
                     if(editEditTextV.length() == 0) {
                        TabletUtils.hideSoftInput(editPassword);
                        if(TabletUtils.isValidPassword(editTextV)) {
                           dialog.dismiss();
                        }

                        if(host.hasEditPassword()) {
                           isDone = true;
                        }

                        host.setEditPassword("");
                        if(isDone) {
                           Toast warnToast1 = Toast.makeText(context, R.string.ppt_password_edit_removed, Toast.LENGTH_SHORT);
                           warnToast1.setGravity(Gravity.CENTER, 0, 0);
                           warnToast1.show();
                        }
                     }

                     // An invalid open password leaves the dialog open. After one second the label
                     // hides, the clear buttons for the open pair reappear and the text is
                     // revealed. The toast says not set or not changed, depending on whether there
                     // was an old open password.
                     if(!TabletUtils.isValidPassword(editTextV)) {
                        messageLabel.setVisibility(View.VISIBLE);
                        messageLabel.setText(R.string.ppt_password_invalid);
                        messageLabel.postDelayed(new Runnable() {
                           @Override
                           public final void run() {
                              Toast warnToast1;
                              messageLabel.setVisibility(View.INVISIBLE);
                              clearEditPassword.setVisibility(View.VISIBLE);
                              clearConfirmPassword.setVisibility(View.VISIBLE);
                              showCheckBox.setChecked(true);
                              if(oldPassword.equals("")) {
                                 warnToast1 = Toast.makeText(context, R.string.ppt_password_open_not_set, Toast.LENGTH_SHORT);
                                 warnToast1.setGravity(Gravity.CENTER, 0, 0);
                                 warnToast1.show();
                              } else {
                                 warnToast1 = Toast.makeText(context, R.string.ppt_password_open_not_changed, Toast.LENGTH_SHORT);
                                 warnToast1.setGravity(Gravity.CENTER, 0, 0);
                                 warnToast1.show();
                              }

                           }
                        }, 1000L);
                     } else {
                        // The confirm text is stored, which is equal to the entered text since the
                        // pair matched. For example, old "" gives the set toast, and old "ab12"
                        // with new "cd34" gives the changed toast. Entering the old value again
                        // stores it silently.
                        TabletUtils.hideSoftInput(editPassword);
                        dialog.dismiss();
                        host.setPassword(confirmEditTextV);
                        Toast warnToast1;
                        if(oldPassword.equals("")) {
                           warnToast1 = Toast.makeText(context, R.string.ppt_password_open_set, Toast.LENGTH_SHORT);
                           warnToast1.setGravity(Gravity.CENTER, 0, 0);
                           warnToast1.show();
                        } else if(!editTextV.equals(oldPassword)) {
                           warnToast1 = Toast.makeText(context, R.string.ppt_password_open_changed, Toast.LENGTH_SHORT);
                           warnToast1.setGravity(Gravity.CENTER, 0, 0);
                           warnToast1.show();
                        }
                     }
                  }

                  // Mirrors the open-password block for the edit password. When both fields hold
                  // text, both blocks run, and each validates and stores its own password.
                  if(editEditTextV.length() != 0) {
                     // The edit field is filled and the open field is blank, so the host's open
                     // password is cleared. The removed toast shows only if one existed before.
                     if(editTextV.length() == 0) {
                        TabletUtils.hideSoftInput(editEditPassword);
                        if(TabletUtils.isValidPassword(editEditTextV)) {
                           dialog.dismiss();
                        }

                        if(host.hasOpenPassword()) {
                           isDone = true;
                        }

                        host.setPassword("");
                        if(isDone) {
                           Toast warnToast2 = Toast.makeText(context, R.string.ppt_password_open_removed, Toast.LENGTH_SHORT);
                           warnToast2.setGravity(Gravity.CENTER, 0, 0);
                           warnToast2.show();
                        }
                     }

                     // Invalid edit password: same delayed reveal as for the open password. The
                     // toast choice checks the old edit password.
                     if(!TabletUtils.isValidPassword(editEditTextV)) {
                        messageLabel.setVisibility(View.VISIBLE);
                        messageLabel.setText(R.string.ppt_password_invalid);
                        messageLabel.postDelayed(new Runnable() {
                           @Override
                           public final void run() {
                              Toast warnToast2;
                              messageLabel.setVisibility(View.INVISIBLE);
                              clearEditEditPassword.setVisibility(View.VISIBLE);
                              clearConfirmEditPassword.setVisibility(View.VISIBLE);
                              showCheckBox.setChecked(true);
                              if(oldEditPassword.equals("")) {
                                 warnToast2 = Toast.makeText(context, R.string.ppt_password_edit_not_set, Toast.LENGTH_SHORT);
                                 warnToast2.setGravity(Gravity.CENTER, 0, 0);
                                 warnToast2.show();
                              } else {
                                 warnToast2 = Toast.makeText(context, R.string.ppt_password_edit_not_changed, Toast.LENGTH_SHORT);
                                 warnToast2.setGravity(Gravity.CENTER, 0, 0);
                                 warnToast2.show();
                              }

                           }
                        }, 1000L);
                     } else {
                        // Valid edit password: it is stored, and the same set, changed or silent
                        // toast choice is made as for the open password, this time checked against
                        // the old edit password.
                        TabletUtils.hideSoftInput(editEditPassword);
                        dialog.dismiss();
                        host.setEditPassword(confirmEditEditTextV);
                        Toast warnToast2;
                        if(oldEditPassword.equals("")) {
                           warnToast2 = Toast.makeText(context, R.string.ppt_password_edit_set, Toast.LENGTH_SHORT);
                           warnToast2.setGravity(Gravity.CENTER, 0, 0);
                           warnToast2.show();
                        } else if(!editEditTextV.equals(oldEditPassword)) {
                           warnToast2 = Toast.makeText(context, R.string.ppt_password_edit_changed, Toast.LENGTH_SHORT);
                           warnToast2.setGravity(Gravity.CENTER, 0, 0);
                           warnToast2.show();
                        }
                     }
                  }
               }
            } else {
               // Each pair is checked separately, so both can be flagged at once. In that case two
               // delayed runnables are posted, and both set the same label text.
               if(!editTextV.equals(confirmEditTextV)) {
                  messageLabel.setVisibility(View.VISIBLE);
                  messageLabel.setText(R.string.ppt_password_mismatch);
                  messageLabel.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        // After one second the label hides, the pair's clear buttons appear and
                        // the checkbox reveals every field, so the user can see where the texts
                        // differ.
                        messageLabel.setVisibility(View.INVISIBLE);
                        clearEditPassword.setVisibility(View.VISIBLE);
                        clearConfirmPassword.setVisibility(View.VISIBLE);
                        showCheckBox.setChecked(true);
                     }
                  }, 1000L);
               } else {
                  // A matching pair has its clear buttons set to INVISIBLE, not GONE, so they keep
                  // their space in the layout.
                  clearEditPassword.setVisibility(View.INVISIBLE);
                  clearConfirmPassword.setVisibility(View.INVISIBLE);
               }

               if(!editEditTextV.equals(confirmEditEditTextV)) {
                  messageLabel.setVisibility(View.VISIBLE);
                  messageLabel.setText(R.string.ppt_password_mismatch);
                  messageLabel.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        messageLabel.setVisibility(View.INVISIBLE);
                        clearEditEditPassword.setVisibility(View.VISIBLE);
                        clearConfirmEditPassword.setVisibility(View.VISIBLE);
                        showCheckBox.setChecked(true);
                     }
                  }, 1000L);
               } else {
                  clearEditEditPassword.setVisibility(View.INVISIBLE);
                  clearConfirmEditPassword.setVisibility(View.INVISIBLE);
               }
            }

            // Runs at the end of every submit, whatever branch was taken, including after the
            // dialog was dismissed and passwords were stored. The host is always told false here.
            host.notifyDone(false);
         }
      };
      // The same editor-action handler is attached to all four fields. Only action id 2 submits.
      // Returning false leaves the editor's own handling of the action in place.
      confirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(2 == actionId) {
               submitRunnable.run();
            }

            return false;
         }
      });
      editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(2 == actionId) {
               submitRunnable.run();
            }

            return false;
         }
      });
      editEditPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(2 == actionId) {
               submitRunnable.run();
            }

            return false;
         }
      });
      confirmEditPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(2 == actionId) {
               submitRunnable.run();
            }

            return false;
         }
      });
      // OK does not close the dialog by itself. Only the submit branches that call dismiss do.
      dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            submitRunnable.run();
         }
      });
      // Cancel leaves the host's passwords untouched. It hides the keyboard, closes the dialog and
      // reports false.
      dialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dlgInterface, int which) {
            boolean isDone = false;
            TabletUtils.hideSoftInput(editPassword);
            dlgInterface.dismiss();
            host.notifyDone(isDone);
         }
      });
      return dialog;
   }

   /**
    * Asks for a file's password. A typed password reaches onPasswordEntered only after
    * checkPassword accepts it. Cancel and Back both end in onCancel.
    */
   public static Dialog createPasswordPrompt(final Context context, final FilePasswordCallback callback) {
      final CustomDialog dialog = new CustomDialog(context, CustomDialog.Type.NORMAL);
      LayoutInflater inflater = LayoutInflater.from(context);
      View passwordView = inflater.inflate(2130903178, (ViewGroup)null);
      dialog.setView(passwordView);
      dialog.setTitleById(R.string.ppt_password_prompt_title, 17);
      dialog.setAutoDismiss(false);
      final int oldSoftModeForInputEdit = dialog.getWindow().getAttributes().softInputMode;
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public final void onDismiss(DialogInterface dlgInterface) {
            dialog.getWindow().setSoftInputMode(oldSoftModeForInputEdit);
         }
      });
      dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
         @Override
         public final boolean onKey(DialogInterface dlgInterface, int keyCode, KeyEvent event) {
            // Acting only on ACTION_DOWN keeps the key-up from firing onCancel
            // a second time. Returning false lets the dialog handle the key as well.
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
               dlgInterface.dismiss();
               callback.onCancel();
            }

            return false;
         }
      });
      // The heading shows the file name after the last '/'. For example, "/sdcard/docs/a.ppt"
      // gives index 12, so "a.ppt" is shown. A path with no '/' gives -1, so the whole path is
      // used.
      TextView title = (TextView)passwordView.findViewById(R.id.documents_toolbar_manager_group);
      TextView passwordPromptLabel = (TextView)passwordView.findViewById(R.id.password_prompt_label);
      int index = callback.getFilePath().lastIndexOf('/');
      title.setText(callback.getFilePath().substring(index + 1) + " " + context.getString(R.string.ppt_password_prompt_file));
      // The flag is shown only for encrypted files. Any change to it closes the dialog, calls
      // onDialogClosed(true), then delivers an empty password instead of typed text.
      final CheckBox encryptedFlag = (CheckBox)passwordView.findViewById(R.id.encrypted_flag);
      if(callback.isEncrypted()) {
         passwordPromptLabel.setText(R.string.ppt_password_prompt_encrypted);
         encryptedFlag.setVisibility(View.VISIBLE);
      }

      final EditText passwordEdit = (EditText)passwordView.findViewById(R.id.password_edit);
      encryptedFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            TabletUtils.hideSoftInput(passwordEdit);
            dialog.dismiss();
            callback.onDialogClosed(true);
            callback.onPasswordEntered("");
         }
      });
      CheckBox showCheckBox = (CheckBox)passwordView.findViewById(R.id.show_check_box);
      showCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
               passwordEdit.setInputType(145);
            } else {
               passwordEdit.setInputType(129);
            }
         }
      });
      // An empty entry shows a toast and keeps the dialog open. A rejected password clears the
      // field and keeps it open. Only an accepted password hides the keyboard, dismisses the
      // dialog and is delivered.
      dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            String inputPwd = passwordEdit.getText().toString();
            if(inputPwd != null && inputPwd.length() != 0) {
               if(!callback.checkPassword(inputPwd)) {
                  passwordEdit.setText("");
                  Toast warnToast = Toast.makeText(context, R.string.ppt_password_wrong, Toast.LENGTH_SHORT);
                  warnToast.setGravity(Gravity.CENTER, 0, 0);
                  warnToast.show();
               } else {
                  TabletUtils.hideSoftInput(passwordEdit);
                  dialog.dismiss();
                  callback.onPasswordEntered(inputPwd);
               }
            } else {
               Toast.makeText(context, R.string.ppt_password_empty, Toast.LENGTH_SHORT).show();
            }
         }
      });
      // Cancel dismisses and calls onCancel without reading the field.
      dialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            callback.onCancel();
         }
      });
      return dialog;
   }

   /**
    * Supplies the prompt's data and receives its outcome. isEncrypted and getFilePath are read
    * once when the dialog is built. checkPassword runs on each OK with non-empty text.
    */
   public interface FilePasswordCallback {
      void onCancel();

      void onDialogClosed(boolean closed);

      boolean checkPassword(String password);

      boolean isEncrypted();

      void onPasswordEntered(String password);

      String getFilePath();
   }

   /**
    * Lets the set dialog read and write a document's two passwords. The has* flags choose the
    * removal branches, and setting "" is how a password is removed.
    */
   public interface PasswordDialogHost {

      void setEditPassword(String editPassword);

      String getPassword();

      String getEditPassword();

      void notifyDone(boolean done);

      void setPassword(String password);

      boolean hasOpenPassword();

      boolean hasEditPassword();
   }
}
