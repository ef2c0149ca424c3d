/*
 * Client-side proxy whose init binds CableAttachmentRenderer as the special renderer for Refined
 * Storage's TileCable.
 */
package dev.fenlerel.hbmrsautofill.proxy;

import com.raoulvdberge.refinedstorage.tile.TileCable;

import dev.fenlerel.hbmrsautofill.client.CableAttachmentRenderer;

import net.minecraftforge.fml.client.registry.ClientRegistry;

public class ClientProxy extends CommonProxy
{
	@Override
	public void init()
	{
		ClientRegistry.bindTileEntitySpecialRenderer(TileCable.class, new CableAttachmentRenderer());
	}
}
