package com.zennevex.android.vklasse.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Builds a URL whose last path segment is URL-encoded (e.g. Cyrillic letters)
 */

public class URLUtil {

    public static URL getRealUrl(String url) throws UnsupportedEncodingException, MalformedURLException {
        // split drops trailing empty strings, so a trailing slash in the input leaves the last
        // non-empty segment to encode.
        String[] urlParts = url.split(Pattern.quote("/"));
        // URLEncoder uses form encoding, where a space becomes '+'; in a path it must be "%20".
        // "б" becomes "%D0%B1".
        urlParts[urlParts.length - 1] = URLEncoder.encode(urlParts[urlParts.length - 1], "UTF-8").replace("+", "%20");  /* Encode last part (e.g. Cyrillic) */

        StringBuilder encodedUrl = new StringBuilder();
        for (int i = 0; i < urlParts.length; ++i) {
            // A slash separates the parts, so the result ends in the encoded file name.
            encodedUrl.append(urlParts[i]).append(i < urlParts.length - 1 ? "/" : "");
        }

        Log.d("DEBUG", encodedUrl.toString());
        return new URL(encodedUrl.toString());
    }


}
