/*
 * Serializable base type with a fixed serialVersionUID and no fields.
 */
package unnamed;

import java.io.Serializable;

public class TypedItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
