// Stand-in for Minecraft's EntityPlayer (host code, not the mod's): keeps the status messages sent to it.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.ITextComponent;

public class EntityPlayer {
    public final List<ITextComponent> messages = new ArrayList<>();

    public void func_146105_b(ITextComponent message, boolean actionBar) {
        messages.add(message);
    }
}
