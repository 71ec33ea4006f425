package unnamed;

import androidx.fragment.app.Fragment;

/** The design page of ChipTextWidget. */
public class ChipTextBinding extends Fragment {
}
