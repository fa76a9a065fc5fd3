/*
 * Singleton that builds objects from class names at run time.
 */
package helper;

/**
 * Creates objects by class name (UtilHolder's reflect()).
 */
public class ReflectHelper {

    private static final ReflectHelper instance = new ReflectHelper();

    public static ReflectHelper getInstance() {
        return instance;
    }

    /**
     * A new instance of the named class through its no-argument constructor, or null when the
     * class is missing, cannot be created or is not a type.
     */
    public <T> T newInstance(Class<T> type, String className) {
        try {
            // Needs an accessible no-argument constructor; a private one, or an exception thrown
            // by the constructor, ends in the catch and gives null.
            Object object = Class.forName(className).getDeclaredConstructor().newInstance();
            // The type check returns null for an object of the wrong type instead of throwing a
            // ClassCastException.
            return type.isInstance(object) ? type.cast(object) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
