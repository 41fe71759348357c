/*
 * Model of an answer book: an Entity whose opposite relation is the book it answers and whose
 * similar relations are other answer books, with its own page-range fields.
 */
package com.zennevex.android.vklasse.model;

import java.io.Serializable;
import java.util.Arrays;

public class AnswerBook extends Entity implements Serializable {

    private Relation book;
    private Relation[] answerbooks;
    /**
     * These page fields shadow Entity's private fields of the same name, so the overridden getters
     * below return these values and not Entity's persisted columns.
     */
    private int first_page_number;
    private int last_page_number;

    @Override
    public Relation getOpposite () {
        return book;
    }

    @Override
    public Relation[] getSimilar () {
        return answerbooks;
    }

    public Relation getBook () {
        return book;
    }

    public Relation[] getAnswerbooks () {
        return answerbooks;
    }

    @Override
    public int getFirst_page_number () {
        return first_page_number;
    }

    @Override
    public int getLast_page_number () {
        return last_page_number;
    }

    @Override
    public String toString() {
        return "AnswerBook{" +
                "book=" + book +
                ", answerbooks=" + Arrays.toString(answerbooks) +
                '}';
    }

}
