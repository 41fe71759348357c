package com.zennevex.android.vklasse.adapter;

import com.zennevex.android.vklasse.model.Content;
import com.zennevex.android.vklasse.model.ContentsItem;
import com.zennevex.android.vklasse.model.Task;

/**
 * Turns a stored content node into the ContentsItem the server would send: its id and name, and
 * its children as tasks.
 */
public class ContentAdapter {

    public static ContentsItem getContentsItem(Content content) {
        Content[] children = content.getChildren();
        Task[] tasks = new Task[children.length];
        for (int i = 0; i < children.length; i++) {
            tasks[i] = new Task(children[i].getId(), children[i].getName(), children[i].getImage_urls());
        }
        return new ContentsItem(content.getId(), content.getName(), tasks);
    }
}
