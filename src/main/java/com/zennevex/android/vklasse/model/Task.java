/*
 * Plain, non-persisted holder for a task's id, name and image URLs, set once through the
 * constructor and read through getters.
 */
package com.zennevex.android.vklasse.model;

import java.util.Arrays;

public class Task {
    private int id;
    private String name;
    private String[] image_urls;

    public Task(int id, String name, String[] image_urls) {
        super();
        this.id = id;
        this.name = name;
        // The array is stored as passed, so later changes the caller makes to it show through
        // getImage_urls.
        this.image_urls = image_urls;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String[] getImage_urls() {
        return image_urls;
    }

    @Override
    public String toString() {
        return "Task{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", image_urls=" + Arrays.toString(image_urls) +
                '}';
    }
}
