/*
 * Serializable plain holder for one draft's text, media paths, location, topic, status, tags and
 * creation time, with no database annotations.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class DraftEntry implements Serializable {
	public String name;
	public String author;
	public String text;
	public String coverPath;
	public String musicPath;
	public String location;
	public String topic;
	public int status;
	public DraftExtra extra;
	public ArrayList<String> tags;
	public long createdAt;
	public String subtitle;
}
