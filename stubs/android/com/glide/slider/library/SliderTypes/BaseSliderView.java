// Stand-in for com.glide.slider.library.SliderTypes.BaseSliderView (library not served): one
// slide, an image URL loaded with Glide, and its click listener.
package com.glide.slider.library.SliderTypes;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public abstract class BaseSliderView {
    private final Context mContext;
    private String mUrl;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    /** Loads this slide's image into the slider's view. */
    public void show(ImageView target) {
        Glide.with(mContext).load(mUrl).into(target);
    }

    public void click() {
        if (mOnSliderClickListener != null) mOnSliderClickListener.onSliderClick(this);
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
