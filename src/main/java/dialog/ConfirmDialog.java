/*
 * Namespace for the no-argument click callback that dialog buttons use.
 */
package dialog;

/**
 * Holder of the button listener taken by ActivityContext.alert and confirm; the dialog itself is
 * ui.dialog.AlertDialog2.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onClick();
    }
}
