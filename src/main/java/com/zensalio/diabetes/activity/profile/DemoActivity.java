/*
 * Shows three arc progress bars, each paired with a button whose click listener is built with this
 * activity. Only the second bar is configured in code, with a maximum of 33.3 and the h_green
 * colour as its first front colour.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.view.ColorArcProgressBar;

public class DemoActivity extends Activity {
	ColorArcProgressBar progressBar1;
	ColorArcProgressBar progressBar2;
	ColorArcProgressBar progressBar3;
	private Button button1;
	private Button button2;
	private Button button3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		
		progressBar1 = (ColorArcProgressBar) findViewById(R.id.progressBar);
		button1 = (Button) findViewById(R.id.button);
		
		progressBar2 = (ColorArcProgressBar) findViewById(R.id.progressBar2);
		button2 = (Button) findViewById(R.id.button2);
		progressBar3 = (ColorArcProgressBar) findViewById(R.id.progressBar3);
		button3 = (Button) findViewById(R.id.button3);
		
		// The other two bars keep whatever maximum and colours they get from the layout or their
		// own defaults.
		progressBar2.setMaxValues(33.3f);
		progressBar2.setFrontColor1(getResources().getColor(R.color.h_green));
		
    button1.setOnClickListener(new Preset100ClickListener(this));
    button2.setOnClickListener(new Preset72ClickListener(this));
    button3.setOnClickListener(new Preset77ClickListener(this));
	}

}
