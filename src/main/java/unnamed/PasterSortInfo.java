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

	/** 分类 id、是否已读(1 已读)、新贴纸数量 */
	public String id;
	public int readState;
	public int newCount;
}
