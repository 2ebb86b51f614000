/*
 * Declares one method through which implementers return a pinyin string.
 */
package unnamed;

public interface SortKeyProvider {
    String getPinyin();
}
