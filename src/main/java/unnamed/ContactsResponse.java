/*
 * Paged list of ContactEntry items that also carries a User in contact, which the JSON constructor
 * leaves unset.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class ContactsResponse extends PagedResponse<ContactEntry> implements Serializable {
	private static final long serialVersionUID = 1;
	public User contact;

	public ContactsResponse() {
	}

	public ContactsResponse(JSONObject jSONObject) {
		super(jSONObject);
	}
}
