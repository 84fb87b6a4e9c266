// A small working replacement for the colour-changing title view, written from the app's callers;
// here it changes colour at once.
package net.lucode.hackware.magicindicator.b.a.d;

import android.content.Context;

public class a_2 extends b {

    public a_2(Context context) {
        super(context);
    }
}
