// Stand-in for Minecraft's TextComponentTranslation (host code, not the mod's): a lang key the client translates.
package net.minecraft.util.text;

public class TextComponentTranslation implements ITextComponent {
    private final String key;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
