/*
 * Pairs a FeedCategory with its index, a position and an icon resource id.
 */
package unnamed;

public class CategoryItem {
	public FeedCategory category;
	public int index;
	public int position;
	public int iconRes;
	
	public CategoryItem(int index, FeedCategory category) {
		this.index = index;
		this.category = category;
	}

	
	/**
	 * Two items with the same categoryId are equal regardless of index, position or icon.
	 */
	@Override
	public boolean equals(Object o) {
		return this.category.categoryId == ((CategoryItem)o).category.categoryId;
	}


	public void setExtra(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
}
