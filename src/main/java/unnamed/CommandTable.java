package unnamed;

/**
 * Holds up to 256 user-set commands. Negative indices with the high bit set map to built-in
 * commands.
 */
public final class CommandTable {
	private final static String TAG = null;
	private static DrawOp cachedSerifFont;
	static {
		cachedSerifFont = null;
	}
	protected DrawOp[] commands;
	{
		commands = new DrawOp[256];
	}

	/**
	 * Set the DrawOp at a given index in the CommandTable. If index is -1, set
	 * it at the first empty position, if any exist.
	 * 
	 * @param index
	 *            the index to set the drawCommand at. If -1, set the
	 *            drawCommand at the first null array position, if it exists.
	 *            If no such position exists, do nothing.
	 */
	public final void setObject(int index, DrawOp command) {
		// -1 picks the first free slot. If no slot is free, or the index is out of range, nothing
		// is stored.
		if (index == -1) {
			for (int i = 0; i < commands.length; i++) {
				if (commands[i] == null) {
					index = i;
					break;
				}
			}
		}
		if (index >= 0 && index < commands.length) {
			commands[index] = command;
		}
	}

	/**
	 * Clear the DrawOp at a given index. This is the same as setting the
	 * DrawOp to null.
	 * 
	 * @param index
	 *            the index to clear.
	 */
	public final void clearCommand(int index) {
		setObject(index, null);
	}

	/**
	 * Get the DrawOp at a given index. If user-set, this will be the
	 * set drawCommand. If index is one of the reserved negative values,
	 * return a DrawOp specific to that value. Otherwise, return null.
	 */
	public final DrawOp getCommand(final int index) {
		DrawOp command = null;
		// Negative indices never read the array. Unmatched ones, such as 0x80000009, return null.
		if (index < 0) {
			switch (index) {
			case 0x80000000:
				// Every built-in command is built anew on each call, except the serif reader.
				command = ShapeUtils.createFill(SolidColorFill.WHITE);
				break;
			case 0x80000001:
				command = ShapeUtils.createFillFromIndex(0xffcccccc);
				break;
			case 0x80000002:
				command = ShapeUtils.createFillFromIndex(0xff888888);
				break;
			case 0x80000003:
				command = ShapeUtils.createFillFromIndex(0xff444444);
				break;
			case 0x80000004:
				command = ShapeUtils.createFill(SolidColorFill.BLACK);
				break;

			case 0x80000005:
				command = new RenderCommandNode(1, null);
				break;
			case 0x80000006:
			case 0x80000012:
			case 0x80000013:
				command = ShapeUtils.createStroke(SolidColorFill.WHITE);
				break;
			case 0x80000007:
				command = ShapeUtils.createStroke(SolidColorFill.BLACK);
				break;
			case 0x80000008:
				command = new StrokeSpec(5, 0, SolidColorFill.TRANSPARENT);
				break;
			case 0x8000000A:
			case 0x8000000B:
			case 0x8000000C:
			case 0x8000000D:
			case 0x8000000E:
			case 0x80000010:
			case 0x80000011:
				// Created once and shared by all tables, since the field is static.
				if (cachedSerifFont == null) {
					cachedSerifFont = ShapeUtils.createReader("serif");
				}
				command = cachedSerifFont;
				break;
			}
		} else {
			// Indices of 256 or more return null.
			command = (index < commands.length) ? commands[index] : null;
		}
		return command;
	}

	/**
	 * Clear all commands from the table. This table will then contain all
	 * nulls.
	 */
	public final void destroy() {
		for (int i = 0, end = commands.length; i < end; i++) {
			commands[i] = null;
		}
	}
}
