/*
 * Process-wide access point to the app's local database through a DatabaseHelper. init creates the
 * single instance once and getInstance hands it out; getInstance returns null until init has run.
 * Each method gets the DAO for entities, contents or images and runs one query, insert or delete.
 * Caught failures are only printed: reads then return null and writes do nothing.
 */
package com.zennevex.android.vklasse.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.zennevex.android.vklasse.model.Content;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.model.Image;

import java.sql.SQLException;
import java.util.List;

public class DatabaseManager {

    private static DatabaseManager instance;

    /**
     * Later calls keep the first instance and ignore their context.
     */
    static public void init(Context ctx){
        if(null == instance){
            instance = new DatabaseManager(ctx);
        }
    }

    static public DatabaseManager getInstance(){
        return instance;
    }

    private DatabaseHelper helper;

    private DatabaseManager (Context ctx) {
        helper = new DatabaseHelper(ctx);
    }

    private DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Catches only SQLException, so an SQLiteException reaches the caller; on a caught failure the
     * result is null, not an empty list.
     */
    public List<Entity> getAllEntities() {
        List<Entity> entities = null;
        try {
            entities = getHelper().getEntityDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * Null both when no row has this id and when the query fails.
     */
    public Entity getEntityById(int id) {
        Entity entity = null;
        try {
            entity = getHelper().getEntityDao().queryForId(id);
        } catch (SQLException | SQLiteException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public Content getContentById(int id) {
        Content content = null;
        try {
            content = getHelper().getContentDao().queryForId(id);
            Log.d("MyLog", "get content from db " + content);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * createOrUpdate inserts a new row or overwrites the row with the same id, so adding the same
     * entity twice leaves one row.
     */
    public void addEntity(Entity entity) {
        try {
            getHelper().getEntityDao().createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addContent(Content content){
        try {
            getHelper().getContentDao().createOrUpdate(content);
        } catch (SQLException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain create: adding an image whose key already exists fails, and that failure is only
     * printed.
     */
    public void addImage(Image image) {
        try {
            getHelper().getImageDao().create(image);
        } catch (SQLException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Images are keyed by their URL, so the URL string serves as the id.
     */
    public Image getImageByURL(String imageURL){
        Image image = null;
        try {
            image = getHelper().getImageDao().queryForId(imageURL);
        } catch (SQLException | SQLiteException e) {
            e.printStackTrace();
        }
        return image;
    }

    public void deleteImage(Image image){
        try {
            getHelper().getImageDao().delete(image);
        } catch (SQLException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * id is the image URL, matching getImageByURL.
     */
    public void deleteImageById(String id){
        try {
            getHelper().getImageDao().deleteById(id);
        } catch (SQLException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    public void deleteContentById(int id) {
        try {
            getHelper().getContentDao().deleteById(id);
        } catch (SQLException | SQLiteException e) {
            e.printStackTrace();
        }
    }


    public void deleteEntityById(int id) {
        try {
            getHelper().getEntityDao().deleteById(id);
        } catch (SQLException | SQLiteException e) {
            e.printStackTrace();
        }
    }
}
