/*
 * Holds the server's root address and the old-paper folder under it, to which request script names
 * are appended.
 */
package com.sellanex.ooacademy.OldPaper;

public class StaticURL {

    private static final String BASE_URL = "https://quiz-server.example/android_ooacademy/";
    public static final String Old_Paper_URL = BASE_URL + "OldPaper/";

    public static final String BASE_URL1 = "https://quiz-server.example/android_ooacademy/";
}
