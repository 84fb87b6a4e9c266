// A small working replacement for the title view type, written from the app's callers.
package net.lucode.hackware.magicindicator.b.a.a;

public interface d {

    void onSelected();

    void onDeselected();
}
