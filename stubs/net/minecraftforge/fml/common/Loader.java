// Stand-in for Forge's mod loading (host code, not the mod's): starts one mod from its
// annotations, as Forge does when the game starts.
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.relauncher.Side;

public class Loader {
    /**
     * Loads the mod as Forge would on the given side, with its config file in configDir: a new
     * event bus, the proxy named by @SidedProxy, the @Mod.EventBusSubscriber classes of the mod's
     * package, the block and item registry events, preInit, init and, on the client, the model
     * registry event. Returns the mod's instance.
     */
    public static Object load(Class<?> modClass, Side side, File configDir) throws Exception {
        MinecraftForge.EVENT_BUS = new EventBus();
        Object mod = modClass.newInstance();
        for (Field field : modClass.getFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null)
                field.set(mod, Class.forName(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide()).newInstance());
        }
        for (Class<?> type : modClasses(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(side))
                MinecraftForge.EVENT_BUS.register(type);
        }
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Block.class, block -> Block.REGISTRY.put(block.getRegistryName(), block)));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Item.class, item -> {
            if (item instanceof ItemBlock)
                Item.BLOCK_TO_ITEM.put(((ItemBlock) item).getBlock(), item);
        }));
        callHandlers(mod, new FMLPreInitializationEvent(new File(configDir, modClass.getAnnotation(Mod.class).modid() + ".cfg")));
        callHandlers(mod, new FMLInitializationEvent());
        if (side == Side.CLIENT)
            MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        return mod;
    }

    private static void callHandlers(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                method.invoke(mod, event);
        }
    }

    /** The classes in the mod's package and below, from the class folder it was loaded from. */
    private static List<Class<?>> modClasses(Class<?> modClass) throws Exception {
        Path root = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        String prefix = modClass.getPackage().getName() + ".";
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                if (name.startsWith(prefix) && name.endsWith(".class"))
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader()));
            }
        }
        return classes;
    }
}
