/*
 * A Realm-stored settings record that pairs a string key with typed value slots for a boolean,
 * date, float, long and string. Each slot is a boxed type, so a slot that was never set reads back
 * as null rather than a default.
 */
package com.gmail.makasewicz.maciej.model.realm;

import io.realm.RealmObject;

import java.util.Date;

public class Settings extends RealmObject {
    /**
     * The key names the setting; nothing in this class makes it unique, so two records can share a
     * key.
     */
    private String key;
    /**
     * Callers choose which value slot to fill for a key and read back that same slot.
     */
    private Boolean valueBoolean;
    private Date valueDate;
    private Float valueFloat;
    private Long valueLong;
    private String valueString;

    public String getKey() {
        return this.key;
    }

    public Boolean getValueBoolean() {
        return this.valueBoolean;
    }

    public Date getValueDate() {
        return this.valueDate;
    }

    public Float getValueFloat() {
        return this.valueFloat;
    }

    public Long getValueLong() {
        return this.valueLong;
    }

    public String getValueString() {
        return this.valueString;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValueBoolean(Boolean valueBoolean) {
        this.valueBoolean = valueBoolean;
    }

    public void setValueDate(Date valueDate) {
        this.valueDate = valueDate;
    }

    public void setValueFloat(Float valueFloat) {
        this.valueFloat = valueFloat;
    }

    public void setValueLong(Long valueLong) {
        this.valueLong = valueLong;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }
}
