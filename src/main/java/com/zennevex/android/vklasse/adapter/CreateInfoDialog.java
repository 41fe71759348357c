/*
 * Builds and shows a one-button AlertDialog describing a book. The constructor keeps the entity,
 * the context and the title, and createDialog assembles the message text and shows the dialog at
 * once.
 */
package com.zennevex.android.vklasse.adapter;

import android.app.AlertDialog;
import android.content.Context;

import com.zennevex.android.vklasse.model.Entity;

/**
 * The info dialog of a book: its name as title, then authors, year and specification.
 */
public class CreateInfoDialog {

    private final Entity entity;
    private final Context context;
    private final String name;

    public CreateInfoDialog(Entity entity, Context context, String name) {
        this.entity = entity;
        this.context = context;
        this.name = name;
    }

    public void createDialog() {
        StringBuilder message = new StringBuilder();
        message.append("Авторы: ").append(entity.getAuthors()).append("\nГод: ").append(entity.getYear());
        // The specification line is added only when it is neither null nor empty, so a book
        // without one ends its message at the year.
        if (entity.getSpecification() != null && !entity.getSpecification().equals("")) {
            message.append('\n').append(entity.getSpecification());
        }
        new AlertDialog.Builder(context)
                .setTitle(name)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
