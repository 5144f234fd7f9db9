/*
 * A Realm-stored weight entry with a note and a date kept as a Long. The reminder receiver formats
 * this Long as epoch milliseconds to decide whether an entry falls on today.
 */
package com.gmail.makasewicz.maciej.model.realm;

import io.realm.RealmObject;

public class Weight extends RealmObject {
    private Long date;
    private String note;
    private Float weight;

    public Long getDate() {
        return this.date;
    }

    public String getNote() {
        return this.note;
    }

    public Float getWeight() {
        return this.weight;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }
}
