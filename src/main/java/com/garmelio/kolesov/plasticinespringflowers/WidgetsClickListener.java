/*
 * Click handler for the widgets button, attached only on API 14 and above; it calls
 * launchWidgetPromo to open the developer link.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

class WidgetsClickListener implements View.OnClickListener{

    final LWPLauncherActivity activity;
    WidgetsClickListener(LWPLauncherActivity launcherActivity) {
    activity=launcherActivity ;
   }

  @Override
  public void onClick(View v) {
 
    activity.launchWidgetPromo();
    
    
  }
	  
	  
}
