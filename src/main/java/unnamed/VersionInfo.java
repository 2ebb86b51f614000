/*
 * A serializable record of public fields, which callers fill and read directly.
 */
package unnamed;

import java.io.Serializable;

public class VersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int status;
	public boolean force;
	public String location;
	public String msg;
	public int ver;
	public String text;
	public boolean debug;
	public String message;
}
