/*
 * Keeps a view's height equal to the bottom of the window's visible frame, so the view shrinks
 * when the soft keyboard covers part of the window and grows back when it closes. attach registers
 * a global layout listener, which compares the visible bottom with the last value applied and
 * changes the layout only when it differs.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class SoftInputResizer
{
    private View view;
    private ViewGroup.LayoutParams layoutParams;
    private int previousHeight;

    public static void attach( View mainLayout )
    {
        // The instance stays reachable through the listener on the view tree, and attach returns
        // nothing that could remove it.
        new SoftInputResizer( mainLayout );
    }

    private SoftInputResizer( View view )
    {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                adjustLayout();
            }
        } );
        // The view must already have layout params, meaning it is in a parent, before the first
        // layout pass; adjustLayout writes to them.
        this.layoutParams = this.view.getLayoutParams();
    }

    private int getVisibleBottom()
    {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame( r );

        // bottom is in window coordinates, for example 2000 with the keyboard hidden and 1200 when
        // the keyboard covers 800 pixels. Using it as a height assumes the view starts at the top
        // of the window.
        return r.bottom;
    }

    private void adjustLayout()
    {
        int currentHeight = getVisibleBottom();
        // previousHeight starts at 0, so the first layout pass always applies the height.
        if( currentHeight != previousHeight )
        {
            layoutParams.height = currentHeight;
            view.requestLayout();
            previousHeight = currentHeight;
        }
    }
}
