/*
 * An image view on which the user drags a finger to pick recognized words out of a captured
 * picture. Moves are smoothed into a path that onDraw paints over the image, and every touch point
 * is also stored in points. When the finger lifts, each stored point is scaled into image
 * coordinates and tested against word boxes, taken either from pixa with its parallel texts list
 * or, if pixa is null, from textBlocks. The matched words are joined with spaces and written into
 * the activity's result field. setImageBitmap keeps a mutable copy of the image and a canvas over
 * it, and the finished stroke is painted onto that copy.
 */
package com.ixlatra.urduarabictranslator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.googlecode.leptonica.android.Pixa;
import com.ixlatra.urduarabictranslator.CaptureTextActivity;

import com.google.android.gms.vision.text.TextBlock;

import java.util.ArrayList;

public class CaptureTextView extends AppCompatImageView {
    public float lastX;
    public float lastY;
    public CaptureTextActivity activity;
    public SparseArray textBlocks;
    public Pixa pixa;
    /**
     * Holds one string for each box in pixa.getBoxRects(), at the same index. The lift handler
     * relies on both lists having the same length and order.
     */
    public ArrayList texts;
    public float viewScaleY;
    public float viewScaleX;
    /**
     * Multiplies view touch coordinates into the bitmap coordinates that the word boxes use. For
     * example, a touch at x = 100 with touchScaleX = 2.5 tests image pixel 250.
     */
    public float touchScaleY;
    public float touchScaleX;
    public final ArrayList points = new ArrayList();
    public Canvas canvas;
    public Bitmap bitmap;
    public final Path path = new Path();
    public final Path overlayPath = new Path();
    public final Paint strokePaint;
    public final Paint overlayPaint;


    public CaptureTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Paint(Paint.DITHER_FLAG);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(0xFF03FC1C);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(48);

        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setDither(true);
        overlayPaint.setColor(0xFFF5F2E9);
        overlayPaint.setStyle(Paint.Style.STROKE);
        overlayPaint.setStrokeJoin(Paint.Join.ROUND);
        overlayPaint.setStrokeCap(Paint.Cap.ROUND);
        overlayPaint.setStrokeWidth(6);
        bitmap = null;
    }

    /**
     * Maps a box from image coordinates into view coordinates by multiplying by viewScaleX and
     * viewScaleY. For example, left = 40 with viewScaleX = 0.5 gives 20.
     */
    public final RectF scaleRect(Rect rect) {
        RectF scaledRect = new RectF();
        scaledRect.left = (rect.left * viewScaleX);
        scaledRect.top = (rect.top * viewScaleY);
        scaledRect.right = (rect.right * viewScaleX);
        scaledRect.bottom = (rect.bottom * viewScaleY);
        return scaledRect;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        // The gray fill goes down first so the image drawn by super covers it, and both paths are
        // drawn last so the stroke stays on top of the image.
        canvas.drawColor(0xFFAAAAAA);
        super.onDraw(canvas);

        canvas.drawPath(path, strokePaint);
        canvas.drawPath(overlayPath, overlayPaint);
    }



    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        points.add(new PointF(x,y));

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);

                // Moves under 4 pixels on both axes are ignored. Otherwise a quadratic segment is
                // added, using the last point as the control point and the midpoint as the end,
                // which gives a smooth curve. For example, last (10,10) and now (20,14) gives
                // quadTo(10,10,15,12).
                if (dx >= 4 || dy >= 4) {
                    float midX = (lastX + x) / 2;
                    float midY = (lastY + y) / 2;
                    path.quadTo(lastX, lastY, midX, midY);

                    lastX = x;
                    lastY = y;

                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke at the last accepted point, because the final midpoint segment
                // stops halfway there.
                path.lineTo(lastX, lastY);
                // canvas exists only after setImageBitmap has run.
                if (canvas != null) {
                    canvas.drawPath(path, strokePaint);
                }

                // Collect the recognized words whose boxes the touched points fall into
                StringBuilder selectedText = new StringBuilder();
                if (pixa != null) {
                    ArrayList rects = new ArrayList();
                    ArrayList texts = new ArrayList();

                    // Works on copies, so removing matched entries leaves pixa and the texts field
                    // unchanged. The local texts shadows the field. Removing a word once it
                    // matches means it is added only once, even when many points fall inside its
                    // box.
                    rects.addAll(pixa.getBoxRects());
                    texts.addAll(this.texts);

                    for (PointF pt : (ArrayList<PointF>)points) {
                        for (int index = 0; index < rects.size(); index++) {
                            Rect rect = (Rect) rects.get(index);
                            // Scales the view point into image space and truncates it to int
                            // before the containment test.
                            if (rect.contains((int)(pt.x * touchScaleX), (int)(pt.y * touchScaleY))) {
                                // Adds a separator only when a word already precedes, so the
                                // result has no leading space.
                                if (!"".contentEquals(selectedText.toString())) {
                                    selectedText.append(" ");
                                }
                                selectedText.append((String)texts.get(index));
                                // Removing from both lists at the same index keeps rects and texts
                                // aligned. The break means one point adds at most one word.
                                rects.remove(index);
                                texts.remove(index);
                                break;
                            }
                        }
                    }
                }
                else if (textBlocks != null) {
                    // Cloned so that removeAt drops matched blocks without changing the textBlocks
                    // field.
                    SparseArray temp = textBlocks.clone();

                    for (PointF pt : (ArrayList<PointF>)points) {
                        for (int i = 0; i < temp.size(); i++) {
                            TextBlock text = (TextBlock) temp.get(temp.keyAt(i));
                            if (text.getBoundingBox().contains((int)(pt.x * touchScaleX), (int)(pt.y * touchScaleY))) {
                                if (!"".contentEquals(selectedText.toString())) {
                                    selectedText.append(" ");
                                }
                                selectedText.append(text.getValue());
                                temp.removeAt(i);
                                break;
                            }
                        }
                    }
                }


                if (activity != null) {
                    activity.resultEditText.setText(selectedText.toString());
                }

                invalidate();
                break;
        }

        return true;
    }


    @Override
    public void setImageBitmap(Bitmap src) {
        super.setImageBitmap(src);
        // Canvas needs a mutable bitmap, so the source is copied as mutable ARGB_8888. src must
        // not be null here.
        this.bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        this.canvas = new Canvas(bitmap);
    }
}
