/*
 * Orders MusicItem objects by sortKey from largest to smallest, so 9 comes before 5;
 * loadThemeListByType uses it for voice lists.
 */
package unnamed;

import java.util.Comparator;

/**
 * 按 sortKey 降序排列
 */
final class DescendingVersionComparator implements Comparator
{
    public int compare(Object object1, Object object2)
    {
        return compareVersionDesc((MusicItem)object1, (MusicItem)object2);
    }

    public int compareVersionDesc(MusicItem version1, MusicItem version2)
    {
        long a=version1.sortKey;
        long b=version2.sortKey;
        if(a<b)return 1;
        if(a==b)return 0;
        else    return -1;
    }

}
