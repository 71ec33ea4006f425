/*
 * Wraps one FragmentTransaction begun at construction: add calls chain on it and commit applies
 * them all. A transaction may be committed only once, so each builder serves one commit.
 */
package unnamed;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** One fragment transaction, built step by step. */
public class FragmentTransactionBuilder {
    private final FragmentTransaction transaction;

    public FragmentTransactionBuilder(FragmentManager manager) {
        transaction = manager.beginTransaction();
    }

    public FragmentTransactionBuilder add(@IdRes int containerId, Fragment fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    public void commit() {
        transaction.commit();
    }
}
