/*
 * Gives a fragment a name that setName stores in a field visible to this package.
 */
package max.main.android.fragment;

import androidx.fragment.app.Fragment;

/**
 * A fragment that carries the class name it was created from (tab items create them by name).
 */
public class NamedFragment extends Fragment {

    String name;

    public void setName(String name) {
        this.name = name;
    }
}
