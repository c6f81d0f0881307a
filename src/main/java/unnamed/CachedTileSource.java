/*
 * Adapts a NumberingDefinition to the LevelBase API. Most getters read one child element of the
 * definition and unwrap its value on every call, returning null when the element is absent. Only
 * the layer array is cached, built once from the definition's level elements. The constructor
 * fills the shared LevelMode lookup with ids 1 to 3.
 */
package unnamed;

public final class CachedTileSource extends LevelBase
{
	private NumberingDefinition source;
	private ParagraphPropertiesCore[] cachedLayers;

	public CachedTileSource(NumberingDefinition numbering)
	{
		if (!LevelBase.LevelMode.isInitialized())
		{
			LevelBase.LevelMode.initLookup();
			LevelBase.LevelMode.SINGLELEVEL.register(1);
			LevelBase.LevelMode.MULTILEVEL.register(2);
			LevelBase.LevelMode.HYBRIDMULTILEVELl.register(3);
		}
		this.source = numbering;
		this.cachedLayers = null;
	}

	@Override
	public final Long getMinZoom()
	{
		Long val;

		SimpleElement abstractNumId = this.source.getAbstractNumId();
		if (abstractNumId == null)
		{
			val = null;
		}
		else
		{
			val = abstractNumId.getLongValue();
		}

		return val;
	}

	@Override
	public final LevelBase.LevelMode getLevelMode()
	{
		// A missing element and a missing value both fall back to HYBRIDMULTILEVELl. Otherwise the
		// index picks the registered mode, so 2 gives MULTILEVEL.
		MultiLevelType multiLevelType = this.source.getMultiLevelType();
		if (multiLevelType == null)
		{
			return LevelBase.LevelMode.HYBRIDMULTILEVELl;
		}
		MultiLevelKind.MultiLevelKindValue levelType = multiLevelType.getVal();
		return (levelType == null) ? LevelBase.LevelMode.HYBRIDMULTILEVELl : LevelBase.LevelMode.fromId(levelType.index);
	}

	@Override
	public final String getImageUrl()
	{
		String val = null;

		StyleIdentifier styleLink = this.source.getNumStyleLink();
		if (styleLink == null)
		{
			val = null;
		}
		else
		{
			val = styleLink.getVal();
		}

		return val;
	}

	@Override
	public final String getAttribution()
	{
		String val = null;

		StyleIdentifier styleLink = this.source.getStyleLink();
		if (styleLink == null)
		{
			val = null;
		}
		else
		{
			val = styleLink.getVal();
		}

		return val;
	}

	@Override
	public final Integer getTileSize()
	{
		Integer val;

		Rsid template = this.source.getTmpl();
		// If either link of the template-to-value chain is absent, the result is null.
		if (template == null)
			return null;

		RsidValue rsidValue = template.getVal();
		if (rsidValue == null)
			return null;

		val = rsidValue.getIntValue();

		return val;
	}

	@Override
	public final ParagraphPropertiesCore[] getLayers()
	{
		ParagraphPropertiesCore[] val;

		if (this.cachedLayers != null)
		{
			val = this.cachedLayers;
		}
		else
		{
			// Builds one NumberingLevelAdapter per level element, in the same order. An empty
			// level array gives a zero-length result, which is non-null and so is cached as well.
			LevelElement[] levels = source.getLvl();
			int len = levels.length;
			this.cachedLayers = new ParagraphPropertiesCore[len];
			for (int i = 0; i < len; ++i)
			{
				LevelElement level = levels[i];
				this.cachedLayers[i] = new NumberingLevelAdapter(level);
			}
			val = this.cachedLayers;
		}

		return val;
	}

	@Override
	public final String getName()
	{
		StyleIdentifier styleName = this.source.getName();
		return (styleName == null) ? null : styleName.getVal();
	}
}
