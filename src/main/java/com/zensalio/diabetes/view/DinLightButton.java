/*
 * A Button that loads the DIN Light typeface from the app assets when FeatureToggle.isEnabled()
 * returns false, and otherwise keeps the default font.
 */
package com.zensalio.diabetes.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.zensalio.diabetes.utils.FeatureToggle;

public class DinLightButton extends Button {

    public DinLightButton(Context context) {
        super(context);
        setFont(context);
    }

    public DinLightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public DinLightButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont(context);
    }

    private void setFont(Context mContext){
        // Every constructor calls this, so the font file is loaded again for each button.
        if (!FeatureToggle.isEnabled()){
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                    "html/common/css/font/DIN_Light.ttf");
            this.setTypeface(tf);
        }  
    }
}
