package watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables the goal dialog's OK button for a goal above zero, or for an empty field, which clears
 * the goal.
 */
public class GoalTextWatcher implements TextWatcher {

    private final EditText weightInput;
    private final Button okButton;

    public GoalTextWatcher(EditText weightInput, Button okButton) {
        this.weightInput = weightInput;
        this.okButton = okButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        okButton.setEnabled(weightInput.getText().length() == 0 || RecordTextWatcher.isUsableWeight(weightInput.getText().toString()));
    }
}
