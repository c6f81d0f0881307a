/*
 * Creates page render views for the editor host. Each call builds a new PageRenderViewAndroid from
 * the host container's context and appends it as a child of that container, which must be a
 * ViewGroup for the cast to succeed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.presentation.interaction.view.alive.PageRenderViewAndroid;

public final class PageRenderViewCreator extends PageViewContainerBase {

	public PageRenderViewCreator(EditorHost editorHost) {
		super(editorHost, 2);
	}

	@Override
	public final PageRenderView createPageView() {

		PageRenderViewAndroid slideRenderView = new PageRenderViewAndroid(-1,
					((View) host.getContainerView()).getContext(), host);

		// Add the slideRenderView to presentation page view.
		((ViewGroup) host.getContainerView()).addView(slideRenderView);

		return slideRenderView;
	}
}
