package unnamed;

import java.io.Serializable;

/**
 * TypedResponse 列表中的一项
 */
public class TypedItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
