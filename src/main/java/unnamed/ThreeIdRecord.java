/*
 * Serializable record of three int columns persisted through ORMLite annotations.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ThreeIdRecord implements Serializable {

	private static final long serialVersionUID = 6344898161555655130L;
	
	@DatabaseField
	public int first;
	
	@DatabaseField
	public int second;
	
	@DatabaseField
	public int third;
}
