/*
 * Wraps HBM machine tile entities in MachineAdapter views, picking a layout by the tile's runtime
 * class name and using reflection to read recipe modules, slot arrays and port positions. `from`
 * tries four known class names, then any public field holding a module that answers getRecipe and
 * has inputSlots, then a fallback with no inputs and every slot as output. `findNear` first looks
 * for a nearby machine that lists the connector as a port, then falls back to the six neighbouring
 * blocks. Each adapter fixes its slots and ports when it is built but recomputes ingredients on
 * every call. The reflection helpers catch lookup failures and return null, empty arrays or empty
 * lists instead.
 */
package dev.fenlerel.hbmrsautofill.integration;

import com.hbm.inventory.RecipesCommon;
import com.hbm.lib.DirPos;
import com.hbm.tileentity.TileEntityMachineBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.items.ItemStackHandler;

public final class MachineAdapters {
    private static final String CE_ASSEMBLY = "com.hbm.tileentity.machine.TileEntityMachineAssemblyMachine";
    private static final String CE_CHEMICAL = "com.hbm.tileentity.machine.TileEntityMachineChemicalPlant";
    private static final String EXT_ASSEMBLER = "com.hbm.tileentity.machine.TileEntityMachineAssembler";
    private static final String EXT_CHEMPLANT = "com.hbm.tileentity.machine.TileEntityMachineChemplant";

    /**
     * range is inclusive, so the assembler gets the 12 slots 6 to 17 and the chemplant gets 13,
     * 14, 15 and 16.
     */
    private static final int[] EXT_ASSEMBLER_INPUT_SLOTS = range(6, 17);
    private static final int[] EXT_ASSEMBLER_OUTPUT_SLOTS = new int[]{5};
    private static final int[] EXT_CHEMPLANT_INPUT_SLOTS = range(13, 16);
    private static final int[] EXT_CHEMPLANT_OUTPUT_SLOTS = new int[]{5, 6, 7, 8};

    private MachineAdapters() {
    }

    /**
     * Returns null for any tile that is not a TileEntityMachineBase or has no inventory. The exact
     * class-name checks run before the generic fallbacks because the last fallback accepts any
     * machine with at least one slot. For the two module-based class names a null from
     * fromCeModule is returned as is, so those machines never reach the fallbacks.
     */
    public static MachineAdapter from(TileEntity tile) {
        if (!(tile instanceof TileEntityMachineBase))
            return null;

        TileEntityMachineBase machine = (TileEntityMachineBase) tile;
        if (machine.inventory == null)
            return null;

        String className = tile.getClass().getName();
        if (CE_ASSEMBLY.equals(className))
            return fromCeModule(machine, "assemblerModule", false);
        if (CE_CHEMICAL.equals(className))
            return fromCeModule(machine, "chemplantModule", false);
        if (EXT_ASSEMBLER.equals(className)) {
            // The recipe template is read from slot 4, and the output validator accepts every slot
            // and stack, so the machine's canExtractItem is not consulted here.
            return new SimpleMachineAdapter(machine, machine.inventory, EXT_ASSEMBLER_INPUT_SLOTS,
                    EXT_ASSEMBLER_OUTPUT_SLOTS, getConnectionPorts(machine),
                    () -> getExtendedIngredients(machine, "com.hbm.inventory.AssemblerRecipes", "getRecipeFromTempate", 4),
                    true, machine::isItemValidForSlot, (slot, stack) -> true);
        }
        if (EXT_CHEMPLANT.equals(className)) {
            return new SimpleMachineAdapter(machine, machine.inventory, EXT_CHEMPLANT_INPUT_SLOTS,
                    EXT_CHEMPLANT_OUTPUT_SLOTS, getConnectionPorts(machine),
                    () -> getExtendedIngredients(machine, "com.hbm.inventory.ChemplantRecipes", "getChemInputFromTempate", 4),
                    true, machine::isItemValidForSlot, (slot, stack) -> true);
        }

        // Only reached for class names not matched above.
        MachineAdapter detectedModule = fromDetectedProcessModule(machine);
        if (detectedModule != null)
            return detectedModule;

        return fromGenericHbmMachine(machine);
    }

    /**
     * The port search wins over plain adjacency, so a connector touching one machine but listed as
     * a port of another binds to the latter.
     */
    public static MachineAdapter findNear(World world, BlockPos connectorPos) {
        MachineAdapter portMachine = findByConnectionPort(world, connectorPos);
        if (portMachine != null)
            return portMachine;

        // The first neighbouring tile that adapts is returned, so the iteration order of this
        // facing array decides between two adjacent machines.
        for (EnumFacing facing : EnumFacing.field_82609_l) {
            MachineAdapter adjacent = from(world.func_175625_s(connectorPos.func_177972_a(facing)));
            if (adjacent != null)
                return adjacent;
        }
        return null;
    }

    /**
     * Matches the connector position exactly against each port position; null arrays and null
     * entries never match.
     */
    public static boolean isConnectionPort(MachineAdapter machine, BlockPos connectorPos) {
        DirPos[] ports = machine.getConnectionPorts();
        if (ports == null)
            return false;
        for (DirPos port : ports) {
            if (port != null && connectorPos.equals(port.getPos()))
                return true;
        }
        return false;
    }

    /**
     * Vertical sides always give false, since getMachineSideForPort only ever returns a horizontal
     * facing. The loop has no null check on the array because SimpleMachineAdapter replaces a null
     * port array with an empty one.
     */
    public static boolean isPortSide(MachineAdapter machine, EnumFacing side) {
        if (machine == null || side == null || side.func_176740_k() == EnumFacing.Axis.Y)
            return false;

        BlockPos machinePos = machine.getPos();
        for (DirPos port : machine.getConnectionPorts()) {
            if (port == null)
                continue;
            if (getMachineSideForPort(machinePos, port.getPos()) == side)
                return true;
        }
        return false;
    }

    /**
     * Y is ignored and the larger horizontal offset decides, with ties going to X. For dx = 3, dz
     * = -3 the result is EAST; for dx = 1, dz = -2 the Z branch gives NORTH; a port directly above
     * the machine (dx = dz = 0) also gives NORTH.
     */
    public static EnumFacing getMachineSideForPort(BlockPos machinePos, BlockPos portPos) {
        int dx = portPos.func_177958_n() - machinePos.func_177958_n();
        int dz = portPos.func_177952_p() - machinePos.func_177952_p();

        if (Math.abs(dx) >= Math.abs(dz) && dx != 0)
            return dx > 0 ? EnumFacing.EAST : EnumFacing.WEST;
        return dz > 0 ? EnumFacing.SOUTH : EnumFacing.NORTH;
    }

    /**
     * Input slots come from the module's public inputSlots array, while every inventory slot
     * counts as output and is filtered by canExtractItem with side 0. A missing module field or an
     * empty inputSlots array gives null.
     */
    private static MachineAdapter fromCeModule(TileEntityMachineBase machine, String moduleField,
            boolean flexibleInput) {
        Object module = getFieldValue(machine, moduleField);
        if (module == null)
            return null;

        int[] inputSlots = getIntArrayField(module, "inputSlots");
        int[] outputSlots = allSlots(machine.inventory);
        if (inputSlots.length == 0)
            return null;

        return new SimpleMachineAdapter(machine, machine.inventory, inputSlots, outputSlots,
                getConnectionPorts(machine), () -> getCeIngredients(machine, module), flexibleInput,
                machine::isItemValidForSlot, (slot, stack) -> machine.canExtractItem(slot, stack, 0));
    }

    /**
     * Fields are taken in the order getFields returns them, and the first module with a non-null
     * current recipe and non-empty inputSlots wins. A module with no recipe set at detection time
     * is skipped, so such a machine may fall through to the generic adapter.
     */
    private static MachineAdapter fromDetectedProcessModule(TileEntityMachineBase machine) {
        for (Field field : machine.getClass().getFields()) {
            Object module = getFieldValue(machine, field.getName());
            if (module == null || invoke(module, "getRecipe") == null)
                continue;

            int[] inputSlots = getIntArrayField(module, "inputSlots");
            if (inputSlots.length == 0)
                continue;

            return new SimpleMachineAdapter(machine, machine.inventory, inputSlots, allSlots(machine.inventory),
                    getConnectionPorts(machine), () -> getCeIngredients(machine, module), false,
                    machine::isItemValidForSlot, (slot, stack) -> machine.canExtractItem(slot, stack, 0));
        }
        return null;
    }

    /**
     * With no input slots and an empty ingredient list, this adapter can only expose outputs; a
     * machine with zero slots gives null.
     */
    private static MachineAdapter fromGenericHbmMachine(TileEntityMachineBase machine) {
        int[] outputSlots = allSlots(machine.inventory);
        if (outputSlots.length == 0)
            return null;

        return new SimpleMachineAdapter(machine, machine.inventory, new int[0], outputSlots,
                getConnectionPorts(machine), Collections::emptyList, true, machine::isItemValidForSlot,
                (slot, stack) -> machine.canExtractItem(slot, stack, 0));
    }

    // Closest machine in the surrounding box that lists the connector as one of its ports.
    private static MachineAdapter findByConnectionPort(World world, BlockPos connectorPos) {
        // The box spans two blocks each way horizontally and one vertically, including the
        // connector's own position. Distance is squared and compared with a strict less-than, so
        // between equally close machines the first one found in x, y, z order is kept.
        MachineAdapter closest = null;
        long closestDistance = Long.MAX_VALUE;

        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos pos = connectorPos.func_177982_a(x, y, z);
                    MachineAdapter machine = from(world.func_175625_s(pos));

                    if (machine != null && isConnectionPort(machine, connectorPos)) {
                        long distance = distanceSq(connectorPos, machine.getPos());
                        if (distance < closestDistance) {
                            closest = machine;
                            closestDistance = distance;
                        }
                    }
                }
            }
        }
        return closest;
    }

    /**
     * The recipe is fetched again on every call, so a recipe change in the machine shows up the
     * next time ingredients are asked for. A pooled recipe whose blueprint check fails yields no
     * ingredients.
     */
    private static List<RecipesCommon.AStack> getCeIngredients(TileEntityMachineBase machine, Object module) {
        Object recipe = invoke(module, "getRecipe");
        if (recipe == null || !isCeRecipeAllowed(recipe, machine.inventory))
            return Collections.emptyList();

        Object inputItems = getFieldValue(recipe, "inputItem");
        if (inputItems instanceof RecipesCommon.AStack[]) {
            return nonNullIngredients(Arrays.asList((RecipesCommon.AStack[]) inputItems));
        }
        return Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    private static List<RecipesCommon.AStack> getExtendedIngredients(TileEntityMachineBase machine,
            String recipeClassName, String methodName, int templateSlot) {
        // Looks up a public static method taking an ItemStack, passes it the template stack, and
        // accepts either a List or an AStack array as result. Any lookup or invocation failure
        // ends in an empty list.
        try {
            Class<?> recipeClass = Class.forName(recipeClassName);
            Method method = recipeClass.getMethod(methodName, ItemStack.class);
            Object result = method.invoke(null, machine.inventory.getStackInSlot(templateSlot));

            if (result instanceof List<?>)
                return nonNullIngredients((List<RecipesCommon.AStack>) result);
            if (result instanceof RecipesCommon.AStack[]) {
                return nonNullIngredients(Arrays.asList((RecipesCommon.AStack[]) result));
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        return Collections.emptyList();
    }

    /**
     * A recipe without an isPooled method, or one returning false, is allowed. For pooled recipes
     * the pool comes from the blueprint stack in slot 1 and must contain the recipe; any failure
     * on this path denies the recipe.
     */
    private static boolean isCeRecipeAllowed(Object recipe, ItemStackHandler inventory) {
        Object pooled = invoke(recipe, "isPooled");
        if (!Boolean.TRUE.equals(pooled))
            return true;

        try {
            Class<?> blueprints = Class.forName("com.hbm.items.machine.ItemBlueprints");
            Method grabPool = blueprints.getMethod("grabPool", ItemStack.class);
            Object pool = grabPool.invoke(null, inventory.getStackInSlot(1));

            Method isPartOfPool = recipe.getClass().getMethod("isPartOfPool", String.class);
            return Boolean.TRUE.equals(isPartOfPool.invoke(recipe, pool));
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Called once per adapter, so the adapter keeps the port array taken when it was built.
     */
    private static DirPos[] getConnectionPorts(TileEntityMachineBase machine) {
        try {
            Method method = machine.getClass().getMethod("getConPos");
            Object result = method.invoke(machine);
            if (result instanceof DirPos[])
                return (DirPos[]) result;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        // Machines without getConPos ports get an empty array, never null, so callers can iterate
        // without checks.
        return new DirPos[0];
    }

    /**
     * Always returns a new list for non-empty input, dropping null entries, so later changes to
     * the source list or array do not reach the caller.
     */
    private static List<RecipesCommon.AStack> nonNullIngredients(List<RecipesCommon.AStack> ingredients) {
        if (ingredients == null || ingredients.isEmpty())
            return Collections.emptyList();

        List<RecipesCommon.AStack> filtered = new ArrayList<>();
        for (RecipesCommon.AStack ingredient : ingredients) {
            if (ingredient != null)
                filtered.add(ingredient);
        }
        return filtered;
    }

    /**
     * getField finds only public fields, including inherited ones; a missing field gives null, the
     * same as a field holding null.
     */
    private static Object getFieldValue(Object target, String fieldName) {
        try {
            Field field = target.getClass().getField(fieldName);
            return field.get(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * A missing field or one of any other type gives an empty array, which the callers treat as
     * "no usable module".
     */
    private static int[] getIntArrayField(Object target, String fieldName) {
        Object value = getFieldValue(target, fieldName);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /**
     * Only public no-argument methods are found. An exception thrown inside the method is caught
     * too, so a failure and a real null result both come back as null.
     */
    private static Object invoke(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Example: range(13, 16) allocates 16 - 13 + 1 = 4 slots and fills them with 13, 14, 15, 16.
     */
    private static int[] range(int first, int lastInclusive) {
        int[] slots = new int[lastInclusive - first + 1];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = first + i;
        }
        return slots;
    }

    /**
     * Produces 0 to n-1 for an inventory of n slots, or an empty array when there is no inventory
     * or no slot.
     */
    private static int[] allSlots(ItemStackHandler inventory) {
        if (inventory == null || inventory.getSlots() <= 0)
            return new int[0];

        int[] slots = new int[inventory.getSlots()];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i;
        }
        return slots;
    }

    /**
     * Each coordinate difference is computed as an int and widened before squaring, so the squares
     * and their sum are done in long.
     */
    private static long distanceSq(BlockPos first, BlockPos second) {
        long x = first.func_177958_n() - second.func_177958_n();
        long y = first.func_177956_o() - second.func_177956_o();
        long z = first.func_177952_p() - second.func_177952_p();
        return x * x + y * y + z * z;
    }

    /**
     * Lets getIngredients be backed by a lambda or method reference chosen per machine type.
     */
    private interface IngredientSupplier {
        List<RecipesCommon.AStack> get();
    }

    /**
     * Takes the slot and stack, so both machine methods and lambdas that ignore their arguments
     * can serve as validators.
     */
    private interface SlotValidator {
        boolean test(int slot, ItemStack stack);
    }

    /**
     * Immutable wrapper whose behaviour comes entirely from the arrays and callbacks chosen in
     * MachineAdapters.
     */
    private static final class SimpleMachineAdapter implements MachineAdapter {
        private final TileEntityMachineBase tile;
        private final ItemStackHandler inventory;
        private final int[] inputSlots;
        private final int[] outputSlots;
        private final DirPos[] connectionPorts;
        private final IngredientSupplier ingredientSupplier;
        private final boolean flexibleInput;
        private final SlotValidator inputValidator;
        private final SlotValidator outputValidator;

        private SimpleMachineAdapter(TileEntityMachineBase tile, ItemStackHandler inventory, int[] inputSlots,
                int[] outputSlots, DirPos[] connectionPorts, IngredientSupplier ingredientSupplier,
                boolean flexibleInput, SlotValidator inputValidator, SlotValidator outputValidator) {
            this.tile = tile;
            this.inventory = inventory;
            // Null arrays are replaced by empty ones so getters never return null and callers can
            // loop without checks.
            this.inputSlots = inputSlots == null ? new int[0] : inputSlots;
            this.outputSlots = outputSlots == null ? new int[0] : outputSlots;
            this.connectionPorts = connectionPorts == null ? new DirPos[0] : connectionPorts;
            this.ingredientSupplier = ingredientSupplier;
            this.flexibleInput = flexibleInput;
            this.inputValidator = inputValidator;
            this.outputValidator = outputValidator;
        }

        @Override
        public TileEntityMachineBase getTile() {
            return tile;
        }

        @Override
        public World getWorld() {
            return tile.func_145831_w();
        }

        @Override
        public BlockPos getPos() {
            return tile.func_174877_v();
        }

        @Override
        public ItemStackHandler getInventory() {
            return inventory;
        }

        @Override
        public List<RecipesCommon.AStack> getIngredients() {
            // Runs the supplier on every call instead of caching, so results follow the machine's
            // current recipe or template.
            return ingredientSupplier.get();
        }

        @Override
        public int[] getInputSlots() {
            return inputSlots;
        }

        @Override
        public int[] getOutputSlots() {
            return outputSlots;
        }

        @Override
        public DirPos[] getConnectionPorts() {
            return connectionPorts;
        }

        @Override
        public boolean isFlexibleInput() {
            return flexibleInput;
        }

        @Override
        public boolean isItemValidForSlot(int slot, ItemStack stack) {
            return inputValidator.test(slot, stack);
        }

        /**
         * For the module and generic adapters this asks the machine with side 0; for the two
         * class-name adapters it always returns true.
         */
        @Override
        public boolean canExtractOutput(int slot, ItemStack stack) {
            return outputValidator.test(slot, stack);
        }

        @Override
        public void markDirty() {
            // Delegates to the wrapped tile so changes made through the inventory are saved with
            // it.
            tile.func_70296_d();
        }
    }
}
