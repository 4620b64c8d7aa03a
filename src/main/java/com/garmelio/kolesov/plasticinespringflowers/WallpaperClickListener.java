/*
 * Click handler for the main launcher button; it calls setLiveWallpaper, which either finishes the
 * screen or opens the wallpaper picker.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

class WallpaperClickListener implements View.OnClickListener{

    final LWPLauncherActivity activity;
    WallpaperClickListener(LWPLauncherActivity launcherActivity) {
    activity=launcherActivity ;
   }

  @Override
  public void onClick(View v) {
	  
    activity.setLiveWallpaper();
    
    
  }
	  
	  
}
