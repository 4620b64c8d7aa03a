package com.garmelio.kolesov.plasticinespringflowers;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class LicenseManager
{
	// salt for the license response obfuscator
	private static final byte[] saltBytes = new byte[20];
	
	/**
	 * Package-private so LicenseResultCallback can write it; the callback sets it to "", "allow",
	 * "retry" or "illegal".
	 */
	String licenseResult = "";

	private LicenseResultCallback callback;
	
	private com.brabelio.checker.LicenseChecker checker;
	private Context context;

	LicenseManager(Context context)
	{
		this.context = context;
		try
		{
			// A stored value of another type throws ClassCastException, which is swallowed and
			// leaves the empty default.
			SharedPreferences prefs = context.getSharedPreferences("PlasticineSpringFlowersSettingsLicenseCheck", Context.MODE_PRIVATE);
			licenseResult = prefs.getString("LastLicenseCheckResult", "");
		}
		catch (ClassCastException e){}
		
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		callback = new LicenseResultCallback(this);
		
		checker = new com.brabelio.checker.LicenseChecker(
				context,
				new com.brabelio.checker.LicensePolicy(context, new com.brabelio.checker.Obfuscator(saltBytes, context.getPackageName(), deviceId)),
				"YOUR_BASE64_ENCODED_PUBLIC_KEY");
	}
	
	final void saveResult()
	{
		try
		{
			SharedPreferences prefs = context.getSharedPreferences("PlasticineSpringFlowersSettingsLicenseCheck", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("LastLicenseCheckResult", licenseResult);
			editor.commit();
		}
		catch (ClassCastException e){}
	}
	
	private void runLicenseCheck()
	{
		checker.checkLicense(callback);
	}
	
	public void release()
	{
		checker.onDestroy();
	}
	
	public void checkLicense()
	{
		runLicenseCheck();
	}
	
	public boolean isLicensed()
	{
		// Only "illegal" counts as unlicensed, so having no stored result, a pending retry or an
		// error all report licensed.
		if(licenseResult.equals("illegal")) return false;
		else return true; 
	}
}
