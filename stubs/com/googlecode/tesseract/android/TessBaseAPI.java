// Stand-in for tess-two's TessBaseAPI, whose native code can't load on the JVM: hands each call on to the system's
// libtesseract (5.x) through tess4j's JNA binding (TessAPI, looked up per call: Debian's 5.3 lacks some newer functions), with the same meaning as tess-two's member of that name.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.googlecode.leptonica.android.Pixa;
import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class TessBaseAPI {
    private ITessAPI.TessBaseAPI handle = TessAPI.INSTANCE.TessBaseAPICreate();

    /** datapath is the parent of the tessdata/ folder; language e.g. "urd" or "urd+ara". */
    public boolean init(String datapath, String language) {
        File tessdata = new File(datapath, "tessdata");
        if (!tessdata.isDirectory()) {
            throw new IllegalArgumentException("Data path must contain subfolder tessdata!");
        }
        return TessAPI.INSTANCE.TessBaseAPIInit3(handle, tessdata.getPath(), language) == 0;
    }

    public void setImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer rgb = ByteBuffer.allocateDirect(pixels.length * 3);
        for (int pixel : pixels) {
            rgb.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel);
        }
        rgb.flip();
        TessAPI.INSTANCE.TessBaseAPISetImage(handle, rgb, width, height, 3, width * 3);
    }

    public void setRectangle(Rect rect) {
        TessAPI.INSTANCE.TessBaseAPISetRectangle(handle, rect.left, rect.top, rect.width(), rect.height());
    }

    /** The word boxes of the image, in reading order. */
    public Pixa getWords() {
        ArrayList<Rect> boxes = new ArrayList<>();
        TessAPI.INSTANCE.TessBaseAPIRecognize(handle, null);
        ITessAPI.TessResultIterator words = TessAPI.INSTANCE.TessBaseAPIGetIterator(handle);
        if (words != null) {
            ITessAPI.TessPageIterator page = TessAPI.INSTANCE.TessResultIteratorGetPageIterator(words);
            IntBuffer left = IntBuffer.allocate(1), top = IntBuffer.allocate(1);
            IntBuffer right = IntBuffer.allocate(1), bottom = IntBuffer.allocate(1);
            do {
                if (TessAPI.INSTANCE.TessPageIteratorBoundingBox(page, ITessAPI.TessPageIteratorLevel.RIL_WORD, left, top, right, bottom) != 0) {
                    boxes.add(new Rect(left.get(0), top.get(0), right.get(0), bottom.get(0)));
                }
            } while (TessAPI.INSTANCE.TessPageIteratorNext(page, ITessAPI.TessPageIteratorLevel.RIL_WORD) != 0);
            TessAPI.INSTANCE.TessResultIteratorDelete(words);
        }
        return new Pixa(boxes);
    }

    public String getUTF8Text() {
        Pointer text = TessAPI.INSTANCE.TessBaseAPIGetUTF8Text(handle);
        if (text == null) {
            return null;
        }
        String result = text.getString(0, "UTF-8");
        TessAPI.INSTANCE.TessDeleteText(text);
        return result.replaceAll("[\\r\\n]+$", "");
    }

    public void clear() {
        TessAPI.INSTANCE.TessBaseAPIClear(handle);
    }

    public void end() {
        if (handle != null) {
            TessAPI.INSTANCE.TessBaseAPIEnd(handle);
            TessAPI.INSTANCE.TessBaseAPIDelete(handle);
            handle = null;
        }
    }
}
