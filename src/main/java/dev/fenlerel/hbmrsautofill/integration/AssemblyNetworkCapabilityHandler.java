package dev.fenlerel.hbmrsautofill.integration;

import com.hbm.tileentity.TileEntityMachineBase;

import dev.fenlerel.hbmrsautofill.Tags;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Attaches the cable proxy provider to every HBM machine tile. Forge runs this from TileEntity's
 * constructor, before the machine has its inventory, so whether the machine is supported and the
 * proxy is exposed is decided later, on each query.
 */
public class AssemblyNetworkCapabilityHandler {

    private static final ResourceLocation CAPABILITY_ID =
            new ResourceLocation(Tags.MODID, "assembly_machine_rs_proxy");

    @SubscribeEvent
    public void attachCapabilities(AttachCapabilitiesEvent<TileEntity> event) {
        if (!(event.getObject() instanceof TileEntityMachineBase)) {
            return;
        }

        event.addCapability(CAPABILITY_ID, new AssemblyNetworkProxyProvider((TileEntityMachineBase) event.getObject()));
    }
}
