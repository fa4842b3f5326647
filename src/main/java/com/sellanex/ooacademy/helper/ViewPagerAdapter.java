/*
 * Pages the four slide images for a ViewPager: instantiateItem builds an ImageView for the
 * position, adds it to the container and returns that view as the page's key, which
 * isViewFromObject matches by identity and destroyItem removes again.
 */
package com.sellanex.ooacademy.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.sellanex.ooacademy.R;

/**
 * The mock-test screen's banner: four fixed slides, one image page each.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final int[] slides = {R.drawable.slide1, R.drawable.slide2, R.drawable.slide3, R.drawable.slide4};
    Context context;

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return slides.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches each image to the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // position runs 0 to 3, bounded by getCount.
        imageView.setImageResource(slides[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
