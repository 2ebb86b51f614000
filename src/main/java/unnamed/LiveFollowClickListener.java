/*
 * Click handler that bindLiveRelation attaches to a live follow button; it reports the click to
 * the event tracer, then hands the captured context, callback and live info to
 * onLiveFollowClicked.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class LiveFollowClickListener implements View.OnClickListener {
  LiveFollowClickListener(Context context, ResultCallback listener, LiveInfo liveInfo) {
    this.context = context;
    this.listener = listener;
    this.liveInfo = liveInfo;
  }

  final Context context;

  final ResultCallback listener;

  final LiveInfo liveInfo;

  @Override
  public void onClick(View v) {
    NBSEventTrace.onClickEvent(v);
    RelationButtonBinder.onLiveFollowClicked(context, listener, liveInfo);
  }
}
