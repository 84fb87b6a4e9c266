// A small working replacement for the tag adapter base of the flow-layout library, written from its
// callers (TagAdapter, AddAdminActivity): a(): count, a(item): the tag's view, a(int[]): the
// selected positions, c(): redraw the layout that shows it.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class b {
    private final List<?> items;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public b(List<?> items) {
        this.items = items;
    }

    public abstract int a();

    public abstract View a(Object item);

    public void a(int[] positions) {
        selected.clear();
        for (int position : positions) {
            selected.add(position);
        }
        c();
    }

    public void c() {
        if (layout != null) {
            layout.redraw();
        }
    }

    Object item(int position) {
        return items.get(position);
    }
}
