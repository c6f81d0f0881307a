package unnamed;

/**
 * Commands of the file, start and review tabs: share, encrypt, print, cut, cloud paste, format
 * painter, spell check and voice subtitles.
 */
public interface FeatureToolActions {
    /** Encrypt: sets or changes the document's passwords. */
    final class ActionC extends PanelEnvironment.PostCommand {
        public ActionC() {
            super(SpreadsheetEventBus.EventType.Protector_item_click, false);
        }
    }

    /** Print: opens the print panel. */
    final class ActionE extends PanelEnvironment.PostCommand {
        public ActionE() {
            super(SpreadsheetEventBus.EventType.Printbtns_click, false);
        }
    }

    /** Share: sends the document, by mail or another app. */
    final class ActionH extends PanelEnvironment.PostCommand {
        public ActionH() {
            super(SpreadsheetEventBus.EventType.Sent_Email, false);
        }
    }

    /** Cut: the selection goes to the clipboard and is taken out when pasted. */
    final class FormatAction extends PanelEnvironment.PostCommand {
        public FormatAction() {
            super(SpreadsheetEventBus.EventType.Cut, true);
        }
    }

    /** Cloud paste: pastes what the cloud clipboard holds. */
    final class AlignAction extends PanelEnvironment.PostCommand {
        public AlignAction() {
            super(SpreadsheetEventBus.EventType.Public_Cliper, true);
        }

        @Override
        protected boolean isEnabled() {
            return super.isEnabled() && CloudClipManager.isValid();
        }
    }

    /** Format painter. */
    final class StyleAction extends PanelEnvironment.PostCommand {
        public StyleAction() {
            super(SpreadsheetEventBus.EventType.Format_painter_touched, true, Boolean.TRUE);
        }
    }

    /** Spell check: the module that checks words takes the item. */
    final class SpellCheckPrimaryAction extends PanelEnvironment.ItemPostCommand {
        public SpellCheckPrimaryAction() {
            super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, false);
        }
    }

    /** Counts each spell check started. */
    final class SpellCheckSecondaryAction extends PanelEnvironment.Command {
        @Override
        public void execute(ViewWrapper item) {
            ClickStatReporter.report("et_spellcheck");
        }
    }

    /** Voice to subtitle: the module that records takes the item. */
    final class VoiceSubtitleAction extends PanelEnvironment.ItemPostCommand {
        public VoiceSubtitleAction() {
            super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, false);
        }
    }
}
