/*
 * Holds the list of HTTP stream entries, which starts as an empty list, so the getter returns a
 * list rather than null unless the setter is passed null.
 */
package com.mitenix.android.DataObjects;

import java.util.ArrayList;

public class VideoFeedConfResponse {
	private ArrayList<VideoFeedConfDetails> streamsHttp = new ArrayList<VideoFeedConfDetails> ();

	public ArrayList<VideoFeedConfDetails> getStreamsHttp() {
		return streamsHttp;
	}

	public void setStreamsHttp(ArrayList<VideoFeedConfDetails> streamsHttp) {
		this.streamsHttp = streamsHttp;
	}

	@Override
	public String toString() {
		return "VideoFeedConfResponse [streamsHttp=" + streamsHttp + "]";
	}

}
