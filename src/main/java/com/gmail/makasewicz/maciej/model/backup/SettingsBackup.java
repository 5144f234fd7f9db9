/*
 * Copies the key and all five typed value fields of a Settings row into plain fields at
 * construction, so Gson serialises this snapshot rather than the Realm object. Each value field is
 * boxed and may be null, and the getters return exactly what was copied.
 */
package com.gmail.makasewicz.maciej.model.backup;

import com.gmail.makasewicz.maciej.model.realm.Settings;

import java.util.Date;

/**
 * A Settings row as written to a backup file.
 */
public class SettingsBackup {
    private String key;
    private Boolean valueBoolean;
    private Date valueDate;
    private Float valueFloat;
    private Long valueLong;
    private String valueString;

    /**
     * Reads each getter of the row once here. The backup holds these values, so later changes to
     * the row do not reach an existing SettingsBackup.
     */
    public SettingsBackup(Settings settings) {
        this.key = settings.getKey();
        this.valueBoolean = settings.getValueBoolean();
        this.valueDate = settings.getValueDate();
        this.valueFloat = settings.getValueFloat();
        this.valueLong = settings.getValueLong();
        this.valueString = settings.getValueString();
    }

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
}
