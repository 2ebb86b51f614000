/*
 * A serializable pair of an enabled flag and a name.
 */
package unnamed;

import java.io.Serializable;

public class Setting implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public boolean enabled;
	public String name;
	
}
