/*
 * Click listener that sends every click to the launcher activity's openPlusCommunity; it keeps the
 * activity it was built with.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

/**
 * Forwards any click, whatever the view, to the activity's community page.
 */
class PlusFollowClickListener implements View.OnClickListener
{
	final LWPLauncherActivity activity;
	
	PlusFollowClickListener(LWPLauncherActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.openPlusCommunity();		
	}

}
