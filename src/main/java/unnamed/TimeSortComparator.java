/*
 * Orders music items by timestamp for the merge task; the outer task is stored but not used.
 */
package unnamed;

import com.yixia.girl.ui.record.xkx.RecommendVoiceListFragment2;

import java.util.Comparator;

public class TimeSortComparator implements Comparator<MusicItem> {
	final RecommendVoiceListFragment2.MergeRecentVoicesTask outer;

	public TimeSortComparator(RecommendVoiceListFragment2.MergeRecentVoicesTask outer) {
		this.outer = outer;
	}

	@Override
	public int compare(MusicItem lhs, MusicItem rhs) {
		return compareByTime(lhs, rhs);
	}

	// newest first
	public int compareByTime(MusicItem his1, MusicItem his2) {
		long tInfo1 = his1.timestamp;
		long tInfo2 = his2.timestamp;
		// For 300 and 300 it returns 0; for 100 and 300 it returns 1, so 300 comes first.
		return tInfo1 > tInfo2 ? -1 : (tInfo1 == tInfo2 ? 0 : 1);
	}
}
