package unnamed;

/**
 * 主题事件的接收者（CallbackRunnable 通知它）
 */
public class ThemeNotifier {

    public static class ThemeListener {
        public final Object target;

        public ThemeListener(Object target) {
            this.target = target;
        }
    }
}
