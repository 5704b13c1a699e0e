// Stand-in for com.glide.slider.library.SliderLayout (library not served): shows its slides'
// images in turn every duration while attached, with dot indicator and listeners.
package com.glide.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's SliderLayout, which pages through a swipeable ViewPagerEx, this stub draws
 * every slide into one ImageView, so there is no swiping or transition, and the indicator is a
 * TextView of dots.
 */
public class SliderLayout extends FrameLayout {
    public enum PresetIndicators {
        Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        private final int mGravity;

        PresetIndicators(int gravity) {
            mGravity = gravity;
        }
    }

    private final ImageView mImage;
    private final TextView mIndicator;
    private final List<BaseSliderView> mSliders = new ArrayList<>();
    private final List<ViewPagerEx.OnPageChangeListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (mSliders.size() > 1) showSlider((mPosition + 1) % mSliders.size());
            mHandler.postDelayed(this, mDuration);
        }
    };
    private int mPosition;
    private long mDuration = 4000;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImage.setOnClickListener(v -> {
            if (!mSliders.isEmpty()) mSliders.get(mPosition).click();
        });
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(context);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setVisibility(GONE);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void addSlider(BaseSliderView slider) {
        mSliders.add(slider);
        if (mSliders.size() == 1) slider.show(mImage);
        updateIndicator();
    }

    public void setPresetIndicator(PresetIndicators preset) {
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = preset.mGravity;
        mIndicator.setVisibility(VISIBLE);
        mIndicator.requestLayout();
    }

    public void setDuration(long duration) {
        mDuration = duration;
        mHandler.removeCallbacks(mCycle);
        if (isAttachedToWindow()) mHandler.postDelayed(mCycle, mDuration);
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private void showSlider(int position) {
        mPosition = position;
        mSliders.get(position).show(mImage);
        updateIndicator();
        // Each change gives listeners one onPageSelected and one onPageScrolled with zero offset;
        // onPageScrollStateChanged is never called here.
        for (ViewPagerEx.OnPageChangeListener listener : mListeners) {
            listener.onPageSelected(position);
            listener.onPageScrolled(position, 0f, 0);
        }
    }

    private void updateIndicator() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < mSliders.size(); i++) {
            dots.append(i == mPosition ? '\u25CF' : '\u25CB').append(' ');
        }
        mIndicator.setText(dots.toString().trim());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.postDelayed(mCycle, mDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }
}
