/*
 * Animates calculator's indicatorImage as a frame loop: each run advances dietMode through 1 to
 * 10, shows the matching drawable and reposts itself on calculator.handler.
 */
package com.zensalio.diabetes.activity.learn;

import android.view.View;

import com.zensalio.diabetes.MainActivity;

class CalculatorBlinkTask implements Runnable {

    final CalculatorActivity calculator;

    CalculatorBlinkTask(CalculatorActivity act) {
        this.calculator = act;
    }

    @Override public void run() {
        // Once the image is no longer visible nothing is reposted, which ends the loop.
        if (calculator.indicatorImage.getVisibility() == View.VISIBLE) {
            String iconId = null;
            if (calculator.dietMode == 10) {
                calculator.dietMode = 1;
            }
            else {
                calculator.dietMode++;
            }

            // Mode numbers are padded to two digits: mode 3 gives shake_03, mode 10 gives
            // shake_10.
            if (calculator.dietMode < 10) {
                iconId = "shake_0" + String.valueOf(calculator.dietMode);
            }
            else {
                iconId = "shake_" + String.valueOf(calculator.dietMode);
            }

            calculator.indicatorImage.setImageResource(calculator.getResources().getIdentifier(iconId, "drawable", MainActivity.PACKAGE_NAME));

            // The tenth frame stays up 450 ms and every other frame 150 ms.
            if (calculator.dietMode == 10) {
                calculator.handler.postDelayed(this, 450);
            }
            else {
                calculator.handler.postDelayed(this, 150);
            }
        }
    }
}
