/*
 * Activity with no screen of its own: on creation it has PromoHelper show the rate notification,
 * then finishes at once.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.app.Activity;
import android.os.Bundle;

public class KMpromoNotificationByAlarm extends Activity {
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        PromoHelper.showRateNotification(this);
        this.finish();
	}
}
