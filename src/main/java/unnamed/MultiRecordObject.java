/*
 * Tracks up to four recorded segments, with a gesture view for each slot in a parallel array
 * indexed 0 to 3. removeSegment, and updateSegment with an empty imagePath, call the view at that
 * index, so gestureViews must be filled first. baseName and suffix are set only by the
 * two-argument constructor.
 */
package unnamed;

import com.yixia.girl.ui.record.view.MultiVideoGestureView;

public class MultiRecordObject {
	public final Segment[] segments = new Segment[4];
	public final MultiVideoGestureView[] gestureViews = new MultiVideoGestureView[4];
	public int count = 0;
	public int currentIndex;
	private String baseName;
	private String suffix;

	public MultiRecordObject() {

	}

	public MultiRecordObject(String baseName, String suffix) {
		this.baseName = baseName;
		this.suffix = suffix;
	}

	/**
	 * The name comes from the current time in milliseconds, so two calls in the same millisecond
	 * give the same name.
	 */
	public String newTimestampName() {
		return FileUtils.joinPath(baseName, String.valueOf(System.currentTimeMillis()));
	}

	public String getOutputFileName() {
		return FileUtils.joinPath(baseName, suffix) + ".mp4";
	}

	public boolean isEmpty() {
		for (int i = 0; i < 4; i++) {
			if (segments[i] != null)
				return false;
		}
		return true;
	}

	public int getMaxDuration() {
		int max = 0;
		// Returns the longest duration, or 0 when all slots are empty; durations 3000, empty, 5000
		// give 5000.
		for (int i = 0; i < 4; i++) {
			if (segments[i] != null && segments[i].duration > max) {
				max = segments[i].duration;
				Logger.debug("[RecordMultiObject]getMaxDuration... duratioin:"
						+ max);
			}
		}
		return max;
	}

	public Segment removeSegment(int index) {
		Segment s = null;
		// An out-of-range index returns null and changes nothing; otherwise the file is deleted
		// and the slot and its view are cleared.
		if (index >= 0 && index < 4) {
			if (segments[index] != null) {
				s = segments[index];
				FileUtils.deleteFile(segments[index].filePath);
			}
			segments[index] = null;
			gestureViews[index].setVideoTemplate(null);
			gestureViews[index].setImagePath(null);
		}
		return s;
	}

	public Segment getSegment(int index) {
		if (index >= 0 && index < 4)
			return segments[index];
		return null;
	}

	public void updateSegment(int index, String imagePath, String videoPath,
			int duration) {
		if (index >= 0 && index < 4) {
			if (StringUtils.isEmpty(imagePath)) {
				segments[index] = null;
				gestureViews[index].setImagePath("");
				return;
			}
			// An existing segment is updated in place; an empty slot gets no new segment, only its
			// view gets the image.
			if (segments[index] != null) {
				segments[index].videoPath = videoPath;
				segments[index].imagePath = imagePath;
				segments[index].duration = duration;
			}
			if (gestureViews[index] != null) {
				gestureViews[index].setImagePath(imagePath);
			}
		}
	}

	public static class Segment {
		public int index;
		public String filePath;
		public String imagePath;
		public int duration;
		public String videoPath;
		transient public String thumbnail;

		public Segment() {

		}

		public Segment(int index, String filePath) {
			this.index = index;
			this.filePath = filePath;
		}

	}
}
