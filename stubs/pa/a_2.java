// Stands in for the minified slf4j API: pa.a_2 is org.slf4j.ILoggerFactory (only what logging/* uses).
package pa;

public interface a_2 {
    /** getLogger(name) */
    b_2 a(String name);
}
