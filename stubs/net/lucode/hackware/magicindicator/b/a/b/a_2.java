// A small working replacement for the line under the selected title, written from the app's callers.
package net.lucode.hackware.magicindicator.b.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class a_2 extends View implements net.lucode.hackware.magicindicator.b.a.a.c {

    private final Paint paint = new Paint();
    private View title;

    public a_2(Context context) {
        super(context);
    }

    /** Sets the line's colour (the first one given). */
    public void a(Integer... colors) {
        if (colors.length > 0)
            paint.setColor(colors[0]);
    }

    @Override
    public void onSelected(View title) {
        this.title = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (title == null)
            return;
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(title.getLeft(), getHeight() - height, title.getRight(), getHeight(), paint);
    }
}
