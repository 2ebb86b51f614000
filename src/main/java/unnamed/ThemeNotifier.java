/*
 * Holds a nested listener type that only stores a target object.
 */
package unnamed;

public class ThemeNotifier {

    public static class ThemeListener {
        public final Object target;

        public ThemeListener(Object target) {
            this.target = target;
        }
    }
}
