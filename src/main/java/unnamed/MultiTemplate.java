package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 多段合拍的画面模板：title 为分段数量，items 为每一段在画面中的位置(比例，0-1)
 */
public class MultiTemplate {

	/** 分段数量 */
	public int title;

	public List<Slot> items = new ArrayList<Slot>();

	public static class Slot {
		/** 在模板中的序号 */
		public int index;
		public float x;
		public float y;
		public float width;
		public float height;

		public Slot(float x, float y, float width, float height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}
}
