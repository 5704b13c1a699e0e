// Stand-in for com.glide.slider.library.Tricks.ViewPagerEx (library not served): only its
// page-change listener, which SliderLayout calls.
package com.glide.slider.library.Tricks;

public final class ViewPagerEx {
    private ViewPagerEx() {
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
