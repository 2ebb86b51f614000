/*
 * Serializable ORMLite entity whose only column is an id generated by the database.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class PreviewState implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;
}
