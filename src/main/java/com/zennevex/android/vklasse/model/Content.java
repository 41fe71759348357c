/*
 * Persisted tree node for a paragraph or subparagraph whose children come either from a plain
 * array passed to the constructor or from an ORMLite foreign collection loaded from the database.
 * hydrate walks the array depth-first, linking each child to its parent and saving it through
 * DatabaseManager. delete walks the same tree, removing images, then children, then the node
 * itself. getChildren joins the two child sources by caching the foreign collection into the array
 * on first use, and getAllImages gathers images from the whole subtree.
 */
package com.zennevex.android.vklasse.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zennevex.android.vklasse.database.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@DatabaseTable
public class Content implements Serializable { //paragraph and subparagraph

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String book_page_number_max;

    @DatabaseField
    private String book_page_number_min;

    @DatabaseField
    private String min;

    @DatabaseField
    private String max;

    /**
     * Stored as one serialized value rather than as a separate table, so the whole array is read
     * and written as a unit.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] image_urls;

    /**
     * Not a database column: holds the children given to the constructor, or those copied once
     * from contentForeignField by getChildren.
     */
    private Content[] __children;

    @ForeignCollectionField(eager = true)
    ForeignCollection<Content> contentForeignField;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Content contentParent;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Entity entityParent;

    public Content (int id, String name, Content[] __children) {
        super();
        this.id = id;
        this.name = name;
        this.__children = __children;
    }

    public Content() {
    }

    /**
     * Each child saves its own subtree first, then gets its parent link set just before addContent
     * so that the link is stored with it.
     */
    public void hydrate () {
        for (Content element: __children) {
            element.hydrate();
            element.setContentParent(this);
            DatabaseManager.getInstance().addContent(element);
        }
    }

    /**
     * Images go first, then children recursively, so nothing under this node remains once its own
     * row is deleted by id.
     */
    public void delete() {

        if (this.image_urls != null && this.image_urls.length > 0) {
            for (String url : this.image_urls) {
                DatabaseManager.getInstance().deleteImageById(url);
            }
        }
        if (this.getChildren() != null && this.getChildren().length > 0) {
            for (Content element : this.getChildren()) {
                element.delete();
            }
        }
        DatabaseManager.getInstance().deleteContentById(this.id);
    }

    public List<Image> getAllImages () {
        List<Image> urls = new ArrayList<>();

        if (this.image_urls != null && this.image_urls.length > 0) {
            for (String url : this.image_urls) {
                urls.add(new Image(url));
            }
        }
        Content[] children = this.getChildren();
        for (Content element: children) {
            urls.addAll(element.getAllImages());
        }
        return urls;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Content[] getChildren() {
        if (this.__children == null) {
            // The foreign collection is copied only once; later calls return the cached array even
            // if the collection changes.
            this.__children = new Content[this.contentForeignField.size()];
            int i = 0;
            for (Content element : this.contentForeignField) {
                this.__children[i] = element;
                i++;
            }
        }
        return this.__children;
    }

    public String getBook_page_number_max() {
        return book_page_number_max;
    }

    public String getBook_page_number_min() {
        return book_page_number_min;
    }

    public String getMin_task () {
        return min;
    }

    public String getMax_task () {
        return this.max;
    }

    public String[] getImage_urls() {
        return this.image_urls;
    }

    /**
     * True when at least one direct child has children of its own; a node whose children are all
     * leaves returns false.
     */
    public boolean isNeedSubparagraph () {
        Content[] children = getChildren();
        boolean isNeed = false;
        for (Content child: children) {
            if (child.getChildren().length > 0) {
                isNeed = true;
                break;
            }
        }
        return isNeed;
    }

    @Override
    public String toString() {
        return "Content{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", book_page_number_max='" + book_page_number_max + '\'' +
                ", book_page_number_min='" + book_page_number_min + '\'' +
                ", image_urls=" + Arrays.toString(image_urls) +
                ", __children=" + Arrays.toString(__children) +
                '}';
    }

    public Content getContentParent() {
        return contentParent;
    }

    public void setContentParent(Content contentParent) {
        this.contentParent = contentParent;
    }

    public Entity getEntityParent() {
        return entityParent;
    }

    public void setEntityParent(Entity entityParent) {
        this.entityParent = entityParent;
    }
}
