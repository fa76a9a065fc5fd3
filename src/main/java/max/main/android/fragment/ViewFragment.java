/*
 * Builds a fragment's content inside a FrameLayout that the fragment owns, either at once or only
 * when the user first sees the fragment. onCreateView makes the container and, when
 * getLazyLoadingLayout returns an id above 0, inflates that placeholder into it. Otherwise
 * onViewCreated builds the main view straight away. Resume, pause, the user-visible hint and hide
 * changes all go through checkUserVisible. It compares the current state with the last one
 * recorded and, on a change, builds the main view if needed and raises the visible or invisible
 * callbacks. Subclasses override onCreateElement and usually call setMainElement there to replace
 * the container's content.
 */
package max.main.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import max.main.ActivityContext;
import max.main.View2;

/**
 * Fragment whose main view is built in onCreateElement. With a lazy-loading layout, that layout
 * is shown first and the main view is built when the fragment first becomes visible to the user;
 * otherwise it is built as soon as the fragment's view exists.
 */
public class ViewFragment extends NamedFragment {

    /**
     * Created in onAttach, so it is null before the fragment is attached; setMainElement uses it
     * to wrap the root it reports.
     */
    protected ActivityContext activityContext;

    /**
     * Root view returned from onCreateView; it stays null until then, and checkUserVisible counts
     * a null container as not visible.
     */
    FrameLayout container;

    /**
     * Limits onCreateElement to once per view; onCreateView resets it, so a recreated view is
     * built again.
     */
    boolean elementCreated = false;

    /**
     * Never reset, so onFirstUserVisible runs once for the life of the fragment instance, even
     * when its view is recreated.
     */
    boolean firstVisible = true;

    /**
     * Last visibility reported to the callbacks; repeated calls with the same state fire nothing.
     */
    boolean userVisible = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityContext = new ActivityContext(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        elementCreated = false;
        // An id above 0 selects lazy mode, and its layout stays in the container until
        // setMainElement clears it.
        if (getLazyLoadingLayout() > 0) {
            inflater.inflate(getLazyLoadingLayout(), container, true);
        }
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must mirror the check in onCreateView: with no placeholder the main view is built here,
        // before the fragment is visible.
        if (getLazyLoadingLayout() <= 0) {
            createElement();
        }
    }

    void createElement() {
        // Setting the flag before the call keeps a re-entrant createElement from building twice.
        if (!elementCreated) {
            elementCreated = true;
            onCreateElement();
        }
    }

    /**
     * Builds the main view, normally through setMainElement.
     */
    protected void onCreateElement() {
    }

    /**
     * Replaces this fragment's view content with the layout, fading it in when animated, then
     * reports the layout's root.
     */
    public void setMainElement(int layoutRes, boolean animated, ViewCreatedListener listener) {
        // Clears the placeholder or an earlier main view, so the container always holds one child.
        container.removeAllViews();
        // Inflating without attaching keeps main as the layout's own root; attaching would return
        // the container instead.
        View main = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        container.addView(main);
        if (animated) {
            // Starts fully transparent and fades to opaque over 300 ms.
            main.setAlpha(0f);
            main.animate().alpha(1f).setDuration(300);
        }
        if (listener != null) {
            listener.onViewCreated(activityContext.element(main));
        }
    }

    /**
     * The placeholder layout shown until the fragment is first visible; 0 builds the main view at
     * once.
     */
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkUserVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkUserVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkUserVisible();
    }

    /**
     * Visible means resumed, not hidden and the current page of its pager. On becoming visible the
     * main view is built if it is not yet, and the first time onFirstUserVisible runs before
     * onUserVisible.
     */
    void checkUserVisible() {
        // The container check holds back calls made before onCreateView, such as an early
        // setUserVisibleHint; onResume checks again once the view exists.
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && container != null;
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        // Example for a lazy fragment: the first onResume turns false into true, builds the main
        // view, then calls onFirstUserVisible and onUserVisible. onPause turns it back and calls
        // onUserInvisible. The next resume calls only onUserVisible.
        if (visible) {
            createElement();
            if (firstVisible) {
                firstVisible = false;
                onFirstUserVisible();
            }
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    public interface ViewCreatedListener {
        void onViewCreated(View2 root);
    }
}
