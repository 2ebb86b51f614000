/*
 * Serializable user record built from raw fields. bindDisplay copies nick, verified and orgV into
 * nickname, isCelebrity and verifiedType, which keep their defaults until it is called.
 */
package unnamed;

import java.io.Serializable;

public class DraftExtra implements Serializable {
	private static final long serialVersionUID = 1L;

	public String suid;
	public String loginName;
	public String nick;
	public String icon;
	public String oldIcon;
	public boolean verified;
	public int orgV;
	public String topNum;
	public String info;
	public String status;
	public String gold;
	public String talentV;
	public String talentName;

	public CharSequence nickname;
	public boolean isCelebrity;
	public int verifiedType;

	public void bindDisplay() {
		nickname = nick;
		isCelebrity = verified;
		verifiedType = orgV;
	}
}
