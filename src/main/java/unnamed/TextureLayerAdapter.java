/*
 * Wraps one PageRenderViewAndroid so its children act as render layers, with index equal to child
 * position. Only the main layer is TextureView-backed; the decor, overlay and overlay decor views
 * are plain Views. Views from the create methods are not attached until passed to addLayer, which
 * appends them after existing children.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.interaction.view.alive.DecorView_View;
import cn.norvavio.moffice.presentation.interaction.view.alive.PageRenderViewAndroid;
import cn.norvavio.moffice.presentation.interaction.view.alive.RenderLayerView_TextureView;
import cn.norvavio.moffice.presentation.interaction.view.alive.RenderLayerView_View;

public final class TextureLayerAdapter implements
												RenderLayerAdapter {
	private PageRenderViewAndroid pageRenderView;

	public TextureLayerAdapter(PageRenderViewAndroid renderView) {
		this.pageRenderView = renderView;
	}

	@Override
	public void addLayer(RenderLayerView renderLayerView) {
		pageRenderView.addView((View) renderLayerView);
	}

	@Override
	public int getLayerCount() {
		return pageRenderView.getChildCount();
	}

	@Override
	public void removeAllLayers() {
		pageRenderView.removeAllViews();
	}

	@Override
	public DecorLayerView createDecorView() {
		return new DecorView_View(pageRenderView.getContext(), pageRenderView);
	}

	@Override
	public RenderLayerView createOverlayLayer() {
		return new RenderLayerView_View(pageRenderView.getContext(), pageRenderView);
	}

	@Override
	public DecorLayerView createOverlayDecorView() {
		return new DecorView_View(pageRenderView.getContext(), pageRenderView);
	}

	@Override
	public RenderLayerView createMainLayer() {
		return new RenderLayerView_TextureView(pageRenderView.getContext(), pageRenderView);
	}

	/**
	 * The renderer argument is discarded.
	 */
	@Override
	public void setInteractionRenderer(InteractionRenderer ir) {}

	/**
	 * Requires every child in start..start+count-1 to be a RenderLayerView. Each is destroyed,
	 * then the whole range is detached, so start 1 and count 1 leaves the layer at index 2 at
	 * index 1.
	 */
	@Override
	public void removeLayers(int start, int count) {
		for (int i = start; i < start + count; i++) {
			((RenderLayerView) pageRenderView
					.getChildAt(i)).destroy();
		}
		pageRenderView.removeViews(start, count);
	}

	@Override
	public RenderLayerView getLayer(int index) {
		return (RenderLayerView) pageRenderView
				.getChildAt(index);
	}

}
