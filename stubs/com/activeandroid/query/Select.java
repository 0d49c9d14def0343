package com.activeandroid.query;

import com.activeandroid.Model;

/** Replacement for ActiveAndroid, which no reachable registry serves: a query for one row. */
public class Select {
    private Class<? extends Model> type;

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    /** Returns the first row of the table, or null when it is empty. */
    public <T extends Model> T executeSingle() {
        return (T) Model.first(type);
    }
}
