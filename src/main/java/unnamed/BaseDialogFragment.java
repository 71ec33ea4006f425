package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * A screen DialogActivity hosts (named by its _class_name extra). Its arguments are
 * _system_widget_id, _serial_id and _extras (a WidgetConfig string holding every extra of the
 * intent). getTheme() is the activity's theme, 0 for DialogActivity's own.
 */
public class BaseDialogFragment extends DialogFragment {
}
