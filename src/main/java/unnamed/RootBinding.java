/*
 * Lets code treat any generated binding the same way, through its root view.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/** A view binding: the root view of the layout it was bound to (androidx.viewbinding's role). */
public interface RootBinding {
  @NonNull
  View getRoot();
}
