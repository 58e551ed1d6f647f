/*
 * The launcher screen, whose one button starts LandscapeFrameActivity.
 */
package com.gardatix.christmasphotoframes;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen. Its button opens the frames list.
 */
public class Home extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Passing the activity itself as context starts the new screen in the current task, with
        // no extra flags.
        findViewById(R.id.start_button).setOnClickListener(
                v -> startActivity(new Intent(this, LandscapeFrameActivity.class)));
    }
}
