/*
 * The root object that Gson serialises in DataManager.createBackup. Its two lists become the
 * weights and settings arrays of the JSON file, named after the fields.
 */
package com.gmail.makasewicz.maciej.model.backup;

import java.util.List;

/**
 * Everything a backup file holds: every weight and every setting.
 */
public class Backup {
    private List<WeightBackup> weights;
    private List<SettingsBackup> settings;

    public Backup(List<WeightBackup> weights, List<SettingsBackup> settings) {
        this.weights = weights;
        this.settings = settings;
    }

    public List<WeightBackup> getWeights() {
        return this.weights;
    }

    public List<SettingsBackup> getSettings() {
        return this.settings;
    }
}
