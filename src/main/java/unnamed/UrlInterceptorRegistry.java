package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class UrlInterceptorRegistry {

  private List<UrlInterceptor> interceptors = new ArrayList<UrlInterceptor>();

  public UrlInterceptorRegistry() {

  }

  public void addInterceptor(UrlInterceptor interceptor) {
    interceptors.add(interceptor);
  }

  // Every interceptor is asked; the url counts as handled if any of them handled it
  public boolean shouldIntercept(Activity activity, WebView view, String url) {

    boolean result = false;
    for (UrlInterceptor interceptor : interceptors) {
      // intercept is evaluated before ||, so every interceptor runs even after one returns true.
      // With none registered, the result is false.
      result = interceptor.intercept(activity, view, url) || result;
    }
    return result;
  }

}
