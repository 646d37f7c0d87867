/*
 * Replaces the contents of a page container with one newly inflated ModularPageView. Before the
 * container is emptied, every ModularPageView child has its adapter, page load listener and
 * observers detached, so pages being replaced stop receiving data. The Builder only carries the
 * context and container through to the private constructor.
 */
package tv.caldelio.threeready.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.ModularPageView;

public class ModularPageViewCreator {

    private final Context context;
    private final ViewGroup pageContainer;

    private ModularPageViewCreator(Context context, ViewGroup pageContainer) {
        this.pageContainer = pageContainer;
        this.context = context;
    }

    public static class Builder {

        private final Context context;
        private final ViewGroup pageContainer;

        public Builder(Context context, ViewGroup pageContainer) {
            this.context = context;
            this.pageContainer = pageContainer;
        }

        public ModularPageViewCreator build() {
            return new ModularPageViewCreator(context, pageContainer);
        }

    }

    public void unsubscribeDataSourceObservers() {
        // With no container there are no pages to detach.
        if (pageContainer == null) {
            return;
        }
        // Non-page children are skipped; only ModularPageView children hold adapters and observers
        // to release.
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            if (pageContainer.getChildAt(i) instanceof ModularPageView) {
                ModularPageView pageView = (ModularPageView) pageContainer.getChildAt(i);
                pageView.setAdapter(null);
                pageView.setPageLoadListener(null);
                pageView.unSubscribeObservers();
            }
        }
    }

    public ModularPageView createView() {
        // Inflating with a null root applies no parent layout params, so the next line sets them
        // explicitly to fill a FrameLayout parent.
        ModularPageView contentPageView = (ModularPageView) LayoutInflater.from(context).inflate(R.layout.modular_page, null);
        contentPageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // This must run before removeAllViews: once removed, the old pages can no longer be
        // reached through the container to be detached.
        unsubscribeDataSourceObservers();
        pageContainer.removeAllViews();
        pageContainer.addView(contentPageView);
        return contentPageView;
    }

}
