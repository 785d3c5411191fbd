// Stand-in for Play In-App Review (it needs the Play Store app, which this machine lacks): the
// token of one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
