package com.a.a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * A small working replacement for the image loader, written from its callers:
 * e_2.a(context).a(path).a(imageView) decodes the picture file at path into the view.
 */
public final class e_2 {
    private String path;

    public static e_2 a(Context context) {
        return new e_2();
    }

    public e_2 a(String path) {
        this.path = path;
        return this;
    }

    public void a(ImageView view) {
        view.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
