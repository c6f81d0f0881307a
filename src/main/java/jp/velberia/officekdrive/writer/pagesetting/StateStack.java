package jp.velberia.officekdrive.writer.pagesetting;

import java.util.Stack;

/**
 * The page setting's undo and redo history: saved layout states, last in first out.
 */
final class StateStack<T> extends Stack<T> {
    private static final long serialVersionUID = 1L;
}
