/*
 * Serializable pair of ints mapped through ORMLite annotations, with left stored in the column
 * "categoryId".
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class IdPair implements Serializable {

	private static final long serialVersionUID = 6344898161555655130L;
	
	@DatabaseField(columnName = "categoryId")
	public int left;
	
	@DatabaseField
	public int right;
}
