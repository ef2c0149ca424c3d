/*
 * Tells cable code which way a cable at a given position should face to meet a supported machine's
 * port. It searches tiles around the cable for a machine that lists that position as a connection
 * port, then derives the facing from the machine side for that port. Returns null when no machine
 * claims the position.
 */
package dev.fenlerel.hbmrsautofill.integration;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class AssemblyPortLocator {

    private AssemblyPortLocator() {
    }

    public static EnumFacing getAttachmentFacing(World world, BlockPos cablePos) {
        MachineAdapter machine = findMachineForPort(world, cablePos);
        // When a machine is found, the facing is the result of func_176734_d applied to the
        // machine side computed from the machine and cable positions.
        return machine == null ? null : MachineAdapters.getMachineSideForPort(machine.getPos(), cablePos).func_176734_d();
    }

    // Searches nearby tiles for a supported machine that has a connection port at the given position
    private static MachineAdapter findMachineForPort(World world, BlockPos portPos) {
        // Checks offsets from -2 to 2 on x and z and from -1 to 1 on y: 125 positions. The first
        // match in loop order wins, and a machine tile outside that box is never found.
        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -2; z <= 2; z++) {
                    TileEntity tile = world.func_175625_s(portPos.func_177982_a(x, y, z));
                    MachineAdapter machine = MachineAdapters.from(tile);

                    if (machine != null && MachineAdapters.isConnectionPort(machine, portPos)) {
                        return machine;
                    }
                }
            }
        }

        return null;
    }
}
