/*
 * Carries the title, description, link, icon and three visibility flags of a shareable item; every
 * field maps to an ORMLite column and the class is Serializable.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    @DatabaseField
    public String title;

    @DatabaseField
    public String desc;
    @DatabaseField
    public String url;
    @DatabaseField
    public String icon;
    @DatabaseField
    public boolean isHidden;
    @DatabaseField
    public boolean isPrivate;
    @DatabaseField
    public boolean isEnabled;

}
