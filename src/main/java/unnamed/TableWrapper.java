/*
 * Adapts a TextboxElement to PathShape: getPaths wraps each txbxContent child in a
 * ContainerWrapper sharing the resolver, getPathFill splits the inset attribute into up to four
 * margins, and getTransform parses the style once and caches it.
 */
package unnamed;

public final class TableWrapper extends PathShape {


	TableWrapper(TextboxElement source, DocumentContext resolver) {
		// map the enum constants to their attribute indices once
		if (!VmlShapeStyle.FillMode.isInitialized())
		{
			VmlShapeStyle.FillMode.initRegistry();
			VmlShapeStyle.FillMode.AUTO.register(0);
			VmlShapeStyle.FillMode.CUSTOM.register(1);
		}
		this.source = null;
		this.cachedImage = null;
		this.source = source;
		this.cachedImage = null;
		this.resolver = resolver;
	}

	@Override
	public final CssStyle getTransform() {
		CssStyle result = null;
		// As in AbstractElementWrapper, a null style is not cached and is read again on each call.
		if (cachedImage != null) {
			result = cachedImage;
		}
		else
		{
			TextboxElement container = source;
			String value = container.getStyle();

			if (value != null)
			{
				result = new InlineCssStyle(value);
				cachedImage = result;
			}
		}
		return result;
	}

	@Override
	public final TextBoxContent[] getPaths() {
		TextboxElement container = source;

		final TextboxContent[] wrappers = container.getTxbxContent();

		int length = wrappers.length;
		// New ContainerWrappers are built on every call, so the children each one caches last only
		// as long as that wrapper.
		TextBoxContent[] result = new TextBoxContent[length];

		for (int i = 0; i < length; i++)
		{
			TextboxContent wrapper = wrappers[i];
			result[i] = new ContainerWrapper(wrapper, resolver);
		}
		return result;
	}

	@Override
	public final Margins getPathFill() {
		Margins result = null;
		TextboxElement element = source;
		String value = element.getInset();

		if (value != null)
		{
			// Splits on each single space or comma: "1pt,2pt,3pt,4pt" fills left, top, right and
			// bottom in that order, "1pt,2pt" leaves right and bottom null, and "1pt, 2pt" yields
			// "1pt", "" and "2pt", so top gets a Length built from an empty string.
			final String[] positions = value.split(" |,");
			result = new Margins();

			result.left = (positions.length > 0 && positions[0] != null) ? new Margins.Length(positions[0]) : null;
			result.top = (positions.length > 1 && positions[1] != null) ? new Margins.Length(positions[1]) : null;
			result.right = (positions.length > 2 && positions[2] != null) ? new Margins.Length(positions[2]) : null;
			result.bottom = (positions.length > 3 && positions[3] != null) ? new Margins.Length(positions[3]) : null;
		}
		return result;
	}


    private TextboxElement source;

    private CssStyle cachedImage;

	@Deprecated
    private DocumentContext resolver;
}
