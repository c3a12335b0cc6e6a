package com.mitenix.android.DataObjects;

/**
 * One HTTP stream entry of a video feed configuration.
 */
public class VideoFeedConfDetails {
}
