/*
 * STAND-IN for a recognised text element (token) of a document the native engines return, with its
 * place in the image.
 */
package com.cyvaren.android.abc.document;

import android.graphics.Rect;

public class Element {
    private final String token;
    private final Rect rectangle;

    public Element(String token, Rect rectangle) {
        this.token = token;
        this.rectangle = rectangle;
    }

    public String getToken() {
        return token;
    }

    public Rect getRectangle() {
        return rectangle;
    }
}
