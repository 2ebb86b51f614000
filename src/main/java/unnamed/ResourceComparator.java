/*
 * Orders CachedUser objects by their pinyin strings via PinyinUtils.compareSafely; compare casts
 * both arguments, so other types throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class ResourceComparator implements Comparator {
	ResourceComparator() {
	}

	public int comparePinyin(CachedUser cachedUser, CachedUser resource2) {
		return PinyinUtils.compareSafely(cachedUser.getPinyin(), resource2.getPinyin());
	}

	@Override
	public int compare(Object obj, Object obj2) {
		return comparePinyin((CachedUser) obj, (CachedUser) obj2);
	}
}
