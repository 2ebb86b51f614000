/*
 * Database row for a draft, built either from a DraftSource or from explicit values. Only the
 * annotated fields are stored as columns; state and the plain string fields after it live in
 * memory only. Tags are flattened into one string by StringUtils.join with "#", and a missing
 * music object leaves musicName as "".
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable
public class DraftRow implements Serializable {
	/**
	 * Unique column, so a second row with the same key cannot be inserted.
	 */
	@DatabaseField(unique = true)
	public String key;

	@DatabaseField
	public String title;

	@DatabaseField
	public String description;

	@DatabaseField
	public String musicName;

	@DatabaseField
	public boolean hidden;

	@DatabaseField
	public int version;

	@DatabaseField
	public String coverPath;

	@DatabaseField
	public String musicId;

	@DatabaseField
	public String tagsJoined;
	
	public int state;

	public String id;
	public String scid;
	public String suid;
	public String publisherId;
	public String content;
	public String picUrl;
	public String price;
	public String topics;

	public DraftRow(DraftSource draft) {
		this.key = draft.id;
		this.title = draft.title;
		this.coverPath = draft.coverPath;
		this.musicName = draft.music != null ? draft.music.name : "";
		// state is 0 for a finished draft and 1 otherwise.
		this.state = draft.isFinished() ? 0 : 1;
		if (draft != null && draft.music != null) {
			this.musicId = draft.music.id;
		}
		if (draft != null && draft.tags != null && draft.tags.size() > 0) {
			this.tagsJoined = StringUtils.join(draft.tags, "#", "#");
		}
	}

	public DraftRow() {

	}

	public DraftRow(String key, String title, String description,
			String musicName, boolean hidden, int version, String coverPath,
			String musicId, ArrayList<String> tags) {
		this.key = key;
		this.title = title;
		this.description = description;
		this.musicName = musicName;
		this.hidden = hidden;
		this.version = version;
		this.coverPath = coverPath;
		this.musicId = musicId;
		if (tags != null && tags.size() > 0) {
			this.tagsJoined = StringUtils.join(tags, "#", "#");
		}
		// The unmapped fields mirror the stored ones: id and scid take key, picUrl takes
		// description, price takes coverPath, and topics takes tagsJoined, which stays null for
		// null or empty tags.
		this.id = key;
		this.scid = key;
		this.picUrl = description;
		this.content = musicName;
		this.price = coverPath;
		this.publisherId = musicId;
		this.suid = musicId;
		this.topics = tagsJoined;
	}
}
