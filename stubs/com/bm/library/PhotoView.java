package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A small working replacement for the photo library's PhotoView, written from its callers: an
 * ImageView for a full-size picture; a() turns it on, showing the whole picture fitted to the view.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        setScaleType(ScaleType.FIT_CENTER);
    }
}
