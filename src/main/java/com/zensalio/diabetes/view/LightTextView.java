/*
 * A TextView that loads the DIN Light font from the app's assets in each constructor. When
 * FeatureToggle.isEnabled() returns true, it keeps the default typeface.
 */
package com.zensalio.diabetes.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zensalio.diabetes.utils.FeatureToggle;

public class LightTextView extends TextView {
    public LightTextView(Context context) {
        super(context);

        setFont(context);
    }

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFont(context);
    }

    public LightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFont(context);
    }

    private void setFont(Context context) {
        // A new Typeface is created from the asset for every view built; nothing is cached here.
        if (!FeatureToggle.isEnabled()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "html/common/css/font/DIN_Light.ttf"));
        }
    }
}
