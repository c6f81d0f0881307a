package unnamed;

/**
 * Base of the writers that turn the records of a binary presentation into Open XML elements. The
 * writers name the conversion's context context, runList, factory or builder; all are the same.
 */
public abstract class ConverterBase {
	protected final ConverterContext context;
	protected final ConverterContext runList;
	protected final ConverterContext factory;
	protected final ConverterContext builder;
	protected ColorPalette colorPalette;

	protected ConverterBase(final ConverterContext context) {
		this.context = context;
		this.runList = context;
		this.factory = context;
		this.builder = context;
	}
}
