/*
 * Keeps a local record of which items (scid) each user (suid) has liked, stored as KeyValue rows
 * through an OrmDao. The class offers lookup, add, remove and count, plus a comma-joined list of
 * item ids. isBelowLimit builds on countLikes to cap a user at 20.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public class LikeRecordManager {
	OrmDao<KeyValue> database = new OrmDao<KeyValue>();

	/**
	 * has like record
	 */
	public boolean hasLike(String suid, String scid) {
		HashMap<String, Object> records = new HashMap<String, Object>();
		records.put("suid", suid);
		records.put("scid", scid);
		List<KeyValue> datas = database.queryByConditions(KeyValue.class, records);
		Logger.log("XY", "hasLike size=" + datas.size());
		// Any number of matching rows counts as liked, so duplicate rows still give true.
		if (datas.size() == 0) {
			return false;
		}
		return true;
	}

	/** return true if under the limit of 20 */
	public boolean isBelowLimit(String suid) {
		// For example, 19 likes gives true and 20 gives false.
		return countLikes(suid) < 20;
	}

	public void addLike(String suid, String scid) {
		KeyValue kv = new KeyValue();
		// The user id goes into value and the item id into key; getScidList reads key back as the
		// item id.
		kv.value = suid;
		kv.key = scid;
		database.create2(kv);
	}

	public void removeAllForUser(String suid) {
		HashMap<String, Object> records = new HashMap<String, Object>();
		records.put("suid", suid);
		database.deleteByConditions(KeyValue.class, records);
	}

	public void removeLike(String suid, String scid) {
		HashMap<String, Object> records = new HashMap<String, Object>();
		records.put("suid", suid);
		records.put("scid", scid);
		database.deleteByConditions(KeyValue.class, records);
	}

	public long countLikes(String suid) {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("suid", suid);
		long count = database.countByConditions(KeyValue.class, values);
		return count;
	}

	public String getScidList(String suid) {
		List<KeyValue> datas = database.queryByField(KeyValue.class, "suid", suid);
		String scidlist = "";
		if (datas != null && datas.size() != 0) {
			StringBuffer sb = new StringBuffer();
			for (int n = 0; n < datas.size(); n++) {
				sb.append(datas.get(n).key).append(",");
			}
			// Drops the trailing comma, so items 5 and 9 give "5,9". No rows gives "" rather than
			// null.
			sb.deleteCharAt(sb.length() - 1);
			Logger.log("XY", "sb.toString=" + sb.toString());
			scidlist = sb.toString();
		}
		return scidlist;
	}
}
