/*
 * Holds one serializable page of PasterInfo clips with its title, paging counters and read-state
 * counts.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class PasterSortInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String desc;
	public int page;
	public int pageSize;
	public int total;

	public ArrayList<PasterInfo> clips;

	public String id;
	public int readState;
	public int newCount;
}
