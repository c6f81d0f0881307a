/*
 * Builds the presentation editor's components. Each implementation receives the factory itself, so
 * it can reach the host view and the other components through it. The input layer also gets the
 * host view's touch, gesture and key handlers, and page views come from a PageRenderViewCreator.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.interaction.view.LayoViewBase;
import cn.norvavio.moffice.presentation.interaction.view.alive.KPresentationView;

/**
 * UI层的工厂方法类。
 */
public final class PresentationViewFactory extends PresentationViewFactoryBase {

	public PresentationViewFactory(KPresentationView view, View host) {
		super(view, host);
	}

	@Override
	public LayerHost createLayerHost() {
		return new LayerHostView(this);
	}

	@Override
	public RenderManager createRenderManager() {
		return new RenderManagerImpl(this);
	}

	@Override
	public ScrollManager createScrollManager() {
		return new ScrollManagerImpl(this);
	}

	@Override
	public SelectionManager createSelectionManager() {
		return new SelectionManagerImpl(this);
	}

	@Override
	public ViewportManager createViewportManager() {
		return new ViewportManagerImpl(this);
	}

	/**
	 * 构造InputLayer
	 */
	@Override
	public InputLayer createInputLayer() {
		// Handlers are registered in the order touch, gesture, key. The host view given to the
		// constructor must be a LayoViewBase or the cast fails.
		InputLayer inputLayer = new InputLayerImpl(this);

		LayoViewBase mainView = (LayoViewBase) hostView;

		inputLayer.addInputHandler(mainView.getTouchInputHandler());

		inputLayer.addInputHandler(mainView.getGestureInputHandler());

		inputLayer.addInputHandler(mainView.getKeyInputHandler());

		return inputLayer;
	}

	/**
	 * 构造PageRenderViewCreator
	 */
	@Override
	public PageViewContainer createPageViewContainer() {
		return new PageRenderViewCreator(this);
	}

	@Override
	public PageLayoutManager createPageLayoutManager() {
		return new PageLayoutManagerImpl(this);
	}

	@Override
	public DocumentController createDocumentController() {
		return new DocumentControllerImpl(this);
	}

	/**
	 * The argument is typed Object in the interface but must be an Android View here.
	 */
	@Override
	public MainViewWrapper createMainViewWrapper(Object mainView) {
		return new MainViewWrapperImpl(this, (View) mainView);
	}
}
