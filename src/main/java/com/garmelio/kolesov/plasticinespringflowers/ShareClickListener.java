/*
 * Click handler for the launcher's share button; each click calls shareApp on the held
 * LWPLauncherActivity.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

class ShareClickListener implements View.OnClickListener{

    final LWPLauncherActivity activity;
    ShareClickListener(LWPLauncherActivity launcherActivity) {
    activity=launcherActivity ;
   }

  @Override
  public void onClick(View v) {
	  
    activity.shareApp();
    
    
  }
	  
	  
}
