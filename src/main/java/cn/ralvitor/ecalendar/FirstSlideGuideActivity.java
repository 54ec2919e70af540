/*
 * Shows the first-run slide guide layout and adds nothing beyond the base activity.
 */
package cn.ralvitor.ecalendar;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EActivity;

public class FirstSlideGuideActivity extends EActivity {
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.firstrun_slideguide);
	}

}
