// Stands in for the minified slf4j API: ra.c_2 is org.slf4j.helpers.MessageFormatter.
package ra;

public class c_2 {
    /**
     * arrayFormat: each "{}" takes the next argument; a Throwable left over as the last argument
     * becomes the tuple's throwable.
     */
    public static a_2 a(String format, Object[] args) {
        if (format == null) {
            return new a_2(null, null);
        }
        StringBuilder out = new StringBuilder();
        int used = 0;
        int from = 0;
        int at;
        while (args != null && used < args.length && (at = format.indexOf("{}", from)) >= 0) {
            out.append(format, from, at).append(args[used++]);
            from = at + 2;
        }
        out.append(format.substring(from));
        Throwable t = null;
        if (args != null && used < args.length && args[args.length - 1] instanceof Throwable) {
            t = (Throwable) args[args.length - 1];
        }
        return new a_2(out.toString(), t);
    }
}
