// Stands in for Play Core's ReviewInfo (there is no store here, so none is ever handed out).
package com.google.android.play.core.review;

public class ReviewInfo {
}
