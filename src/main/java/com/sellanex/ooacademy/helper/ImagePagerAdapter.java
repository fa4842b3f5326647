/*
 * Supplies ViewPager pages that show banner images, one page per path in arrayList. Each page is
 * inflated from custom_slider, and Glide loads into it the image at IMG_URL followed by the path.
 * isViewFromObject and destroyItem cast the page object to LinearLayout, so custom_slider's root
 * must be a LinearLayout. A null list gives zero pages.
 */
package com.sellanex.ooacademy.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sellanex.ooacademy.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;

    LayoutInflater layoutInflater;

    ArrayList<String> arrayList;
    public ImagePagerAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList=arrayList;
    }

    @Override
    public int getCount() {
        if (arrayList!=null){
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.custom_slider, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        String path=arrayList.get(position);
        // The path is appended to IMG_URL as it stands, with no separator added.
        Glide.with(context).load(IMG_URL+path).into(imageView);

        // The adapter adds the page to the container itself; the returned view is the key object
        // that comes back to isViewFromObject and destroyItem.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }
    public static final String IMG_URL="https://portal.example/android_ooacademy/web-ooacademy/img_banner/BAN0001/";
}
