package com.garmelio.kolesov.plasticinespringflowers;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows no screen: opens the promo link and finishes at once.
 */
public class KMpromoNotification extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PromoHelper.openPromoLink(this);
		finish();
	}

}
