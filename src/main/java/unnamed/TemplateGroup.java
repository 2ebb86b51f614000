/*
 * Groups a count with a list of items, each a latitude and longitude bounding box plus a level.
 */
package unnamed;

import java.util.ArrayList;

public class TemplateGroup {

	public int count;

	public ArrayList<TemplateItem> points;

	public static class TemplateItem {
		public double minLat;
		public double minLng;
		public double maxLat;
		public double maxLng;
		public int level;
	}
}
