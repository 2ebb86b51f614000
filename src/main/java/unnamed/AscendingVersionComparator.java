/*
 * Orders MusicItem objects by sortKey from smallest to largest; loadThemeListByType uses it for
 * music-video lists.
 */
package unnamed;

import java.util.Comparator;

/**
 * 按 sortKey 升序排列
 */
final class AscendingVersionComparator implements Comparator
{
    public int compare(Object object1, Object object2)
    {
        return compareVersionAsc((MusicItem)object1, (MusicItem)object2);
    }

    /**
     * 升序比较两个版本
     * @param version1
     * @param version2
     * @return -1 0 1
     */
    public int compareVersionAsc(MusicItem version1, MusicItem version2)
    {
        long a=version1.sortKey;
        long b=version2.sortKey;
        // Compares rather than subtracting, since a long difference cast to int could overflow;
        // for example 5 against 9 gives -1.
        if(a<b)return -1;
        if(a==b)return 0;
        else    return  1;
    }

}
