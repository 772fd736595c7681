package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's GridLayoutManager; the stand-in RecyclerView stacks its rows all the same. */
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
    }
}
