package com.zennevex.android.vklasse.model;

/**
 * One content node with its tasks, as get_contentsitem_with_tasks returns it.
 */
public class ContentsItem {
    private int id;
    private String name;
    private Task[] tasks;

    public ContentsItem(int id, String name, Task[] tasks) {
        this.id = id;
        this.name = name;
        this.tasks = tasks;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Task[] getTasks() {
        return tasks;
    }
}
