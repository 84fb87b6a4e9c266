package com.a.a.d.c.a;

/**
 * A plain stand-in for a class of the image loader, written from its one caller: AdApplication
 * makes an empty subclass of it (new b() {}), so it only needs to exist and be subclassable.
 */
public abstract class b {
}
