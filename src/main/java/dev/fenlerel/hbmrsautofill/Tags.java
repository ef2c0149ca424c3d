/*
 * Constant mod id, name and version strings, used by the Mod annotation, registry names and
 * translation keys; the class cannot be instantiated.
 */
package dev.fenlerel.hbmrsautofill;

public class Tags {

    public static final String MODID = "hbmrsautofill";
    public static final String MODNAME = "HBM RS Autofill";
    public static final String VERSION = "1.0.4";

    private Tags() {}
}
