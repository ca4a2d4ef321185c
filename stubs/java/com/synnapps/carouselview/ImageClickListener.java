/*
 * Stand-in for carouselview's (com.synnapps:carouselview) listener of a tap on a page.
 */
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
