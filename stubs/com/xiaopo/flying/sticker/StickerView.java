/*
 * Stand-in for the sticker view library, which no registry here serves. It draws added bitmap
 * stickers over its content; while it is not locked ("looked") the user drags them.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class StickerView extends FrameLayout {
    private boolean locked;
    private View selected;
    private float lastX;
    private float lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooked(boolean locked) {
        this.locked = locked;
    }

    /** Adds a sticker in the middle of the view and selects it. */
    public void addSticker(Bitmap bitmap) {
        ImageView sticker = new ImageView(getContext());
        sticker.setImageBitmap(bitmap);
        sticker.setOnTouchListener(this::drag);
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        select(sticker);
    }

    /** Drops the selection, so that no border is drawn or captured. */
    public void p() {
        if (selected != null) {
            selected.setBackground(null);
            selected = null;
        }
    }

    private void select(View sticker) {
        p();
        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, Color.WHITE);
        sticker.setBackground(border);
        selected = sticker;
    }

    private boolean drag(View sticker, MotionEvent event) {
        if (locked) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            select(sticker);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            sticker.setTranslationX(sticker.getTranslationX() + event.getRawX() - lastX);
            sticker.setTranslationY(sticker.getTranslationY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
