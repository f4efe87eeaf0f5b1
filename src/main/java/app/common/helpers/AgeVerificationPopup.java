/*
 * Shows an OK/Cancel popup asking the customer to confirm their age and reports the answer through
 * Listener. Only acceptance is remembered, as a LocalStorage flag under ACCEPTED_KEY, which
 * shouldShow reads, so after a decline the popup is due again on the next check. Set the listener
 * before show, because each button calls it.
 */
package app.common.helpers;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.fastand.app.R;
import com.qualaro.robin.storage.LocalStorage;
import com.qualaro.widget.other.PopupDialog;

/** Asks the customer to confirm their age, once per device. */
public class AgeVerificationPopup {
    public interface Listener {
        void onAccepted();
        void onDeclined();
    }

    static final String ACCEPTED_KEY = "age_popup_accepted";

    private final Activity activity;
    private Listener listener;

    private AgeVerificationPopup(Activity activity) {
        this.activity = activity;
    }

    public static boolean shouldShow() {
        return !LocalStorage.fetchFlag(ACCEPTED_KEY);
    }

    public static AgeVerificationPopup create(Activity activity, LifecycleOwner owner) {
        return new AgeVerificationPopup(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        PopupDialog dialog = new PopupDialog();
        dialog.setButtonListener(new PopupDialog.ButtonListener() {
            @Override
            public void onPositive() {
                // Saved before the listener runs, so a listener that checks shouldShow already
                // sees false.
                LocalStorage.saveValue(ACCEPTED_KEY, true);
                listener.onAccepted();
            }

            @Override
            public void onNegative() {
                listener.onDeclined();
            }
        });
        dialog.showConfirmation(activity, activity.getString(R.string.age_popup_title), activity.getString(R.string.age_popup_message));
    }
}
