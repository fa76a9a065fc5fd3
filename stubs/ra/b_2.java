// Stands in for the minified slf4j API: ra.b_2 is org.slf4j.helpers.MarkerIgnoringBase; b is its name.
package ra;

public abstract class b_2 implements pa.b_2 {
    protected String b;
}
