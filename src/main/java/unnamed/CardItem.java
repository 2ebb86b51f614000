/*
 * Response holding a topic detail parsed from the JSON; videos refers to whatever list the
 * inherited items field holds at construction.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class CardItem extends ListResponse<PoChannel> {
	private static final long serialVersionUID = 1L;
	public TopicDetail detail2 = new TopicDetail();
	public List<PoChannel> videos = items;

	public CardItem(JSONObject json) {
		detail2.parseDetail(json);
	}

}
