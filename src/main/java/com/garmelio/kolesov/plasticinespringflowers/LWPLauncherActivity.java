/*
 * Launcher screen of the live wallpaper. onCreate starts a license check and wires the buttons to
 * small listener classes that call back into this activity's package-private methods. It also
 * opens the wallpaper picker once on the first launch, hides the widgets entry below API 14 and
 * hands promo bookkeeping to PromoHelper. onResume relabels the set button and updates the retry
 * button; onDestroy releases the license manager.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class LWPLauncherActivity extends Activity {

	/**
	 * Created in onCreate. updateRetryButton checks it for null, but refreshLicense and onDestroy
	 * use it directly and so depend on onCreate having run first.
	 */
	private LicenseManager licenseManager;	
		
	
/**
 * True only when the active wallpaper is a live wallpaper from this app's own package; with a
 * static wallpaper getWallpaperInfo returns null and the answer is false.
 */
private boolean isWallpaperSet() {
    WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
    WallpaperInfo wpInfo = wpManager.getWallpaperInfo();
    if (wpInfo == null) return false;
    final String lwpPackageName = wpInfo.getPackageName();    
    final String ourPackageName = getPackageName(); 
    final boolean isWPSet = (lwpPackageName.equals(ourPackageName));
    return isWPSet;
  }	
  
	/**
	 * The label follows the same test that setLiveWallpaper uses on click: a setup prompt while
	 * another wallpaper is active, and an OK/close label once this one is set.
	 */
	private void updateSetButton() {

		    Button setLWPButton = (Button) findViewById(R.id.buttonSetLWP);
		    if (!isWallpaperSet()) {
		      setLWPButton.setText(getResources().getString(R.string.lwp_launcher_setuplwp));

		    } else {
		      setLWPButton.setText(getResources().getString(R.string.lwp_launcher_OkClose));
		 
		    }    
		  }
	
	
	/**
	 * Retry stays enabled only while the license is not confirmed; before onCreate has made the
	 * manager, the button is left as it is.
	 */
	private void updateRetryButton() {
	    if (licenseManager != null) {
	      Button retryButton = (Button) findViewById(R.id.buttonRetryCheckLicense);
	      retryButton.setEnabled(!licenseManager.isLicensed());
	    }
	  }
  
  void launchWidgetPromo() {

      PromoHelper.openDeveloperLink(this);
  }
	
  /**
   * The retry button is set from the status held before this call. A new check starts only when
   * not licensed, so a licensed app makes no further request.
   */
  void refreshLicense() {
	    updateRetryButton();
	    if (!licenseManager.isLicensed()) {
	      licenseManager.checkLicense();
	    }
	  }  
  void openMarketPage() {

	  // Opens a store page by package id; if no app handles the scheme, nothing opens.
	  try {
		  this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.plasticinetown")));
	  } catch (ActivityNotFoundException e) {
	  }
	            	  
	              }  
	
	  void openSettings()
	  {

		  Intent settingsActivity = new Intent(this,
				  PlasticineSpringFlowersSettings.class);
		  startActivity(settingsActivity);
		    
		  
	  }	
	  
			
    void  showRatePrompt()
    {
	
	    	PromoHelper.openPromoLink(this);
          
    }	  
  


	
	 void openPublisherSearch()
	  {

		  // Store search by publisher name; "%26" is the URL-encoded ampersand. If no app handles
		  // the scheme, nothing opens.
		  try {
			  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+%26+Studio")));
		  } catch (ActivityNotFoundException e) {
		  }
		    
		  
	  }	
	   
	   
    void sharePlusPost()
     {
		
		  // Unlike the market links, this start is not wrapped in a try, so an
		  // ActivityNotFoundException from an unhandled URL reaches the click handler.
		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/share?url=http://goo.gl/example")));
   		   
   		    
   		  
   	 }	  
	  
 	  
    
    void shareApp()
     {
		  shareApp(this);
	 }

    // Also the settings screen's share row.
    static void shareApp(Activity activity)
     {
   		   
		  // Plain-text ACTION_SEND with the localized title as subject and a fixed link as body,
		  // wrapped in a chooser titled with the ShareType string so the target app is picked each
		  // time.
		  Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		  sharingIntent.setType("text/plain");
		  // Clears the chosen share activity from this task when the task is reset, so reopening
		  // from the launcher icon does not land in it.
		  sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		  sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,		                		                  activity.getResources().getString(R.string.promo_button1_tytle_PF));		  
		  String shareBody = "http://goo.gl/example"; 
		  sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		  activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.ShareType)));         	                 
		       
		  
	 }	 
    

    
    void openPlusCommunity()
    {
		
		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/communities/100000000000000000000")));	
		    
		  
	 }	   

    
    
   void openFacebookPage()
   {

	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio")));
	    	  
   }	     

  void openTwitterPage()
  {

	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleStudio")));
	    	  
  }	       
	
	  
  /**
   * Doubles as the close button: if this app is already the live wallpaper, it just finishes.
   * Otherwise it opens the preview for PlasticineSpringFlowers directly. When that action has no
   * handler, it falls back to the general live wallpaper chooser plus a custom toast, and when
   * neither exists it does nothing.
   */
  void setLiveWallpaper() {
	    if (isWallpaperSet()) {
	      finish();
	    } else {
	      try { // try to use wallpaper directly
	        ComponentName componentName = new ComponentName(this,
	          PlasticineSpringFlowers.class);
	        Intent intent = new Intent(
	          WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
	        intent.putExtra(
	          WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
	          componentName);
	        startActivity(intent);
	        
		    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.lwp_launcher_pressset), Toast.LENGTH_LONG);
		    toast.setGravity(Gravity.CENTER, 0, 0);

	        toast.show();
	        
	        
	      } catch (final ActivityNotFoundException e) { // show chooser
	        try {
	          startActivityForResult(new Intent(
	            WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 0);
	          
	            
		  	    String lTextToast = getResources()
	                	.getString(R.string.lwp_launcher_ToastChooseText);
	            // The hint text is followed by a space and the wallpaper title string, naming the
	            // entry to pick in the chooser.
	            lTextToast += " " + getResources().getString(R.string.promo_button1_tytle_PF);
	            
			    
	              LayoutInflater inflater = getLayoutInflater();
			      	View layout = inflater.inflate(R.layout.toast,
			        (ViewGroup) findViewById(R.id.toast_layout_root));

			        TextView textToast = (TextView)layout.findViewById(R.id.text); 
			        textToast.setText(lTextToast);

			        
		  	    	
		          // Built with the constructor rather than makeText because the content is the
		          // inflated custom layout, set through setView.
		          Toast toast2 = new Toast(getApplicationContext());
		          toast2.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		          toast2.setDuration(Toast.LENGTH_LONG);
		          toast2.setView(layout);

		          toast2.show();
	
	          
	        } catch (final ActivityNotFoundException ex) {
	          // no live wallpaper chooser found ==> live wallpaper not
	          // supported
	        }
	      }
	    }
	  }  
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lwplauncher1);
    
    licenseManager = new LicenseManager(this);
    licenseManager.checkLicense();
    Button setLWPButton = (Button) findViewById(R.id.buttonSetLWP);
    Button settingsButton = (Button) findViewById(R.id.buttonSettings);
    Button ShareGooglePlusButton = (Button) findViewById(R.id.ButtonShareGooglePlus);
    Button buttonRateUsButton = (Button) findViewById(R.id.buttonRateUs);
    Button buttonShareWithFriendsButton = (Button) findViewById(R.id.buttonShareWithFriends);
    Button moreAppsButton = (Button) findViewById(R.id.buttonMoreApps);
    Button RetryButton = (Button) findViewById(R.id.buttonRetryCheckLicense); 
    Button NewAppButton = (Button) findViewById(R.id.buttonNewApp);
    ImageButton GooglePlusButton = (ImageButton) findViewById(R.id.imageButtonFollowGPlus);
    ImageButton FacebookButton = (ImageButton) findViewById(R.id.imageButtonFollowFB);
    ImageButton TwitterButton = (ImageButton) findViewById(R.id.imageButtonFollowTwitter);
   
    
    NewAppButton.setOnClickListener(new NewAppClickListener(this));    
    
    setLWPButton.setOnClickListener(new WallpaperClickListener(this));
    
    
    settingsButton.setOnClickListener(new SettingsClickListener(this));
    
    
    ShareGooglePlusButton.setOnClickListener(new PlusShareClickListener(this));
    
    buttonRateUsButton.setOnClickListener(new RateUsClickListener(this));

    buttonShareWithFriendsButton.setOnClickListener(new ShareClickListener(this));
    
    moreAppsButton.setOnClickListener(new MoreAppsClickListener(this));
    
    GooglePlusButton.setOnClickListener(new PlusFollowClickListener(this));
    
    FacebookButton.setOnClickListener(new FacebookFollowClickListener(this));
   
    TwitterButton.setOnClickListener(new TwitterFollowClickListener(this));   
   
    RetryButton.setOnClickListener(new RetryLicenseClickListener(this));
    
    
  
    try {     		 
  	    // Preferences file of this screen alone. FirstStart reads false until written, so on the
  	    // first launch it is set to true and the picker opens only if commit succeeds; later
  	    // launches skip it. A ClassCastException from a FirstStart value of another type is
  	    // swallowed, and no picker opens.
  	    SharedPreferences sharedPrefs = getSharedPreferences(
                "PlasticineSpringFlowersSettingsLWPLauncher", MODE_PRIVATE);
  		
  		boolean isFirstStart = sharedPrefs.getBoolean("FirstStart", false);
  		 if (!isFirstStart) {
 		     SharedPreferences.Editor firstStartPrefsEditor = sharedPrefs.edit();
 		     firstStartPrefsEditor.putBoolean("FirstStart", true);
             if (firstStartPrefsEditor.commit()) {
                         setLiveWallpaper();
             }
 		    
  		}
         }                   
       catch (ClassCastException e1) {

       }
     
                    
     Button launchWidgetsButton = (Button) findViewById(R.id.plasticineWidgetsButton);
                    
     // The widgets entry is wired only on API 14 and above; on older versions the button and its
     // image are set to GONE so they take no space.
     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
           launchWidgetsButton.setOnClickListener(new WidgetsClickListener(this)); 
     
     else
       {
    	 ImageView imageViewWidget = (ImageView) findViewById(R.id.imageViewWidget);
         launchWidgetsButton.setVisibility(View.GONE);
         imageViewWidget.setVisibility(View.GONE);
       }  
     
    PromoHelper.markFirstLaunch(this);
    
    // Runs on every creation, so the alarm is scheduled again with INTERVAL_HOUR each time
    // PromoHelper reports the notification as not shown.
    if (PromoHelper.isNotificationNotShown(this)) {
        PromoHelper.scheduleAlarm(this, AlarmManager.INTERVAL_HOUR);	
    }     

  }	

  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }


  @Override
  protected void onDestroy() {

    licenseManager.release();
    super.onDestroy();

  }  
  
  @Override
  protected void onResume() {
    // Refreshed on every return to the screen, so a wallpaper chosen in the system picker or a
    // license result arriving meanwhile shows up in the buttons.
    updateSetButton();
    updateRetryButton();
    super.onResume();
  }  
  
}
