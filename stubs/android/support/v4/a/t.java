package android.support.v4.a;

import android.app.FragmentTransaction;

/** Stand-in for the support library's FragmentTransaction under its shrunk name; hands on to the framework's. */
public class t {
    private final FragmentTransaction transaction;

    t(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace. */
    public t b(int containerId, i fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** replace with a tag. */
    public t b(int containerId, i fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** addToBackStack. */
    public t a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** detach. */
    public t b(i fragment) {
        transaction.detach(fragment);
        return this;
    }

    /** attach. */
    public t c(i fragment) {
        transaction.attach(fragment);
        return this;
    }

    /** remove. */
    public t a(i fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** commit. */
    public int c() {
        return transaction.commit();
    }

    /** commitAllowingStateLoss. */
    public int d() {
        return transaction.commitAllowingStateLoss();
    }
}
