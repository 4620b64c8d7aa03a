/*
 * Maps checker outcomes onto the manager's licenseResult and persists each change. "illegal" is
 * sticky: retry and error outcomes never overwrite it, and only allow replaces it.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.util.Log;

class LicenseResultCallback implements com.brabelio.checker.LicenseCheckerCallback
{
	final LicenseManager manager;
	
	LicenseResultCallback(LicenseManager licenseManager)
	{
		manager = licenseManager;
	}
	
	private boolean isBypassed()
	{        
		return false;
	}
	
	// license allowed
	@Override
	public void allow(int reason)
	{
		if(isBypassed()) return;
	
		// Saving only on change avoids a preference write on every successful check.
		if (!manager.licenseResult.equals("allow"))
		{
			manager.licenseResult = "allow";
			manager.saveResult();
		}
		Log.i("LicenseChecker", "allowed");
	}

	// license not allowed
	@Override
	public void dontAllow(int reason)
	{
		// Reason codes that match neither branch below leave the stored result unchanged.
		if(isBypassed()) return;
		
		// retry later
		if (reason == 291)
		{
			if (!manager.licenseResult.equals("illegal"))
			{
				manager.licenseResult = "retry";
				manager.saveResult();
			}
			Log.i("LicenseChecker", "dontAllow.RETRY");
		}
		// not licensed
		if (reason == 561)
		{
			if (!manager.licenseResult.equals("illegal"))
			{
				manager.licenseResult = "illegal";
				manager.saveResult();
			}
			Log.i("LicenseChecker", "dontAllow.illegal");
		}
	}

	// error while checking the license
	@Override
	public void applicationError(int e)
	{
		Log.i("LicenseChecker", "applicationError: "+e);
		if (!manager.licenseResult.equals("illegal"))
		{
			// Clearing to the empty string keeps isLicensed true, so an error on its own never
			// makes it return false.
			manager.licenseResult = "";
			manager.saveResult();
		}
	}

}
