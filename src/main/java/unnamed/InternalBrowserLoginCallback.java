package unnamed;

import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserLoginCallback implements JsHandler{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserLoginCallback(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void handle(String action, JsCallback data) {
		SessionHelper.startLoginForResult(InternalBrowserActivity.getActivityContext(activity), 201);
	}
}
