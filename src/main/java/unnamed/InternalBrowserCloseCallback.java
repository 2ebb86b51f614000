package unnamed;

import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserCloseCallback implements JsHandler{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserCloseCallback(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void handle(String action, JsCallback data) {
		activity.finish();
	}
}
