/*
 * Adapts a RenderCore to the LayerHost interface. Screen sizes come from the display metrics of
 * the host view's context, view sizes come from the Android view, and the root layer comes from
 * the core's root view. The class keeps its own Transform. A visibility change goes to the root
 * view and to every registered view, then an update is requested.
 */
package unnamed;

import android.view.View;

public final class LayerHostView implements LayerHost
{
	private ListenerList<LayerHost.Listener> listeners = new ListenerList<LayerHost.Listener>();
	
	private RenderCore host;
	private View view;
	private Transform transform;
	public LayerHostView(RenderCore host)
	{
		this.host = host;
		// The core's host view must be an Android View, or this cast throws ClassCastException.
		view = (View)this.host.getHostView();
		transform = new Transform();
	}
	
	@Override public final ListenerList<LayerHost.Listener> getListeners() { return listeners; }
	@Override public final LayerGroup getRootLayer() { return this.host.getRootView().getRootLayer(); }
	@Override public final int getScreenWidth() { return this.view.getContext().getResources().getDisplayMetrics().widthPixels; }
	@Override public final int getScreenHeight() { return this.view.getContext().getResources().getDisplayMetrics().heightPixels; }
	@Override public final int getViewWidth() { return this.view.getWidth(); }
	@Override public final int getViewHeight() { return this.view.getHeight(); }
	@Override public final Transform getTransform() { return transform; }
	/**
	 * Copies into the caller's object, so the caller never holds the shared transform.
	 */
	@Override public final void mergeTransform(Transform outTransform) { outTransform.set(transform); }
	@Override public final void setVisibility(int vis)
	{
		host.getRootView().setVisibility(vis);
		for (RenderView view : host.getViewRegistry().getViews().values())
			view.setVisibility(vis);
		// The update is requested only after every view has its new visibility.
		host.getUpdater().update();
	}
}
