// Stand-in for Google Mobile Ads' AdSize (not served): the sizes the app's ad views ask for.
package com.google.android.gms.ads;

public enum AdSize {
    BANNER, MEDIUM_RECTANGLE
}
