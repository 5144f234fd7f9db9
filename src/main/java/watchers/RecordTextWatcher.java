/*
 * Validates the weight and date fields on each edit and drives OK from them. The editor action
 * reuses OK's enabled state, so typing and the keyboard's done key follow one rule. Both fields
 * are read again on every change, so one instance can watch either field.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Enables the record dialog's OK button only while the weight is a number above zero and a date
 * is set. The keyboard's done action saves when OK is enabled.
 */
public class RecordTextWatcher implements TextWatcher, TextView.OnEditorActionListener {

    private final EditText weightInput;
    private final EditText dateInput;
    private final Button okButton;

    public RecordTextWatcher(EditText weightInput, EditText dateInput, Button okButton) {
        this.weightInput = weightInput;
        this.dateInput = dateInput;
        this.okButton = okButton;
    }

    /**
     * Any text that Float.parseFloat rejects, empty text included, counts as unusable, and so do
     * zero and negative numbers. GoalTextWatcher reuses this check.
     */
    static boolean isUsableWeight(String text) {
        try {
            return Float.parseFloat(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        okButton.setEnabled(isUsableWeight(weightInput.getText().toString()) && dateInput.getText().length() > 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true, consuming the done action, only when it clicked OK. Otherwise false leaves
        // the event to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && okButton.isEnabled()) {
            okButton.performClick();
            return true;
        }
        return false;
    }
}
