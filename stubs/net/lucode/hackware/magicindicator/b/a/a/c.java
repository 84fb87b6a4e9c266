// A small working replacement for the selected-title marker type, written from the app's callers.
package net.lucode.hackware.magicindicator.b.a.a;

import android.view.View;

public interface c {

    /** Marks the given title. */
    void onSelected(View title);
}
