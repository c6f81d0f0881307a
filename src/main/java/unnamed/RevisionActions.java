/*
 * Toolbar commands for the revision panel, each built on ToggleCommandBase with three hooks:
 * onExecute acts, isAvailable checks a FeatureChecker flag, and onUpdate sets the enabled, visible
 * or pressed state. Every onExecute builds a fresh RevisionHelper around the inherited writer and
 * hides the keyboard. It then either changes how revisions are displayed or moves the shared panel
 * state read through getStateItem(2), and finishes with refreshShell. The panel's Integer state of
 * 0, 1 or 2 decides which of these commands are shown or enabled.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

public interface RevisionActions {

	/**
	 * show username dialog
	 */
	final class UserNameAction extends ToggleCommandBase {
		
		@Override
		public void onExecute(ViewWrapper button) {
			// A new helper per call; the helper keeps no panel state of its own, so nothing
			// carries over between executions.
			RevisionHelper helper = new RevisionHelper(writer);
			KeyboardUtils.hideKeyboard((writer.getTextEditor()));
			helper.showUserNameDialog();
			writer.refreshShell();
		}		
		@Override
		public boolean isAvailable() {
			return FeatureChecker.getInstance().isJpNoRevision();
		}
		@Override
		public void onUpdate(ViewWrapper button) {
			// Disabled whenever view option 12 is set; every onUpdate in this interface starts
			// from the same test.
			button.setEnabled(!this.writer.getTextEditor().getViewSettings().isOptionSet(12));
		}
	}
	/**
	 * turns revision markup off
	 */
	final class MarkupOffAction extends ToggleCommandBase {
		@Override
		public void onExecute(ViewWrapper button) {
			RevisionHelper helper = new RevisionHelper(writer);
			KeyboardUtils.hideKeyboard((writer.getTextEditor()));
			helper.setShowRevisions(false);
			// Runs after the display change, so the change still takes effect and a toast may
			// follow if a sub-document holds revision properties.
			helper.warnUnsupportedSubDocument();
			writer.refreshShell();
		}		
		@Override
		public boolean isAvailable() {
			return FeatureChecker.getInstance().isJpNoRevision();
		}
		@Override
		public void onUpdate(ViewWrapper button) {
			RevisionHelper helper = new RevisionHelper(writer);
			boolean enabled = !this.writer.getTextEditor().getViewSettings().isOptionSet(12);
			// The argument to getStateItem is ignored; the panel returned is always panel 2 of the
			// writer's view state.
			StatefulPanel model=(StatefulPanel)helper.getStateItem(2);
			// The panel state is stored as an Integer and unboxed here.
			int modeState = ((Integer)model.state).intValue();
			// Enabled only in states 1 and 2, so in state 0 the button stays disabled even when
			// option 12 is clear.
			enabled = enabled && ((modeState==1) || (modeState==2));
			button.setEnabled(enabled);
		}
	}
	/**
	 * turns revision markup on
	 */
	final class MarkupOnAction extends ToggleCommandBase {
		@Override
		public void onExecute(ViewWrapper button) {
			RevisionHelper helper = new RevisionHelper(writer);
			KeyboardUtils.hideKeyboard((writer.getTextEditor()));
			helper.setShowRevisions(true);
			helper.warnUnsupportedSubDocument();
			writer.refreshShell();
		}		
		@Override
		public boolean isAvailable() {
			return FeatureChecker.getInstance().isJpNoRevision();
		}
		@Override
		public void onUpdate(ViewWrapper button) {
			RevisionHelper helper = new RevisionHelper(writer);
			boolean enabled = !this.writer.getTextEditor().getViewSettings().isOptionSet(12);
			StatefulPanel model=(StatefulPanel)helper.getStateItem(2);
			int modeState = ((Integer)model.state).intValue();
			// Same rule as MarkupOffAction: states 1 and 2 only.
			enabled = enabled && ((modeState==1) || (modeState==2));
			button.setEnabled(enabled);
		}
	}
	
	/**
	 * switches the panel back to state 0 and hides the button
	 */
	final class HideRevisionAction extends ToggleCommandBase {
		@Override
		public void onExecute(ViewWrapper button) {
			RevisionHelper helper = new RevisionHelper(writer);
			StatefulPanel model=(StatefulPanel)helper.getStateItem(2);
			KeyboardUtils.hideKeyboard((writer.getTextEditor()));
			// Option 5 is cleared together with the move to state 0; the toggle and the grid
			// listener pair these two steps the same way.
			helper.setRevisionOption(5, false);
			model.setState(0);
			// Hides itself right away; onUpdate shows it again only while the state is 1.
			button.setVisibility( View.GONE);
			writer.refreshShell();
		}		
		@Override
		public boolean isAvailable() {
			return FeatureChecker.getInstance().isJpNoRevision();
		}
		@Override
		public void onUpdate(ViewWrapper button) {
			RevisionHelper helper = new RevisionHelper(writer);
			boolean enabled = !this.writer.getTextEditor().getViewSettings().isOptionSet(12);
			StatefulPanel model=(StatefulPanel)helper.getStateItem(2);
			int modeState = ((Integer)model.state).intValue();
			// Visible only in state 1, the state that ShowRevisionAction enters.
			boolean visible = (modeState==1);
			button.setVisibility( visible?View.VISIBLE:View.GONE);
			button.setEnabled(enabled);
		}
	}
	/**
	 * switches the panel to state 1 and hides the button
	 */
	final class ShowRevisionAction extends ToggleCommandBase {
		@Override
		public void onExecute(ViewWrapper button) {
			RevisionHelper helper = new RevisionHelper(writer);
			StatefulPanel model=(StatefulPanel)helper.getStateItem(2);
			KeyboardUtils.hideKeyboard((writer.getTextEditor()));
			// Sets option 5 together with state 1, mirroring HideRevisionAction.
			helper.setRevisionOption(5, true);
			model.setState(1);
			button.setVisibility( View.GONE);
			writer.refreshShell();
		}		
		@Override
		public boolean isAvailable() {
			return FeatureChecker.getInstance().isJpNoRevision();
		}
		@Override
		public void onUpdate(ViewWrapper button) {
			RevisionHelper helper = new RevisionHelper(writer);
			boolean enabled = !this.writer.getTextEditor().getViewSettings().isOptionSet(12);
			StatefulPanel model=(StatefulPanel)helper.getStateItem(2);
			int modeState = ((Integer)model.state).intValue();
			// The complement of HideRevisionAction: visible in states 0 and 2, so exactly one of
			// the pair shows at any state.
			boolean visible = (modeState!=1);
			button.setVisibility( visible?View.VISIBLE:View.GONE);
			button.setEnabled(enabled);
		}
	}
	
	/**
	 * toggles the panel between state 2 and state 0
	 */
	final class ToggleCommentAction extends ToggleCommandBase {
		@Override
		public void onExecute(ViewWrapper button) {
			OfficeApp app = OfficeApp.getInstance();
			// The event is tracked before any state change, on every execution.
			app.trackEvent((Context) writer, "writer_comment&revise_show");
			
			RevisionHelper helper = new RevisionHelper(writer);
			StatefulPanel model=(StatefulPanel)helper.getStateItem(2);
			KeyboardUtils.hideKeyboard((writer.getTextEditor()));
			// Any state other than 2 moves to 2 and sets option 5; state 2 returns to 0 and clears
			// it. For example 0 goes to 2, 1 goes to 2, and 2 goes to 0.
			if(((Integer)model.state).intValue() != 2)
			{
				helper.setRevisionOption(5, true);
				model.setState(2);
			}
			else
			{
				helper.setRevisionOption(5, false);
				model.setState(0);
			}
			writer.refreshShell();
		}		
		@Override
		public boolean isAvailable() {
			return FeatureChecker.getInstance().isJpNoRevision();
		}
		@Override
		public void onUpdate(ViewWrapper button) {
			RevisionHelper helper = new RevisionHelper(writer);
			StatefulPanel model=(StatefulPanel)helper.getStateItem(2);
			// Disabled in state 1, so this toggle cannot take the panel out of the state entered
			// through ShowRevisionAction.
			boolean enabled = !this.writer.getTextEditor().getViewSettings().isOptionSet(12) && ((Integer)model.state).intValue() != 1;
			// Pressed in states 1 and 2; only state 0 shows it unpressed.
			boolean pressed = ((Integer)model.state).intValue() == 2
				|| ((Integer)model.state).intValue() == 1;
			button.setEnabled(enabled);
			button.setPressed(pressed);
		}
	}
}
