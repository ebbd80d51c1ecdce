// Stands in for Google Mobile Ads' AdError (no ad ever loads here).
package com.google.android.gms.ads;

public class AdError {
}
