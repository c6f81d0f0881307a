/*
 * Bundles commands so history treats them as one: execute runs each child in insertion order and
 * notes whether any changed something, and undo runs the children's undo in reverse order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 一些独立命令的集合, 这些独立命令都绑定同一个CommandHandler对象能力内。
 */
public final class CommandGroup extends SlideCommand {

	private ArrayList<SlideCommand> commands = new ArrayList<SlideCommand>();
	/**
	 * Reflects the latest execute only and is left unchanged by undo; CommandHistory stores the
	 * group for undo only when it is true.
	 */
	private boolean anyExecuted = false;

	public CommandGroup(CommandHandler ctx) {
		super(ctx);
	}

	public CommandGroup(CommandHandler ctx, Collection<SlideCommand> olds) {
		this(ctx);
		commands.addAll(olds);
	}

	@Override
	public boolean isModified() {
		return anyExecuted;
	}

	/**
	 * Returns the live list, so adding to it changes the group.
	 */
	public final ArrayList<SlideCommand> getCommands() {
		return commands;
	}

	public final void add(SlideCommand cmd) {
		commands.add(cmd);
	}

	@Override
	public final void execute() {
		anyExecuted = false;
		for (SlideCommand iter : commands) {
			iter.execute();
			anyExecuted = anyExecuted || iter.isModified();
		}
	}

	@Override
	public final void undo() {
		for (int i = commands.size() - 1; i >= 0; i--) {
			SlideCommand cmd = commands.get(i);
			cmd.undo();
		}
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Children A and B give CmdGroup: (A, B, _END_) followed by a newline.
		sb.append("CmdGroup: (");
		for (SlideCommand iter : commands) {
			sb.append(iter.getClass().getSimpleName());
			sb.append(", ");
		}
		sb.append("_END_)\n");

		return sb.toString();
	}
}
