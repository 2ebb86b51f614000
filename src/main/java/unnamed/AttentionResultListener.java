/*
 * Result callback for the attention fragment that runs searchKeyword again with the suid of the
 * stored channel user.
 */
package unnamed;

import com.yixia.girl.ui.message.FragmentMessageAttention;

public class AttentionResultListener implements ResultCallback {
	final FragmentMessageAttention target;
	public AttentionResultListener(FragmentMessageAttention target) {
		this.target = target;
	}

	@Override
	public void onResult(int requestCode, int resultCode, Object data, String extra) {
		// Only request code 1 with a result code other than -1 triggers this, and only when
		// channelInfo holds a non-empty suid.
		if (resultCode != -1
				&& requestCode == 1) {
			if (target.channelInfo != null && StringUtils.isNotEmpty(target.channelInfo.suid)) {
				FragmentMessageAttention.searchKeyword(target, target.channelInfo.suid);
			}
		}
	}

}
