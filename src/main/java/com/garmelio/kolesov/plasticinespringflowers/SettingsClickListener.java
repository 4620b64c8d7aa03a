/*
 * Click handler for the launcher's settings button; each click calls openSettings on the held
 * LWPLauncherActivity.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

class SettingsClickListener implements View.OnClickListener{

    final LWPLauncherActivity activity;
    SettingsClickListener(LWPLauncherActivity launcherActivity) {
    activity=launcherActivity ;
   }

  @Override
  public void onClick(View v) {
	  
    activity.openSettings();
    
    
  }
	  
	  
}
