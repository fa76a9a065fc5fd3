/*
 * Binds view fields by reflection. bind looks for a generated Binder class beside the target's
 * class and hands it the shared ViewFinder. The ViewFinder resolves ids against the source and
 * wraps each view it finds in an Element. The binder classes decide which fields receive which
 * ids; this class only finds and instantiates them.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;
import max.main.View2;

/**
 * Fills a target's view fields through the generated class named "<target class>$MBinder",
 * e.g. LoginActivity$MBinder for a LoginActivity.
 */
public class ViewBinder {

    public interface Binder<T> {
        void bind(ActivityContext context, ViewFinder finder, Object source, T target);
    }

    /**
     * Looks views up in the source: an Activity, a View or a Dialog.
     */
    public static class ViewFinder {

        /**
         * An Element for the view with the id, or null when the source has none.
         */
        public View2 find(ActivityContext context, Object source, int id) {
            View view;
            if (source instanceof Activity) {
                view = ((Activity) source).findViewById(id);
            } else if (source instanceof Dialog) {
                view = ((Dialog) source).findViewById(id);
            } else {
                // A source that is neither an Activity nor a Dialog must be a View, or this cast
                // throws.
                view = ((View) source).findViewById(id);
            }
            // A missing id yields null, not an empty Element.
            return view == null ? null : new Element(view);
        }

        public View2 findView(ActivityContext context, Object source, int id) {
            return find(context, source, id);
        }
    }

    /**
     * Holds no state, so one instance serves every bind call.
     */
    static final ViewFinder finder = new ViewFinder();

    /**
     * Uses the binder of the target's class, or of its nearest superclass that has one; does
     * nothing when none has.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void bind(ActivityContext context, Object source, Object target) {
        // Stops before Object. Example: for B extends A where only A$MBinder exists, B is skipped
        // and A's binder binds the B instance.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            Binder binder;
            try {
                binder = (Binder) Class.forName(type.getName() + "$MBinder").getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                // A binder class that exists but cannot be instantiated, for example one without a
                // no-argument constructor, is an error rather than a skip.
                throw new IllegalStateException(e);
            }
            binder.bind(context, finder, source, target);
            // Only the first binder found runs; binders of further superclasses are not chained.
            return;
        }
    }
}
