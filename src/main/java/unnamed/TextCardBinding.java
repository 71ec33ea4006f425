package unnamed;

import androidx.fragment.app.Fragment;

/** The design page of CardTextWidget. */
public class TextCardBinding extends Fragment {
}
