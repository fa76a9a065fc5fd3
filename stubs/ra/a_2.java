// Stands in for the minified slf4j API: ra.a_2 is org.slf4j.helpers.FormattingTuple.
package ra;

public class a_2 {
    private final String message;
    private final Throwable throwable;

    public a_2(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    /** getMessage() */
    public String a() {
        return message;
    }

    /** getThrowable() */
    public Throwable b() {
        return throwable;
    }
}
