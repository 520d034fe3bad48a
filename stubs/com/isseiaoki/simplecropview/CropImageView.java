/*
 * Touch is not handled here, so the frame always stays the centred rectangle and getCroppedBitmap
 * always cuts that. In the library the user drags and resizes the frame by its handles, and
 * RATIO_FREE lets it take any shape; here RATIO_FREE covers the whole image, just as
 * RATIO_FIT_IMAGE does.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Small working replacement for the SimpleCropView library's CropImageView, which no registry here
 * serves: the frame is the largest centred rectangle of the crop mode's ratio, with no dragging.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_FIT_IMAGE(0, 0), RATIO_1_1(1, 1), RATIO_4_3(4, 3), RATIO_3_4(3, 4),
        RATIO_16_9(16, 9), RATIO_9_16(9, 16), RATIO_FREE(0, 0);

        final int w;
        final int h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private final Paint framePaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint guidePaint = new Paint();
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_1_1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        guidePaint.setStrokeWidth(1);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        invalidate();
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
    }

    public void setHandleColor(int color) {
        handlePaint.setColor(color);
    }

    public void setGuideColor(int color) {
        guidePaint.setColor(color);
    }

    /** Turns the held bitmap clockwise by the given degrees and shows it. */
    public void rotateImage(RotateDegrees degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        Rect r = frame();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    // The frame in the bitmap's pixels: the whole image when the mode has no ratio
    private Rect frame() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (cropMode.w > 0) {
            if (w * cropMode.h > h * cropMode.w) {
                w = h * cropMode.w / cropMode.h;
            } else {
                h = w * cropMode.h / cropMode.w;
            }
        }
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF f = new RectF(frame());
        getImageMatrix().mapRect(f);
        f.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(f, framePaint);
        for (int i = 1; i < 3; i++) {
            float x = f.left + f.width() * i / 3;
            float y = f.top + f.height() * i / 3;
            canvas.drawLine(x, f.top, x, f.bottom, guidePaint);
            canvas.drawLine(f.left, y, f.right, y, guidePaint);
        }
        for (float x : new float[] {f.left, f.right}) {
            for (float y : new float[] {f.top, f.bottom}) {
                canvas.drawRect(x - 8, y - 8, x + 8, y + 8, handlePaint);
            }
        }
    }
}
