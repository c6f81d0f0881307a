/*
 * Manages the layers of one RenderView and owns a RenderThread that is started in the constructor.
 * Loading, unloading and destruction are queued on that thread, and load results are applied on
 * the UI thread. The state field records the current phase: 1 while loading, 2 active, 3
 * unloading, 5 destroyed. A load goes loadInternal, then loadRenderObject on the render thread,
 * then onLoaded on the UI thread. There the result is adopted and onActive is called only if the
 * state is still 1 and the index is unchanged; otherwise the result is destroyed.
 */
package unnamed;

public class RenderLayerManager implements LayerManager
{
	private static final String TAG = null;
	
	/**
	 * The loader slot this manager shows; destroy sets it to -1.
	 */
	private int index;
	/**
	 * This class only ever assigns -1 here; getSavedIndex returns it.
	 */
	private int pendingIndex = -1;
	private RenderView view;
	RenderCore host;

	private volatile LayerList<RenderLayer> layers = null;
	private boolean paused = false;
	private RenderThread thread;
	private volatile int state = 0;
	RenderObject renderObject = null;
	private LoadTask loadTask = null;
	private volatile boolean destroyed = false;
	public RenderLayerManager(RenderView view, RenderCore host)
	{
		this.view = view;
		this.host = host;
		// The thread runs from construction, so enqueued work can start at once.
		this.thread = new RenderThread(this);
		this.thread.start();
	}

	/**
	 * Type 0 appends a static layer in mode 1 and ignores pos. Type 1 inserts a dynamic layer at
	 * pos, which must not be null. Both types link the render object and the layer to each other.
	 * Any other type throws.
	 */
	@Override
	public final RenderLayer createLayer(LayerList<RenderLayer> layers, RenderObject renderObject, RenderLayer pos, int layerType)
	{
		RenderLayer retLayer;
		RenderLayer prev = pos;
		switch (layerType)
		{
		case 0:
		{
			StaticRenderLayer layer = new StaticRenderLayer(view);
			layer.setMode(1);
			layer.setRenderObject(renderObject);
			renderObject.setLayer(layer);
			layers.add(layer);
			retLayer = layer;
			break;
		}
		case 1:
		{
			if (prev == null)
			{
				throw new IllegalArgumentException("RenderLayer.newLayer, pos can not be null.");
			}
			DynamicRenderLayer layer = new DynamicRenderLayer(view);
			
			layers.insert(prev, layer);
			layer.setRenderObject(renderObject);
			renderObject.setLayer(layer);
			{
				int layout_width = 0;
				int layout_height = 0;
				// Every layout mode currently fills the whole view
				if (renderObject.getLayoutMode() == 1 || renderObject.getLayoutMode() == 0)
				{
					layout_width = view.getWidth();
					layout_height = view.getHeight();
				}
				else
				{
					renderObject.getLayoutMode();
					layout_width = view.getWidth();
					layout_height = view.getHeight();
				}
				// Every mode gives full-view bounds; for example, a 1080x1920 view gives a layer
				// at 0,0,1080,1920.
				layer.layout(0, 0, layout_width, layout_height);
			}
			
			
			retLayer = layer; 
			break;
		}
		default:
			throw new IllegalArgumentException();
		}
		
		return retLayer;
	}

	@Override
	public final void post(int command, RenderObject renderObject,
			Object renderContext)
	{
		post(command, renderObject, renderContext, null);
	}

	@Override
	public final void post(final int command, final RenderObject renderObject, final Object renderContext,
			final Runnable callback)
	{
		// While the core is not ready, drawing is disabled and the command is dropped without
		// running the callback.
		if (!host.getStatus().isReady())
		{
			view.setDrawEnabled(false);
			return;
		}
		// Command 4 needs an object that sits in a layer owned by this manager.
		if (command == 4)
		{
			if (renderObject.getLayer() == null)
			{
				throw new IllegalArgumentException("render object is not in any layer.");
			}
			if (renderObject.getLayer().getManager() != this)
			{
				throw new IllegalArgumentException("render object is not in this view.");
			}
		}
		// renderContext must be a RenderContext, or the cast throws.
		thread.post(command, renderObject, (RenderContext) renderContext, callback);
	}

	public final void loadRenderObject(final LoadCallback callback)
	{
		// Once destroy has set state 5, no new load is queued.
		if (state != 5)
		{
			thread.enqueue(new Runnable()
			{
				// Index captured when the load was requested
				private int savedIndex = index;
				
				@Override
				public void run()
				{
					if (renderObject != null)
					{
						assert renderObject instanceof TileGroup;
					}
					else
					{
						// Runs on the render thread. A null result still yields an empty
						// TileGroup.
						loadTask = host.getLoader().load(savedIndex);
						Tile tile = (Tile) loadTask.getResult();
						
						TileGroup renderObject = null;
						if (tile != null)
							renderObject = (TileGroup) tile.getCachedGroup();
						
						if (renderObject == null)
						{
							renderObject = new TileGroup();
						}
						else
						{
							// A cached group is reused but cleared, so it holds only this tile.
							renderObject.getTiles().clear();
						}
						if (tile != null)
						{
							renderObject.getTiles().add(tile);
							renderObject.setBounds(tile.getBounds());
						}
						RenderLayerManager.this.renderObject = renderObject;
					}
					
					LayerList<RenderLayer> layers_ = new LayerList<RenderLayer>();
					// This refers to the field just set above, so the static layer wraps the group
					// built here.
					createLayer(layers_, renderObject, null, 0);

					if (callback != null)
						callback.onLoaded(savedIndex, layers_);
				}
			}, "Core.loadRenderObject");
		}
	}

	@Override
	public final void post(Runnable runnable, String desc)
	{
		if (thread != null)
			thread.enqueue(runnable, desc);
	}

	public final RenderCore getHost() { return host; }
	@Override public final LayerList<RenderLayer> getLayers() { return layers; }
	@Override public final int getSavedIndex() { return pendingIndex; }
	/**
	 * Only flips the flag; nothing in this class reads it.
	 */
	@Override public final void suspendUpdates()
	{
		if (!paused)
		{
			paused = true;
		}
	}
	@Override public final void resumeUpdates()
	{
		if (paused)
		{
			paused = false;
		}
	}
	@Override public final RenderView getView() { return view; }
	@Override public final void load()
	{
		loadInternal(false);
	}
	/**
	 * Sets state 3 and captures the index and layers now, so the queued work acts on what was
	 * current at this moment. The callback drops the layers only if the state is still 3; a
	 * loadInternal in between sets state 1 and keeps the newer layers.
	 */
	@Override public final void unloadRenderObject()
	{
		state = 3;
		view.cancelPending();
		view.clearContent();
		final int index = this.index;
		final LayerList<RenderLayer> layers = this.layers;
		// Drops the current layers unless another load started meanwhile
		final UnloadCallback callback = new UnloadCallback()
		{
			@Override
			public final void onUnloaded()
			{
				if (state == 3)
				{
					if (RenderLayerManager.this.layers != null)
					{
						if (RenderLayerManager.this.layers.getItemCount() != 0)
						{
							RenderLayer layer = RenderLayerManager.this.layers.getFirst();
							while (layer != null)
							{
								layer.destroy();
								layer = layer.getNext();
							}
							RenderLayerManager.this.layers.clear();
						}
					}
					RenderLayerManager.this.layers = null;
				}
			}
		};
		// With no layers there is nothing to detach, so only the loader slot and the render object
		// are released.
		if (layers == null || layers.getFirst() == null)
		{
			thread.enqueue(new Runnable()
			{
				@Override
				public void run()
				{
					host.getLoader().unload(index);
					
					renderObject = null;
					if (callback != null) callback.onUnloaded();
				}
				
			}, "Core.unloadRenderObject direct.");
			
		}
		else
		{
			thread.enqueue(new Runnable()
			{
				@Override
				public void run()
				{
					host.getLoader().unload(index);
					RenderLayer rootLayer = (RenderLayer) layers.getFirst();
					if (rootLayer != null)
					{
						RenderLayer layer = rootLayer;
						while (layer != null)
						{
							// Controllers and render objects are detached before each layer is
							// destroyed, so none keeps a reference to a dead layer.
							LayerController controller = layer.getController();
							if (controller != null)
								controller.setLayer(null);
							RenderObject renderObject = layer.getRenderObject();
							if (renderObject != null)
							{
								renderObject.setLayer((RenderLayer) null);
							}
							layer.destroy();
							
							layer = layer.getNext();
						}
						layers.clear();
						RenderLayerManager.this.renderObject = null;
					}
					if (callback != null) callback.onUnloaded();
				}
			}, "Core.loadRenderObject");
		}
	}
	@Override public final void drawRenderObject()
	{
		// Posts command 1 with the renderer's current context; does nothing when nothing is
		// loaded.
		if (renderObject != null)
		{
			RenderContext yitCtx = host.getRenderer().getRenderContext();
			post(1, renderObject, yitCtx);
		}
	}
	@Override public final RenderLayer getRootLayer()
	{
		if (layers == null)
			return null;
		return layers.getFirst();
	}
	@Override public final RenderObject getRenderObject() { return renderObject; }
	@Override public final boolean isBusy() { return thread.isBusy(); }
	/**
	 * Detaches the render object only if it still points at this layer, then destroys the layer
	 * and removes it from its own list.
	 */
	@Override public final void destroyLayer(RenderLayer layer)
	{
		RenderObject renderObject = layer.getRenderObject();
		if (renderObject != null)
		{
			if (renderObject.getLayer() != null)
			{
				if (renderObject.getLayer().equals(layer))
				{
					renderObject.setLayer((RenderLayer) null);
				}
			}
		}
		layer.destroy();
		layer.getList().remove(layer);
	}
	public final void destroy()
	{
		// These are set before the blocking call, so loadRenderObject stops queueing and a pending
		// onLoaded releases its result instead of adopting it.
		destroyed = true;
		state = 5;
		if (loadTask != null)
		{
			// cancel(false) does not interrupt a load that is already running.
			loadTask.cancel(false);
		}
		loadTask = null;
		
		// Blocks the caller until the render thread has unloaded the slot and set the index to -1.
		thread.invokeAndWait(new Runnable()
		{
			@Override
			public void run()
			{
				host.getLoader().unload(index);
				index = -1;
			}
		});
		
		layers = null;
		renderObject = null;
	}
	@Override public final int getIndex() { return index; }
	@Override public final int getState() { return state; }
	@Override public final void loadInternal(boolean immediate)
	{
		// State 1 marks this load as the current one; onLoaded checks it before adopting.
		state = 1;
		host.getUpdater().add(view);
		
		Runnable task = new Runnable()
		{
			@Override
			public void run()
			{
				loadRenderObject(new LoadCallback()
				{
					@Override
					public void onLoaded(final int loadedIndex, final LayerList<RenderLayer> layers)
					{
						// Results are applied on the UI thread, which is where state and layers
						// are swapped.
						host.getHostView().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// Destroyed while loading: release what was just loaded
								if(destroyed) {
									RenderLayer rootLayer = layers.getFirst();
									if (rootLayer != null)
									{
										Tile tile = (Tile) rootLayer.getRenderObject();
										if (tile != null && host != null)
										{
											try {
												// After destroy, the freshly loaded slot is released
												// on the render thread and its layers are never
												// adopted.
												thread.enqueue(new Runnable()
													{
														@Override
														public void run()
														{
															host.getLoader().unload(loadedIndex);
														}
													}, "ERROR1 unloadRenderObj");
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
										}
									}
								}
								else
								{
									// Adopts the result only if the state is still 1 and the index
									// matches. For example, a load for index 3 followed by
									// setIndex(4) gives 4 != 3, so the result is discarded.
									if (state == 1 && index == loadedIndex)
									{
										if (RenderLayerManager.this.layers != null)
										{
											RenderLayer layer = RenderLayerManager.this.layers.getFirst();
											while (layer != null)
											{
												layer.destroy();
												layer = layer.getNext();
											}
											RenderLayerManager.this.layers.clear();
										}
										RenderLayerManager.this.layers = layers;
										onActive();
									}
									else
									{
										// A stale result: its layers are destroyed so they do not
										// linger.
										RenderLayer layer = layers.getFirst();
										while (layer != null)
										{
											layer.destroy();
											layer = layer.getNext();
										}
										layers.clear();
									}
								}
							}
						});
					}
				});
			}

		};
		// With immediate set, the task runs now on the caller's thread; otherwise it is posted to
		// the UI thread with a 30 ms delay.
		if (immediate) task.run();
		else host.getHostView().runOnUiThreadDelayed(task, 30);
	}

	/**
	 * Draws the object and sets state 2. If the core has moved to another index in the meantime,
	 * the new content is unloaded at once.
	 */
	public final void onActive()
	{
		view.setDecorViewCount(1);
		drawRenderObject();
		state = 2;
		if (host.getStatus().getCurrentIndex() != index)
			unloadRenderObject();
	}

	@Override
	public final void resetPending(int savedIndex)
	{
		pendingIndex = -1;
	}
	@Override
	public final void setIndex(int index)
	{
		// Does not reload; it changes the index that onLoaded compares against and that unload
		// uses.
		if (this.index != index)
			this.index = index;
	}

	@Override
	public final void dispatch(Object context)
	{
		if (!host.getStatus().isReady())
		{
			view.setDrawEnabled(false);
			return;
		}
		// Posts command 8 with no render object, after the same readiness check as post.
		thread.post(8, null, (RenderContext) context);
	}
}
