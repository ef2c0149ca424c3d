/*
 * Holds the mod's settings as public static fields with built-in defaults, which the handler,
 * proxy provider and transfer code read directly. load replaces them from a Forge configuration
 * file, so the values read before load runs are the defaults.
 */
package dev.fenlerel.hbmrsautofill.config;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public final class AutofillConfig {

    public static boolean enabled = true;
    public static boolean cableVisualAttachment = true;
    public static boolean wirelessTransmitters = true;
    public static int ticksBetweenScans = 10;
    public static int maxItemsPerMachineScan = 64;

    private AutofillConfig() {
    }

    /**
     * Each option passes its current field value as the default, so a missing key is written back
     * with the built-in value. Calling load twice with a missing key keeps the value from the
     * first call.
     */
    public static void load(File file) {
        Configuration config = new Configuration(file);

        enabled = config.getBoolean(
                "enabled",
                Configuration.CATEGORY_GENERAL,
                enabled,
                "Enables automatic HBM machine ingredient pulling from connected Refined Storage networks."
        );

        cableVisualAttachment = config.getBoolean(
                "cableVisualAttachment",
                Configuration.CATEGORY_GENERAL,
                cableVisualAttachment,
                "Makes Refined Storage cables visually attach to supported HBM machine IO port sides."
        );

        wirelessTransmitters = config.getBoolean(
                "wirelessTransmitters",
                Configuration.CATEGORY_GENERAL,
                wirelessTransmitters,
                "Allows powered Refined Storage Wireless Transmitters to feed supported HBM machines in range."
        );

        // Forge's getInt clamps an out-of-range file value into the given bounds, so a stored 0
        // becomes 1 and 500 becomes 200.
        ticksBetweenScans = config.getInt(
                "ticksBetweenScans",
                Configuration.CATEGORY_GENERAL,
                ticksBetweenScans,
                1,
                200,
                "How often each world scans loaded supported HBM machines. 20 ticks = 1 second."
        );

        maxItemsPerMachineScan = config.getInt(
                "maxItemsPerMachineScan",
                Configuration.CATEGORY_GENERAL,
                maxItemsPerMachineScan,
                1,
                768,
                "Maximum number of items moved for one machine per scan."
        );

        // Writes only when reading added or altered entries, leaving an unchanged file untouched.
        if (config.hasChanged()) {
            config.save();
        }
    }
}
