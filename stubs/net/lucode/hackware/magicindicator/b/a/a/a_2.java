// A small working replacement for the navigator's adapter, written from the app's callers.
package net.lucode.hackware.magicindicator.b.a.a;

import android.content.Context;

public abstract class a_2 {

    /** How many titles. */
    public abstract int a();

    /** The title view at the given position. */
    public abstract d a(Context context, int position);

    /** The view that marks the selected title. */
    public abstract c a(Context context);
}
