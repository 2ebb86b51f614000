/*
 * Serializable holder for a group of music items with name, cover URL, sort order and id; checked
 * starts as false.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class MusicGroupInfo implements Serializable {

	private static final long serialVersionUID = 6344898161555655130L;

	public String groupName;

	public String coverUrl;

	public int sortOrder;

	public ArrayList<MusicItem> musics;

	public int groupId;

	public boolean checked = false;
}
