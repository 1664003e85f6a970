package com.cybeRel;

/**
 * File name checks used by LgFile.
 */
public class cybeRel {

    /** True when the file's extension is one of types, e.g. ("a/b.JPG", "jpg", "png"). */
    public static boolean checkFType(String file, String... types) {
        int dot = file.lastIndexOf('.');
        if (dot < 0 || dot < file.lastIndexOf('/')) {
            return false;
        }
        String ext = file.substring(dot + 1);
        for (String type : types) {
            if (ext.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }
}
