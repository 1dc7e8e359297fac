// Stand-in for the Google Mobile Ads SDK (not served here): an error reported when an ad fails to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
