/*
 * Link span for one @name. A click tags the source TextView with the name and, when a context is
 * present, opens MyPage with the name, '@' removed and trimmed, as the "nick" extra. It draws in a
 * fixed color parsed from a hex string, with no underline.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.MyPage;

/**
 * 微博中@某人时的超链接类型
 */
final class MentionSpan extends ClickableSpan {
	final TextView textView;
	final String nick;
	final Context context;

	MentionSpan(TextView textView, String nick, Context context) {
		this.textView = textView;
		this.nick = nick;
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		// The click goes to the tracing hook before any other work.
		NBSEventTrace.onClickEvent(widget);
		if (textView != null) {
			textView.setTag(nick);
		}
		if (context != null) {
			Logger.log("[FragmentDetail]nick:" + nick.replace("@","").trim());

			Logger.debug("FragmentDetail @ user = " + nick);
			Intent intent = new Intent(context, MyPage.class);
        	intent.putExtra("nick", nick.replace("@","").trim());
            context.startActivity(intent);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#ff7b4d"));
		ds.setUnderlineText(false);
	}
}
