package com.zennevex.android.vklasse.model;

/**
 * A school subject of one grade, as the server lists it.
 */
public class Subject {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
