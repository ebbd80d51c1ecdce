// Stands in for Google Mobile Ads' LoadAdError: what every load reports, as no ad ever loads here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
