/*
 * Gson exclusion strategy that skips a field whenever any superclass in the declaring class's
 * chain declares a field with the same name, so the class closest to Object supplies the field
 * that is kept; classes themselves are never skipped.
 */
package com.zennevex.android.vklasse.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.reflect.Field;

/**
 * Gson exclusion strategy that skips fields whose name is also declared in a superclass
 */
public class SuperclassExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        String fieldName = f.getName();
        Class<?> theClass = f.getDeclaringClass();
        // For B extends A, where both declare "id", B.id is skipped and A.id is kept, because A's
        // superclass chain has no "id".
        return isFieldInSuperclass(theClass, fieldName);
    }

    private boolean isFieldInSuperclass(Class<?> subclass, String fieldName) {
        Class<?> superclass = subclass.getSuperclass();
        Field field;
        // The chain is walked up to Object, whose getSuperclass() returns null, so declared fields
        // at every level are checked.
        while (superclass != null) {
            field = getField(superclass, fieldName);
            if (field != null)
                return true;
            superclass = superclass.getSuperclass();
        }
        return false;
    }

    private Field getField(Class<?> theClass, String fieldName) {
        try {
            return theClass.getDeclaredField(fieldName);
        } catch (Exception e) {
            return null;
        }
    }

}
