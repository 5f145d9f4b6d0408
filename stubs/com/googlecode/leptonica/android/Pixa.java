// Stand-in for Leptonica's Pixa (tess-two): holds the word boxes that the TessBaseAPI stand-in found.
package com.googlecode.leptonica.android;

import android.graphics.Rect;

import java.util.ArrayList;

public class Pixa {
    private final ArrayList<Rect> boxes;

    public Pixa(ArrayList<Rect> boxes) {
        this.boxes = boxes;
    }

    public ArrayList<Rect> getBoxRects() {
        return new ArrayList<>(boxes);
    }

    /** Fills dimensions with x, y, width, height of box index; false if there is no such box. */
    public boolean getBoxGeometry(int index, int[] dimensions) {
        if (index < 0 || index >= boxes.size()) {
            return false;
        }
        Rect box = boxes.get(index);
        dimensions[0] = box.left;
        dimensions[1] = box.top;
        dimensions[2] = box.width();
        dimensions[3] = box.height();
        return true;
    }
}
