/*
 * Model of a book: an Entity whose opposite relation points to its answer book and whose similar
 * relations list other books, plus a file URL.
 */
package com.zennevex.android.vklasse.model;

import java.io.Serializable;
import java.util.Arrays;

public class Book extends Entity implements Serializable {

    private Relation answerbook;
    private Relation[] books;
    /**
     * Unlike the relations, file_url can be replaced after construction through setFile_url.
     */
    private String file_url;

    @Override
    public Relation getOpposite () {
        return answerbook;
    }

    @Override
    public Relation[] getSimilar () {
        return books;
    }

    public Relation getAnswerbook () {
        return answerbook;
    }

    public Relation[] getBooks () {
        return books;
    }

    @Override
    public String toString() {
        return "Book{" +
                "answerbook=" + answerbook +
                ", books=" + Arrays.toString(books) +
                '}';
    }

    public String getFile_url () {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

}
