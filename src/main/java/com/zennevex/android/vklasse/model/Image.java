/*
 * ORMLite-mapped record that pairs an image url, used as primary key, with the raw bytes
 * downloaded from it. The size and a decoded Bitmap are derived from those bytes on demand.
 */
package com.zennevex.android.vklasse.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zennevex.android.vklasse.utils.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image of a saved book, keyed by its url; the bytes are stored once loadImage has run.
 */
@DatabaseTable
public class Image {

    @DatabaseField(id = true)
    private String url;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] image;

    public Image() {
    }

    public Image(String url) {
        this.url = url;
    }

    /**
     * Downloads the url; on a failed download the bytes stay null.
     */
    public void loadImage() {
        // The url is passed through URLUtil.getRealUrl first; try-with-resources closes the stream
        // even when reading fails.
        try (InputStream in = URLUtil.getRealUrl(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in chunks of up to 8192 bytes until read returns -1; the field is assigned
            // only after the whole stream is read, so a failure midway leaves the earlier value in
            // place.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            image = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public byte[] getImage() {
        return image;
    }

    public double getSizeInMB() {
        // Size in mebibytes: 1,048,576 bytes gives 1.0, 524,288 gives 0.5, and no bytes gives 0.
        return image == null ? 0 : image.length / (1024.0 * 1024.0);
    }

    public Bitmap getBitmap() {
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
