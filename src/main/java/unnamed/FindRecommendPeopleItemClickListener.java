/*
 * Opens the MyPage screen for the recommended user whose list index is stored in the clicked
 * view's tag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FragmentFindRecommendPeople;
import com.yixia.girl.ui.my.MyPage;

public class FindRecommendPeopleItemClickListener implements
android.view.View.OnClickListener{
	
	final FragmentFindRecommendPeople people; 
	
	public FindRecommendPeopleItemClickListener(FragmentFindRecommendPeople people){
		this.people = people;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The tag must be an Integer, since a null tag fails on unboxing. Indexes outside 0 to
		// getCount()-1 are ignored, for example 5 when the count is 5.
		int index = (Integer) v.getTag();
		if (index < 0 || index >= people.getCount()) {
			return;
		}
		UserChannels frdData = people.getItem(index);
		if (frdData == null || frdData.user == null) {
			return;
		}
		Intent intent = new Intent(people.getActivity(), MyPage.class);
		intent.putExtra("suid", frdData.user.suid);
		intent.putExtra("nick", frdData.user.nick);
		people.startActivity(intent);
		
	}

}
