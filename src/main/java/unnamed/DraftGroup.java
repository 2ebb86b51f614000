/*
 * Serializable page of draft entries, with a key, total count and page number.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class DraftGroup implements Serializable {
	public String key;
	public int total;
	public ArrayList<DraftEntry> entries;
	public int page;
}
