/*
 * Loads the image at the intent's "image" URL into a single ImageView with Glide, which ties the
 * load to this activity's lifecycle.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;

/**
 * An ad's image, whose URL comes in the extra "image", filling the screen.
 */
public class ZoomImageActivity extends AppCompatActivity {
    @BindView(R.id.zoom_image)
    ImageView zoomImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        ButterKnife.bind(this);
        // With no "image" extra the URL is null and no image is set.
        Glide.with(this).load(getIntent().getStringExtra("image")).into(zoomImage);
    }
}
