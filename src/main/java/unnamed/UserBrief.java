/*
 * Stores a minimal, ORMLite-persisted view of a user, namely suid, icon and verification flags,
 * tagged with the ownerId passed in when built from JSON.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <p>
 * 用户的简要信息
 *
 */
@DatabaseTable
public class UserBrief implements Serializable {
    private static final long serialVersionUID = 1L;

    public UserBrief() {
    }

    public UserBrief(JSONObject json, String ownerId) {
        this.ownerId = ownerId;
        this.suid = json.optString("suid");
        this.icon = json.optString("icon");
        this.verified = json.optBoolean("v");
        this.orgV = json.optInt("org_v");
    }

    @Override
    public boolean equals(Object o) {
        // Matches on suid alone; the argument must be a UserBrief and this suid non-null,
        // otherwise a ClassCastException or NullPointerException is thrown.
        return this.suid.equals(((UserBrief) o).suid);
    }

    @DatabaseField
    public String ownerId;

    @DatabaseField
    public String suid;

    @DatabaseField
    public String icon;

    @DatabaseField
    public boolean verified;

    @DatabaseField
    public int orgV; //官方认证
}
