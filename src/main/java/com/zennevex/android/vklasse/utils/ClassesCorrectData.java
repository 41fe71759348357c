/*
 * Converts between class ids and the class numbers shown to the user: ids 8 to 11 become "4" down
 * to "1", and other ids add 4 (for example, 5 becomes "9"). getClassId maps 0 to 3 onto ids 11
 * down to 8 and subtracts 3 from any other number (for example, 9 becomes 6).
 */
package com.zennevex.android.vklasse.utils;

public class ClassesCorrectData {

    public static String getRealClassName(int classId) {
        String className;
        switch (classId) {
            case 8:
                className = "4";
                break;
            case 9:
                className = "3";
                break;
            case 10:
                className = "2";
                break;
            case 11:
                className = "1";
                break;
            default:
                className = String.valueOf(classId + 4);
        }
        return className;
    }

    public static int getClassId(int className) {
        switch (className) {
            case 0:
                return 11;
            case 1:
                return 10;
            case 2:
                return 9;
            case 3:
                return 8;
            default:
                return className - 3;
        }
    }
}
