/*
 * Feeds a ViewPager a fixed sequence of four onboarding images, one page per drawable in
 * imageResources. Each page is inflated fresh when the pager asks for it, added to the container,
 * and returned as its own key, so isViewFromObject matches by identity and destroyItem removes
 * that same view.
 */
package com.pellelix.blufff.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pellelix.blufff.R;

public class OnboardingPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;

        /**
         * Page order follows this array, and getCount returns its length.
         */
        private Integer[] imageResources={
                R.drawable.onboarding_one,
                R.drawable.onboarding_two,
                R.drawable.onboarding_three,
                R.drawable.onboarding_four
        };

        public OnboardingPagerAdapter(Context context) {
                this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
                return imageResources.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the root layout params of view_onboarding are not
                // applied; the view is added to the pager two lines below.
                View rootView = inflater.inflate(R.layout.view_onboarding, null);
                ImageView imageView = rootView.findViewById(R.id.image_view);
                imageView.setImageResource(imageResources[position]);
                ((ViewPager) container).addView(rootView, 0);
                return rootView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
                return view == object;
        }
}
