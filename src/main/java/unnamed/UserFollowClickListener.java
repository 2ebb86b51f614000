/*
 * Click handler that bindUserRelation attaches to a user follow button; it reports the click to
 * the event tracer, then runs onUserFollowClicked with the captured context, callback and user.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class UserFollowClickListener implements View.OnClickListener {
  UserFollowClickListener(Context context, ResultCallback relationListener, User user) {
    this.context = context;
    this.relationListener = relationListener;
    this.user = user;
  }

  final Context context;

  final ResultCallback relationListener;

  final User user;

  @Override
  public void onClick(View v) {
    NBSEventTrace.onClickEvent(v);
    RelationButtonBinder.onUserFollowClicked(context, relationListener, user);
  }
}
