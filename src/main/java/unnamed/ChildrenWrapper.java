/*
 * Adapts an ItemsSource. The head is wrapped afresh on each call, while the items are wrapped once
 * into ObjectLayout holders and cached.
 */
package unnamed;

public final class ChildrenWrapper extends ChildrenBase
{
	private ItemsSource source;
	private ContentHolder[] cachedChildren;

	public ChildrenWrapper(ItemsSource contents)
	{
		this.source = contents;
		this.cachedChildren = null;
	}

	@Override
	public final HeadView getHead()
	{
		BoxFloatRecord head = this.source.getHead();
		return (head == null) ? null : new BoxFloatView(head);
	}

	@Override
	public final ContentHolder[] getItems()
	{
		ContentHolder[] val = null;

		if (this.cachedChildren != null)
		{
			val = this.cachedChildren;
		}
		else
		{
			ItemsHolder itemsHolder = this.source.getItemsHolder();
			// If the holder or its list is missing, null is returned and nothing is cached, so the
			// next call walks the chain again.
			if (itemsHolder != null)
			{
				ItemList itemList = itemsHolder.getItemList();
				if (itemList != null)
				{
					ContentHolder[] holders;
					ImgProps[] itemSources = itemList.getItems();
					int len = itemSources.length;
					// The new array is stored before it is filled, and later calls return this
					// same instance.
					this.cachedChildren = (holders = new ContentHolder[len]);
					for (int i = 0; i < len; ++i)
					{
						ImgProps itemSource = itemSources[i];
						holders[i] = new ObjectLayout(itemSource);
					}
					val = this.cachedChildren;
				}
			}
		}

		return val;
	}
}
