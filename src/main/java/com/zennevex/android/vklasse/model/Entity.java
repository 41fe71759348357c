/*
 * Persisted model for a book-like entity with metadata, a page range, a size and a list of
 * top-level Content trees. hydrate saves each top-level Content after that Content has saved its
 * own subtree, tying it to this entity. delete removes all contents recursively and then the
 * entity row. getContents lazily fills the contents array from the eager foreign collection, and
 * getAllImages combines the entity's own image with every image in its contents. Subclasses
 * override getOpposite and getSimilar to expose related entities through the inner Relation type.
 */
package com.zennevex.android.vklasse.model;

import android.util.Log;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zennevex.android.vklasse.database.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
@DatabaseTable
public class Entity implements Serializable   {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String authors;

    @DatabaseField
    private String year;

    @DatabaseField
    private String specification;

    @DatabaseField
    private String image_url;

    @DatabaseField
    private int first_page_number;

    @DatabaseField
    private int last_page_number;

    @DatabaseField
    private double size;

    /**
     * Not a column: either set directly or copied lazily from foreignContents by getContents.
     */
    private Content[] contents;

    @ForeignCollectionField(eager = true)
    ForeignCollection<Content> foreignContents;

    public void hydrate () {
        // Only top-level Contents are linked here through entityParent; their descendants are
        // linked through contentParent instead.
        for (Content element: this.contents) {
            Log.d("MyLog", "entitiyt hidrate " + element);
                element.hydrate();
                element.setEntityParent(this);
                DatabaseManager.getInstance().addContent(element);

        }
    }

    public void delete () {
        if (this.getContents() != null && this.getContents().length > 0) {
            for (Content element : this.getContents()) {
                element.delete();
            }
        }
        DatabaseManager.getInstance().deleteEntityById(this.id);
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getAuthors() {
        return this.authors;
    }

    public String getYear() {
        return this.year;
    }

    public String getSpecification() {
        return this.specification;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public Content[] getContents() {
        // The array is built once, and only when the foreign collection exists; otherwise null is
        // returned unless contents was already set.
        if (this.contents == null && this.foreignContents != null) {
            this.contents = new Content[this.foreignContents.size()];
            int i = 0;
            for (Content element : this.foreignContents) {
                this.contents[i] = element;
                i++;
            }
        }
        return this.contents;
    }

    public List<Image> getAllImages() {
        List<Image> urls = new ArrayList<>();
        // The entity's own image always comes first, even when image_url is null.
        urls.add(new Image(this.image_url));
        Content[] contents = this.getContents();
        // An entity with no contents has only its own image.
        if (contents != null) {
            for (Content element: contents) {
                urls.addAll(element.getAllImages());
            }
        }
        return urls;
    }

    public int getFirst_page_number () {
        return this.first_page_number;
    }

    public int getLast_page_number () {
        return this.last_page_number;
    }

    @Override
    public String toString() {
        return "Entity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", authors='" + authors + '\'' +
                ", year='" + year + '\'' +
                ", specification='" + specification + '\'' +
                ", image_url='" + image_url + '\'' +
                ", first_page_number=" + first_page_number +
                ", last_page_number=" + last_page_number +
                ", contents=" + Arrays.toString(contents) +
                '}';
    }

    public double getSize() {
        // Zero is returned as is; other values are floored to two decimals, e.g. 3.456 gives
        // floor(345.6)/100 = 3.45.
        if (size == 0) {
            return 0;
        }
        return Math.floor(this.size  * 100)/100;

    }

    public void setSize(double size) {
        this.size = size;
    }

    /**
     * Non-static inner class holding only an id and a name, used by getOpposite and getSimilar to
     * name related entities.
     */
    public class Relation implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "Relation{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Base entities have no opposite or similar relations; AnswerBook and Book override both.
     */
    public Relation getOpposite () {
        return null;
    }

    public Relation[] getSimilar () {
        return null;
    }

}
