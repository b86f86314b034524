// Stand-in for Google Mobile Ads' error; the ad network is not rebuilt.
package com.google.android.gms.ads;

public class AdError {
}
