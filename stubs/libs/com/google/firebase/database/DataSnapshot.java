// Stand-in for Firebase's DataSnapshot: HashMap for an object node, String/Long/Double/Boolean
// for a leaf, null when absent.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
