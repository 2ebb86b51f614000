/*
 * Serializable record holding two sets of fields for the same data: raw ones filled from input and
 * alias ones used elsewhere. applyDetail copies raw values into the aliases and builds a User from
 * the raiser. isFinished reads status, which applyDetail overwrites with displayStatus.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DraftSource implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String srwid;
	public String title;
	public String desc;
	public String description;
	public long startTime;
	public String endTime;
	public long timeRemains;
	public long remainTime;
	public Long remainingTime = 0L;
	public String totalBonus;
	public String bounty;
	public int displayStatus;
	public int status;
	public int myVideoCnt;
	public int myVideoCount;
	public int totalVideoCnt;
	public int videoCount;
	public String coverMedium;
	public String coverBig;
	public String coverUrl;
	public String coverPath;
	public ArrayList<String> topicInfo;
	public ArrayList<String> topics;
	public List<String> tags;
	public MusicItem music;
	public DraftExtra raiser;
	public User user;
	public User creator;

	public boolean isFinished() {
		return status == 0;
	}

	public void applyDetail() {
		id = srwid;
		title = desc;
		description = desc;
		bounty = totalBonus;
		// Prefers the big cover and falls back to the medium one when the big URL is null or
		// empty.
		coverUrl = StringUtils.isNotEmpty(coverBig) ? coverBig : coverMedium;
		topics = topicInfo;
		remainTime = timeRemains;
		remainingTime = timeRemains;
		status = displayStatus;
		myVideoCount = myVideoCnt;
		videoCount = totalVideoCnt;
		// Without a raiser, user and creator keep their earlier values; with one, both point to
		// the same new User.
		if (raiser != null) {
			raiser.bindDisplay();
			user = new User();
			user.suid = raiser.suid;
			user.loginName = raiser.loginName;
			user.nick = raiser.nick;
			user.icon = raiser.icon;
			user.oldIcon = raiser.oldIcon;
			user.verified = raiser.verified;
			user.orgV = raiser.orgV;
			user.talentName = raiser.talentName;
			creator = user;
		}
	}
}
