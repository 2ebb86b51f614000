/*
 * Validates and submits the feedback form. A click is ignored while a submission is in progress,
 * and a missing network shows an error toast. Otherwise the content and contact are read, the
 * keyboard is hidden, and the checks below run. Only then does a SubmitFeedbackTask receive
 * content, attachment text and contact, in that order.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.FeedbackActivity;
import com.yixia.girl.utils.RegexUtil;
import com.yixia.star.R;

public class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (FeedbackActivity.isSubmitting(activity)) {
            return;
        } else {
            if (!NetworkUtils.isAnyNetworkConnected(activity)) {
                CustomToast.showNetworkError();
                return;
            } else {
                String content = FeedbackActivity.getContentInput(activity).getText().toString();
                String contact = FeedbackActivity.getEmailInput(activity).getText().toString().trim();
                activity.hideSoftInput();
                // Either typed content or non-empty attachment text is enough; only when both are
                // empty does submission stop with a toast.
                if (StringUtils.isEmpty(content) && FeedbackActivity.getAttachmentText(activity).length() <= 0) {
                    ToastHelper.showShortToastTextInContext(activity, activity.getString(R.string.feedback_content_not_null));
                    return;
                }
                // An empty contact is allowed. A non-empty one must pass the email check or the
                // phone check, or an error toast appears and nothing is sent.
                if (!StringUtils.isEmpty(contact) && !RegexUtil.isValidEmail(contact) && !RegexUtil.isValidPhone(contact)) {
                    ToastHelper.showShortToastInContext(activity, R.string.email_format_error);
                    return;
                } else {
                    (activity.new SubmitFeedbackTask(null)).execute(new String[]{
                        content, FeedbackActivity.getAttachmentText(activity).toString(), contact
                    });
                    return;
                }
            }
        }
    }
}
