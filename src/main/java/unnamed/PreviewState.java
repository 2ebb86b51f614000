package unnamed;

import java.io.Serializable;

public class PreviewState implements Serializable {

	private static final long serialVersionUID = 1L;
}
