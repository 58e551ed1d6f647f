/*
 * Hands the typed text to the editor through the shared Global application object instead of an
 * activity result: the done button stores the rendered PNG bytes and clears the cancelled flag
 * before finishing, and back sets the flag. renderText draws the text in white at size 64 on a
 * transparent bitmap cut to the text's own bounds.
 */
package com.gardatix.christmasphotoframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

/**
 * The editor's text tab. Confirming renders the typed text into a bitmap and hands its PNG bytes
 * to Global; leaving without confirming marks the text cancelled.
 */
public class LandscapeTextActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landscape_text);
        EditText input = findViewById(R.id.text_input);
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            Global app = (Global) getApplication();
            app.setTextBytes(renderText(input.getText().toString()));
            app.setTextCancelled(false);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        ((Global) getApplication()).setTextCancelled(true);
        super.onBackPressed();
    }

    private static byte[] renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Each size is rounded up and kept at least 1, as createBitmap rejects zero; empty text
        // still yields a 1-pixel-wide image.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Ascent is negative, so a baseline at -ascent puts the highest glyph top at y = 0.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
