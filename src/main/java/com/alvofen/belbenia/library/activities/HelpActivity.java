/*
 * Shows a single help image, scaled to fit, and closes when the image is tapped.
 */
package com.alvofen.belbenia.library.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.finance.common.ResourceIds;

/**
 * The one-time help over the finance screens: the help image, closed by a tap.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The image is built in code as the whole content view, so a tap anywhere on it finishes
        // the activity.
        ImageView image = new ImageView(this);
        image.setImageResource(ResourceIds.help_image);
        // FIT_CENTER keeps the image's aspect ratio while fitting it inside the view.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setContentView(image);
    }
}
