/*
 * Click handler for the launcher's rate button; each click calls showRatePrompt on the held
 * LWPLauncherActivity.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

class RateUsClickListener implements View.OnClickListener{

    final LWPLauncherActivity activity;
    RateUsClickListener(LWPLauncherActivity launcherActivity) {
    activity=launcherActivity ;
   }

  @Override
  public void onClick(View v) {
	  
    activity.showRatePrompt();
    
    
  }
	  
	  
}
