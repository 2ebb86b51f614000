/*
 * Orders music items by timestamp with the newest first; the outer task passed in is kept but
 * never used.
 */
package unnamed;

import com.yixia.girl.ui.record.xkx.RecommendVoiceListFragment2;

import java.util.Comparator;

public class RecentFirstSortComparator implements Comparator<MusicItem> {
	final RecommendVoiceListFragment2.LoadVoicesTask outer;

	public RecentFirstSortComparator(RecommendVoiceListFragment2.LoadVoicesTask outer) {
		this.outer = outer;
	}

	@Override
	public int compare(MusicItem lhs, MusicItem rhs) {
		return compareByTime(lhs, rhs);
	}

	public int compareByTime(MusicItem his1, MusicItem his2) {
		long tInfo1 = his1.timestamp;
        long tInfo2 = his2.timestamp;
		// Timestamps 200 and 100 give -1, so 200 sorts first; comparing the values directly avoids
		// the overflow that subtracting longs could cause.
		return tInfo1 > tInfo2 ? -1 : (tInfo1 == tInfo2 ? 0 : 1);
	}
}
