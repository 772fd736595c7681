package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's DrawerLayout: a FrameLayout whose children with a
 * layout_gravity are drawers, hidden until opened and shown over the content when open.
 */
public class DrawerLayout extends FrameLayout {
    /** DrawerListener under its shrunk name. */
    public interface c_2 {
        /** onDrawerSlide. */
        void a(View drawerView, float slideOffset);

        /** onDrawerOpened. */
        void a(View drawerView);

        /** onDrawerClosed. */
        void b(View drawerView);

        /** onDrawerStateChanged. */
        void a(int newState);
    }

    private final List<c_2> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            if (isDrawer(getChildAt(index), -1)) {
                getChildAt(index).setVisibility(GONE);
            }
        }
    }

    /** addDrawerListener. */
    public void a(c_2 listener) {
        listeners.add(listener);
    }

    /** closeDrawers. */
    public void b() {
        for (int index = 0; index < getChildCount(); index++) {
            if (isDrawer(getChildAt(index), -1)) {
                close(getChildAt(index));
            }
        }
    }

    /** openDrawer(gravity). */
    public void e(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() != VISIBLE) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            for (c_2 listener : listeners) {
                listener.a(drawer, 1f);
                listener.a(drawer);
            }
        }
    }

    /** closeDrawer(gravity). */
    public void f(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null) {
            close(drawer);
        }
    }

    /** isDrawerOpen(gravity). */
    public boolean g(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    private void close(View drawer) {
        if (drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(GONE);
            for (c_2 listener : listeners) {
                listener.a(drawer, 0f);
                listener.b(drawer);
            }
        }
    }

    private View findDrawer(int gravity) {
        for (int index = 0; index < getChildCount(); index++) {
            if (isDrawer(getChildAt(index), gravity)) {
                return getChildAt(index);
            }
        }
        return null;
    }

    /** A drawer is a child with a layout_gravity; -1 matches any drawer. */
    private static boolean isDrawer(View child, int gravity) {
        int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return childGravity != LayoutParams.UNSPECIFIED_GRAVITY && (gravity == -1 || childGravity == gravity);
    }
}
