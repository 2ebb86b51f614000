/*
 * Layout template made of an int title and a list of slots, each a rectangle given by x, y, width
 * and height, plus an index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MultiTemplate {

	public int title;

	public List<Slot> items = new ArrayList<Slot>();

	public static class Slot {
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
