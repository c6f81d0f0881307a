package cn.norvavio.moffice.presentation.ui.note;

/**
 * What the note editor was opened for: a new note, a change to an existing one, or its removal.
 */
public enum NoteMode {
	AddNote,
	EditNote,
	RemoveNote
}
