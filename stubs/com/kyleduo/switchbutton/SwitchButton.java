package com.kyleduo.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * A small working replacement for the switch library's SwitchButton, written from its callers:
 * an on/off switch (used in layouts) whose a(ColorStateList) colours the thumb and the track.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(ColorStateList colors) {
        setThumbTintList(colors);
        setTrackTintList(colors);
    }
}
