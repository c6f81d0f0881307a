package unnamed;

/**
 * The common part of an animation behavior: a container of the records that name what it
 * animates.
 */
public class NameBox extends ContainerBox {

	protected NameBox(DataReader source, final int offset, final int size) {
		this.children = BoxParser.parse(source, offset + 8, size - 8);
	}

	protected NameBox(byte[] data, final int offset, final int size) {
		this.children = BoxParser.parse(data, offset + 8, size - 8);
	}

	@Override
	public final long getBoxType() {
		return 0xF12AL;
	}
}
