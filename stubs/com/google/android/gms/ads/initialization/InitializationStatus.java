// Stands in for Google Mobile Ads' InitializationStatus (no ad ever loads here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
