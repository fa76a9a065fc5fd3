// Stands in for the minified slf4j API: pa.b_2 is org.slf4j.Logger, cut down to the seven methods
// logging/AndroidLogger implements.
package pa;

public interface b_2 {
    /** warn(format, arg) */
    void a(String format, Object arg);

    /** error(msg) */
    void b(String msg);

    /** error(msg, t) */
    void c(String msg, Throwable t);

    /** info(msg) */
    void d(String msg);

    /** warn(msg) */
    void e(String msg);

    /** warn(format, arg1, arg2) */
    void f(String format, Object arg1, Object arg2);

    /** debug(msg) */
    void g(String msg);
}
