/*
 * Picks a layer adapter by surface type. For SURFACEVIEW and TEXTUREVIEW, MULTI_CONTENT_LAYER
 * gives an adapter whose overlay and decor views use the same surface kind, and any other layer
 * type gives one whose overlay and decor views are plain Views. BITMAP ignores the layer type, and
 * an unlisted surface type returns null.
 */
package unnamed;

import cn.norvavio.moffice.presentation.interaction.view.alive.PageRenderViewAndroid;

/**
 * 按表面类型创建渲染层适配器的工厂。
 */
public final class RenderLayerFactory implements
								RenderLayerAdapterFactory {

	@Override
	public RenderLayerAdapter createAdapter(PageRenderView renderView,
			SurfaceType surfaceType,
			LayerType layerType) {

		RenderLayerAdapter layerAdapter = null;

		switch (surfaceType) {
		case SURFACEVIEW:
			// Both view-backed cases require renderView to be a PageRenderViewAndroid.
			layerAdapter = layerType.equals(LayerType.MULTI_CONTENT_LAYER) ?
					new MultiLayerSurfaceAdapter((PageRenderViewAndroid) renderView) :
					new SurfaceLayerAdapter((PageRenderViewAndroid) renderView);
			break;

		case BITMAP:
			layerAdapter = new BitmapLayerAdapter(renderView);
			break;

		case TEXTUREVIEW:
			layerAdapter = layerType.equals(LayerType.MULTI_CONTENT_LAYER) ?
					new MultiLayerTextureAdapter((PageRenderViewAndroid) renderView) :
					new TextureLayerAdapter((PageRenderViewAndroid) renderView);
			break;

		default:
			break;
		}

		return layerAdapter;
	}
}
