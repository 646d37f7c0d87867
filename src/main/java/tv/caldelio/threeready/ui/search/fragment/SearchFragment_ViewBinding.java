/*
 * Wires the fragment's five bound view fields from the inflated layout and later clears them. The
 * constructor resolves each view by id with findRequiredViewAsType, which fails naming the field
 * when a view is missing or of another type. unbind nulls the same fields and drops the target, so
 * each binding instance can be unbound only once.
 */
package tv.caldelio.threeready.ui.search.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FadingEdgeLayout;
import tv.caldelio.threeready.ui.search.view.SuggestionsAutoCompleteTextView;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        // The target is kept so unbind can clear the fields it filled.
        this.target = target;

        target.inputView = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'inputView'", SuggestionsAutoCompleteTextView.class);
        target.pageContainer = Utils.findRequiredViewAsType(source, R.id.page_container, "field 'pageContainer'", FrameLayout.class);
        target.noResultView = Utils.findRequiredViewAsType(source, R.id.search_no_result, "field 'noResultView'", TextView.class);
        target.noResultSubView = Utils.findRequiredViewAsType(source, R.id.search_no_result_sub, "field 'noResultSubView'", TextView.class);
        target.searchFadingEdgeLayout = Utils.findRequiredViewAsType(source, R.id.search_fading_edge_layout, "field 'searchFadingEdgeLayout'", FadingEdgeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the fragment's references to the views.
        target.inputView = null;
        target.pageContainer = null;
        target.noResultView = null;
        target.noResultSubView = null;
        target.searchFadingEdgeLayout = null;
    }
}
