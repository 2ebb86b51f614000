/*
 * Throwable whose message is always the fixed string "403".
 */
package unnamed;

public class ForbiddenException extends Throwable {

    @Override
    public String getMessage() {
        return "403";
    }

    private static final long serialVersionUID = 1L;

}
