/*
 * Wallpaper service for the live wallpaper. Each engine creation builds a new LicenseManager and
 * starts a check before returning a PlasticineWallpaperEngine, and onDestroy releases the most
 * recent manager after the superclass teardown.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.service.wallpaper.WallpaperService;

public class PlasticineSpringFlowers extends PlasticineWallpaperService {


  LicenseManager licenseManager;
 

  @Override
  public WallpaperService.Engine onCreateEngine() {
    licenseManager = new LicenseManager(this);
    licenseManager.checkLicense();
    return new PlasticineWallpaperEngine(this);
  }
  

  @Override
  public void onDestroy() {
	super.onDestroy();
    licenseManager.release();	 
    
  }  
  

}
