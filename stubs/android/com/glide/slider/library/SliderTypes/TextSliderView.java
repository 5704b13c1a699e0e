// Stand-in for com.glide.slider.library.SliderTypes.TextSliderView (library not served).
package com.glide.slider.library.SliderTypes;

import android.content.Context;

public class TextSliderView extends BaseSliderView {
    public TextSliderView(Context context) {
        super(context);
    }
}
