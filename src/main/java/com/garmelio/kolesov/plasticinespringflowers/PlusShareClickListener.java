/*
 * Click handler for the launcher's Google+ share button; it holds the LWPLauncherActivity and
 * calls its sharePlusPost on each click.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

class PlusShareClickListener implements View.OnClickListener{

    final LWPLauncherActivity activity;
    PlusShareClickListener(LWPLauncherActivity launcherActivity) {
    activity=launcherActivity ;
   }

  @Override
  public void onClick(View v) {
	  
    activity.sharePlusPost();
    
    
  }
	  
	  
}
