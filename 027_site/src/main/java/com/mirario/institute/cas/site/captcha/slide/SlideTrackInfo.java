package com.mirario.institute.cas.site.captcha.slide;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The track of the slider a user dragged: the points in the order they were recorded.
 */
@Getter
@Setter
@ToString
public class SlideTrackInfo implements Serializable {

	private static final long serialVersionUID = 3017618815426339128L;

	private List<TrackPoint> trackPoints;

	/**
	 * One point of the track and when it was recorded.
	 */
	@Getter
	@Setter
	@ToString
	public static class TrackPoint implements Serializable {

		private static final long serialVersionUID = -2383924404457620533L;

		private int pointX;
		private int pointY;
		private long pointTimestampMills;

	}

}
