// Stand-in for the Google User Messaging Platform consent SDK (not served here): the consent form. Showing it
// records consent as OBTAINED and calls the dismissed listener, as a form the user answered would.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class ConsentForm {
    private final Context context;

    ConsentForm(Context context) {
        this.context = context;
    }

    /**
     * Shows no form: stores OBTAINED and calls the listener at once with a null error, where the
     * real form waits for the user.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        context.getSharedPreferences(ConsentInformation.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(ConsentInformation.KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
