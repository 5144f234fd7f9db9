package com.gmail.makasewicz.maciej.model.backup;

import com.gmail.makasewicz.maciej.model.realm.Weight;

/**
 * A Weight row as written to a backup file.
 */
public class WeightBackup {
    private Long date;
    private Float weight;

    public WeightBackup(Weight weight) {
        this.date = weight.getDate();
        this.weight = weight.getWeight();
    }

    public Long getDate() {
        return this.date;
    }

    public Float getWeight() {
        return this.weight;
    }
}
