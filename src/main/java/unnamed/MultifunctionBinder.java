package unnamed;

/** The design page of the switch panel: the 2x2 system panel's items. */
public class MultifunctionBinder extends SystemPanelStyleFragment {
}
