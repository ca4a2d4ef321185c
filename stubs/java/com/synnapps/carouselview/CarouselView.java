/*
 * Stand-in for carouselview's (com.synnapps:carouselview) CarouselView, which no registry here
 * serves: a ViewPager of setPageCount(n) image pages. The ImageListener fills each page's
 * ImageView, and a tap on a page goes to the ImageClickListener with the page's position.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CarouselView extends FrameLayout {
    private final ViewPager pager;
    private int pageCount;
    private ImageListener imageListener;
    private ImageClickListener imageClickListener;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * This stub only builds the pages; unlike the real carousel, no timer slides them and no page
     * indicator is shown.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CarouselView.this.pageCount;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageListener != null) {
                    imageListener.setImageForPosition(position, page);
                }
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.onClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }
}
