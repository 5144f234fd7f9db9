/*
 * Handles the positive button of the wipe-data dialog: in a single transaction on the
 * SettingsFragment's Realm it deletes every Weight object and leaves Settings objects untouched.
 */
package app.ui;

import android.content.DialogInterface;

import com.gmail.makasewicz.maciej.model.realm.Weight;

class WipeDataClickListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    WipeDataClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.realm.beginTransaction();
        fragment.realm.allObjects(Weight.class).clear();
        fragment.realm.commitTransaction();
    }
}
