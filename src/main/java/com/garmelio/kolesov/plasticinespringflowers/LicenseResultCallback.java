package com.garmelio.kolesov.plasticinespringflowers;

import android.util.Log;

class LicenseResultCallback implements com.a.a.a.a.m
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
	public void a(int reason)
	{
		if(isBypassed()) return;
	
		// Skips the write when the result is already "allow".
		if (!manager.licenseResult.equals("allow"))
		{
			manager.saveResult();
		}
		manager.licenseResult = "allow";
		Log.i("LicenseChecker", "allowed");
	}

	// license not allowed
	@Override
	public void b(int reason)
	{
		if(isBypassed()) return;
		
		// retry later
		if (reason == 291)
		{
			// Once the result is "illegal", a retry answer never changes it.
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
				manager.saveResult();
			}
			manager.licenseResult = "illegal";
			Log.i("LicenseChecker", "dontAllow.illegal");
		}
	}

	// error while checking the license
	@Override
	public void c(int e)
	{
		Log.i("LicenseChecker", "applicationError: "+e);
		// An error clears the result to empty, which isLicensed counts as licensed, unless it is
		// already "illegal".
		if (!manager.licenseResult.equals("illegal"))
		{
			manager.licenseResult = "";
			manager.saveResult();
		}
	}

}
