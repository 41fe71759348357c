/*
 * Opens the app's SQLite file through ORMLite and, when the file is first created, creates one
 * table for each of the three stored model classes. The getters hand out ORMLite DAOs keyed by the
 * integer ids of entities and contents and by the image's url string.
 */
package com.zennevex.android.vklasse.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zennevex.android.vklasse.model.Content;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.model.Image;

import java.sql.SQLException;

/**
 * The saved books' database: tables Entity, Content and Image.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "vklasse.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        // Null selects the default cursor factory; SQLiteOpenHelper compares the version number
        // with the stored one to decide whether onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Entity.class);
            TableUtils.createTable(connectionSource, Content.class);
            TableUtils.createTable(connectionSource, Image.class);
        } catch (SQLException e) {
            // A failed table creation is rethrown unchecked, so opening the database fails instead
            // of going on without tables.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<Entity, Integer> getEntityDao() throws SQLException {
        return getDao(Entity.class);
    }

    public Dao<Content, Integer> getContentDao() throws SQLException {
        return getDao(Content.class);
    }

    public Dao<Image, String> getImageDao() throws SQLException {
        return getDao(Image.class);
    }
}
