// A small working replacement for the plain title view, written from the app's callers: a centred
// text in one colour, another when selected.
package net.lucode.hackware.magicindicator.b.a.d;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class b extends TextView implements net.lucode.hackware.magicindicator.b.a.a.d {

    private int normalColor;
    private int selectedColor;

    public b(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Sets the colour when not selected. */
    public void b(int color) {
        normalColor = color;
        setTextColor(color);
    }

    /** Sets the colour when selected. */
    public void a(int color) {
        selectedColor = color;
    }

    @Override
    public void onSelected() {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        setTextColor(normalColor);
    }
}
