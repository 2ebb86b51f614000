package unnamed;

import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserModeCallback implements JsHandler{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserModeCallback(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void handle(String action, JsCallback data) {
		activity.showListDialog(1);
	}

}
