// Stand-in for the Google Mobile Ads SDK (not served here): an error an ad reports.
package com.google.android.gms.ads;

public class AdError {
}
