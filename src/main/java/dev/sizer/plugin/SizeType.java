/*
 * Fixed set of sizes, each pairing a lowercase command id with the scale multiplier written to the
 * attribute and a colour-coded chat label. fromId matches ids case-insensitively and returns null
 * for unknown input, which SizeCommand reports as an invalid size.
 */
package dev.sizer.plugin;

public enum SizeType {

    XXS("xxs", 0.5, "&7[&bXXS&7] &fUltra small (0.5x)"),
    XS("xs", 0.75, "&7[&bXS&7] &fSmall (0.75x)"),
    /**
     * MobSizeHandler never writes BASE's scale; choosing BASE restores the recorded original scale
     * instead.
     */
    BASE("base", 1.0, "&7[&bBASE&7] &fNormal size (1x)"),
    XL("xl", 1.5, "&7[&bXL&7] &fLarge (1.5x)"),
    XXL("xxl", 2.0, "&7[&bXXL&7] &fExtra large (2x)");

    private final String id;
    private final double scale;
    private final String displayName;

    SizeType(String id, double scale, String displayName) {
        this.id = id;
        this.scale = scale;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public double getScale() {
        return scale;
    }

    public String getDisplayName() {
        // Colour codes are converted on each call.
        return SizerPlugin.colorize(displayName);
    }

    public static SizeType fromId(String id) {
        for (SizeType type : values()) {
            if (type.id.equalsIgnoreCase(id)) {
                return type;
            }
        }
        return null;
    }
}
