/*
 * Looks up the list view in the activity's layout, assigns it to the activity's field, and clears
 * that field again on unbind.
 */
package com.bririvio.intelligent.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvio.intelligent.R;

public class InfoCollectionActivity_ViewBinding implements Unbinder {
    private InfoCollectionActivity target;

    public InfoCollectionActivity_ViewBinding(InfoCollectionActivity target) {
        // Uses the window's decor view as the root, so the lookup covers the whole content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public InfoCollectionActivity_ViewBinding(InfoCollectionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is absent or the
        // view has another type.
        target.rvInfoCollection = Utils.findRequiredViewAsType(source, R.id.rv_info_collection, "field 'rvInfoCollection'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InfoCollectionActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvInfoCollection = null;
    }
}
