package unnamed;

/**
 * 可按拼音首字母排序、分组的条目（@好友列表）
 */
public interface SortKeyProvider {
    String getPinyin();
}
