/*
 * Drives a state panel in the phone title bar from bus events. A panel with a label and an action
 * button is inflated into the title container by whichever listener needs it first, then shown in
 * place of the normal title or hidden again. Global_uil_notify picks the format-painter or
 * drag-fill label and button action, Note_editing and Note_exit_editing show and hide the panel
 * for note input, and Format_painter_touched changes the label text. The constructor registers the
 * four listeners, onDestroy unregisters them, and all four share the view, mTextView and
 * actionButton fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.phone.view.EtAppTitleBar;
import cn.norvavio.moffice_eng.R;

public final class TitleBarController implements AutoDestroy.Destroyable
{
  /**
   * mTextView, actionButton and view are null until the panel is first inflated; after that they
   * are reused and never reassigned.
   */
  TextView mTextView;
  Button actionButton;
  EtAppTitleBar titleBar;
  View view;
  private SpreadsheetEventBus.EventListener onUiNotify =  new SpreadsheetEventBus.EventListener()
  {
    @Override
    public final void onEvent(Object[] event)
    {
      // Expects event[0] to be an Integer mode and event[1] a Boolean show flag; other element
      // types throw ClassCastException, and a shorter array throws ArrayIndexOutOfBoundsException.
      final int k = ((Integer)event[0]).intValue();
      final boolean b = ((Boolean)event[1]).booleanValue();

      // This inflation block is repeated in three listeners, and the null check lets only the
      // first one to run create the panel; the button starts hidden until a mode shows it.
      if (TitleBarController.this.view == null) {
        ViewGroup localViewGroup3 = TitleBarController.this.titleBar.getTitleContainer();
        TitleBarController.this.view = LayoutInflater.from(TitleBarController.this.titleBar.getContext()).inflate(2130903591, localViewGroup3, false);

        TitleBarController.this.mTextView = ((TextView)TitleBarController.this.view.findViewById(R.id.phone_ss_title_state_textview));
        TitleBarController.this.actionButton = ((Button)TitleBarController.this.view.findViewById(R.id.phone_ss_title_finish));
        TitleBarController.this.actionButton.setVisibility(View.GONE);
        localViewGroup3.addView(TitleBarController.this.view);
      }

      switch (k) {
      case 0:
        TitleBarController.this.mTextView.setText(R.string.phone_ss_format_painter_title);

        TitleBarController.this.actionButton.setVisibility(View.VISIBLE);
        // Each notify installs a new click listener, replacing the one set before.
        TitleBarController.this.actionButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public final void onClick(View v)
          {
            // The mode is popped only while mode 0 is still current, so a tap after the mode has
            // changed does nothing; refresh is called after the pop.
            if (ScrollManager.getInstance().getModeController().currentModeId() == 0) {
              ScrollManager.getInstance().getModeController().pop();
              ScrollManager.getInstance().refresh();
            }
          }
        });
        break;
      case 1:
        TitleBarController.this.mTextView.setText(R.string.phone_ss_drag_fill_title);

        TitleBarController.this.actionButton.setVisibility(View.VISIBLE);
        TitleBarController.this.actionButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            // Drag fill is ended by posting Drag_fill_end on the bus, and only while mode 1 is
            // current.
            if (ScrollManager.getInstance().getModeController().currentModeId() == 1)
              SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Drag_fill_end);
          }
        });
        break;
      default:
        // Unknown modes return before the visibility step, so the panel keeps its previous state,
        // although it may have just been inflated above.
        return;
      }

      // true shows the panel in place of the title. false restores the
      // title.
      if (b) {
        TitleBarController.this.titleBar.getTitleView().setVisibility(View.GONE);
        TitleBarController.this.view.setVisibility(View.VISIBLE);
      }
      else {
        TitleBarController.this.titleBar.getTitleView().setVisibility(View.VISIBLE);
        TitleBarController.this.view.setVisibility(View.GONE);
      }
    }
  };
  private SpreadsheetEventBus.EventListener onFormatPainter = new SpreadsheetEventBus.EventListener() {
    @Override
    public final void onEvent(Object[] event) {
      // event[0] must be a Boolean; true selects the drag variant of the format-painter label.
      final boolean painting = ((Boolean)event[0]).booleanValue();

      // The text is set inside a Runnable handed to MainThreadRunner.post. mTextView is assigned
      // only when one of the other three listeners first inflates the panel, so one of them must
      // have run before this event.
      MainThreadRunner.post(new Runnable() {
        @Override
        public final void run() {
          TitleBarController.this.mTextView.setText(painting ? R.string.phone_ss_format_painter_title_drag : R.string.phone_ss_format_painter_title);
        }
      });
    }
  };
  private SpreadsheetEventBus.EventListener onNoteEditing = new SpreadsheetEventBus.EventListener() {
    @Override
    public final void onEvent(Object[] event) {
      // Same lazy inflation as in onUiNotify; whichever listener runs first creates the panel.
      if (TitleBarController.this.view == null) {
        ViewGroup localViewGroup = TitleBarController.this.titleBar.getTitleContainer();
        TitleBarController.this.view = LayoutInflater.from(TitleBarController.this.titleBar.getContext()).inflate(2130903591, localViewGroup, false);

        TitleBarController.this.mTextView = ((TextView)TitleBarController.this.view.findViewById(R.id.phone_ss_title_state_textview));
        TitleBarController.this.actionButton = ((Button)TitleBarController.this.view.findViewById(R.id.phone_ss_title_finish));
        TitleBarController.this.actionButton.setVisibility(View.GONE);
        localViewGroup.addView(TitleBarController.this.view);
      }
      // Hides the title and shows the panel and its button, which is wired to post
      // Note_editting_interupt; the label is set last.
      TitleBarController.this.titleBar.getTitleView().setVisibility(View.GONE);
      TitleBarController.this.view.setVisibility(View.VISIBLE);
      TitleBarController.this.actionButton.setVisibility(View.VISIBLE);
      TitleBarController.this.actionButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          // Interrupting note editing is requested through the bus, not by changing views here.
          SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Note_editting_interupt);
        }
      });
      TitleBarController.this.mTextView.setText(R.string.phone_ss_inert_note);
    }
  };
  private SpreadsheetEventBus.EventListener onNoteExitEditing = new SpreadsheetEventBus.EventListener() {
    @Override
    public final void onEvent(Object[] event) {
      // Inflates even though the panel is hidden right away, so the shared fields are set for the
      // other listeners afterwards.
      if (TitleBarController.this.view == null) {
        ViewGroup localViewGroup = TitleBarController.this.titleBar.getTitleContainer();
        TitleBarController.this.view = LayoutInflater.from(TitleBarController.this.titleBar.getContext()).inflate(2130903591, localViewGroup, false);

        TitleBarController.this.mTextView = ((TextView)TitleBarController.this.view.findViewById(R.id.phone_ss_title_state_textview));
        TitleBarController.this.actionButton = ((Button)TitleBarController.this.view.findViewById(R.id.phone_ss_title_finish));
        TitleBarController.this.actionButton.setVisibility(View.GONE);
        localViewGroup.addView(TitleBarController.this.view);
      }
      // Restores the normal title and hides the panel and its button, undoing what onNoteEditing
      // showed.
      TitleBarController.this.titleBar.getTitleView().setVisibility(View.VISIBLE);
      TitleBarController.this.view.setVisibility(View.GONE);
      TitleBarController.this.actionButton.setVisibility(View.GONE);
    }
  };

  /**
   * The bus keeps these four listeners, and this controller with them, until onDestroy.
   */
  public TitleBarController(EtAppTitleBar paramEtAppTitleBar) {
    this.titleBar = paramEtAppTitleBar;
    // Each controller has its own listener objects, so two live controllers would both react to
    // every one of these events.
    SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_uil_notify, this.onUiNotify);
    SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_editing, this.onNoteEditing);
    SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_exit_editing, this.onNoteExitEditing);
    SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Format_painter_touched, this.onFormatPainter);
  }

  @Override
  public final void onDestroy() {
    // Unregisters the very objects registered in the constructor; keeping them in fields lets the
    // bus match them with equals.
    SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Global_uil_notify, this.onUiNotify);
    SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Note_editing, this.onNoteEditing);
    SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Note_exit_editing, this.onNoteExitEditing);
    SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Format_painter_touched, this.onFormatPainter);
  }
}
