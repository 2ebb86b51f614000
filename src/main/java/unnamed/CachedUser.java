/*
 * Holds a slim database copy of a User's identity fields plus a pinyin first-letter sort key,
 * which getPinyin exposes for SortKeyProvider ordering. Equality and hashing both use only nick,
 * so two entries with the same nick but different suid count as the same.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CachedUser implements SortKeyProvider, Serializable {
    public CachedUser() {
    }

    /**
     * Copies identity fields from a non-null User and derives pinyin from its nick.
     */
    public CachedUser(User friend) {
        this.suid = friend.suid;
        this.nick = friend.nick;
        this.icon = friend.icon;
        this.verified = friend.verified;
        this.orgV = friend.orgV;
        this.pinyin = PinyinUtils.getFirstLetter(friend.nick);
    }

    @Override
    public int hashCode() {
        // A null nick hashes to 31; any other nick hashes to its String hash plus 31.
        int result = nick == null ? 0 : nick.hashCode();
        result += 31;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass())
            return false;
        return nick != null && nick.equals(((CachedUser) obj).nick);
    }

    private static final long serialVersionUID = -8891384233647669620L;

    @DatabaseField
    public long rowId;

    @DatabaseField(unique = true)
    public String suid;
    @DatabaseField
    public String nick;
    @DatabaseField
    public String icon;
    @DatabaseField
    public boolean verified;
    public int orgV;

    @DatabaseField
    public String pinyin;
    public int sortIndex;
    public boolean isSelected;

    @Override
    public String getPinyin() {
        return pinyin;
    }
}
