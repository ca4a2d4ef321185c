/*
 * Stand-in for carouselview's (com.synnapps:carouselview) listener that fills a page's image.
 */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
