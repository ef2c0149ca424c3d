/*
 * Moves items between a machine, reached through MachineAdapter, and a Refined Storage network,
 * within a per-call item budget. fillInputs chooses between fixed and flexible filling based on
 * the adapter. Both routes end in fillSlotAmount, which pulls items from the network through
 * extractMatching and writes them into the machine's ItemStackHandler. exportOutputs works the
 * other way: it offers each output slot to the network with a simulated insert and then a real
 * one. Each public method returns how many items it moved, and each write to the inventory is
 * followed by markDirty on the adapter.
 */
package dev.fenlerel.hbmrsautofill.integration;

import com.hbm.inventory.RecipesCommon.AStack;
import com.raoulvdberge.refinedstorage.api.network.INetwork;
import com.raoulvdberge.refinedstorage.api.util.Action;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Holds no state; every method is static and acts only on the adapter and network passed in, and
 * the private constructor prevents instances.
 */
public final class MachineTransferService
{
	// Refined Storage comparison flags: damage and NBT
	private static final int COMPARE_EXACT_ITEM = 3;

	private MachineTransferService()
	{
	}

	/**
	 * Returns 0 without touching the network when the adapter or network is null, the budget is
	 * zero or negative, or the ingredient list is null or empty. Otherwise flexible machines may
	 * take an ingredient into any input slot, while fixed machines pair ingredient i with input
	 * slot i.
	 */
	public static int fillInputs(MachineAdapter machine, INetwork network, int budget)
	{
		if(machine == null || network == null || budget <= 0)
		{
			return 0;
		}

		List<AStack> ingredients = machine.getIngredients();

		if(ingredients == null || ingredients.isEmpty())
		{
			return 0;
		}

		if(machine.isFlexibleInput())
		{
			return fillFlexibleInputs(machine, network, ingredients, budget);
		}

		return fillFixedInputs(machine, network, ingredients, budget);
	}

	/**
	 * Walks the output slots in the adapter's order and stops once budget items have moved. The
	 * simulate pass sets the size of the real insert, so the perform pass only offers what the
	 * network said it would take. The returned total counts only what the perform pass accepted.
	 */
	public static int exportOutputs(MachineAdapter machine, INetwork network, int budget)
	{
		if(machine == null || network == null || budget <= 0)
		{
			return 0;
		}

		int moved = 0;
		ItemStackHandler inventory = machine.getInventory();

		for(int slot : machine.getOutputSlots())
		{
			if(moved >= budget)
			{
				break;
			}

			ItemStack current = inventory.getStackInSlot(slot);

			if(current.func_190926_b() || !machine.canExtractOutput(slot, current))
			{
				continue;
			}

			// Example: a stack of 40 with a budget of 64 and 30 already moved gives a request of
			// min(40, 34) = 34.
			int request = Math.min(current.func_190916_E(), budget - moved);
			ItemStack offer = current.func_77946_l();
			offer.func_190920_e(request);

			ItemStack simulatedRemainder = network.insertItem(offer, request, Action.SIMULATE);
			// getCount treats a null remainder as zero, so a fully accepted simulate gives
			// accepted == request.
			int accepted = request - getCount(simulatedRemainder);

			if(accepted <= 0)
			{
				continue;
			}

			ItemStack performOffer = current.func_77946_l();
			performOffer.func_190920_e(accepted);

			ItemStack remainder = network.insertItem(performOffer, accepted, Action.PERFORM);
			int inserted = accepted - getCount(remainder);

			if(inserted <= 0)
			{
				continue;
			}

			// The machine's stack is reduced only by what the real insert kept and is then written
			// back to the handler. A count at or below zero is replaced with
			// ItemStack.field_190927_a.
			current.func_190918_g(inserted);

			if(current.func_190916_E() <= 0)
			{
				inventory.setStackInSlot(slot, ItemStack.field_190927_a);
			}
			else
			{
				inventory.setStackInSlot(slot, current);
			}

			machine.markDirty();
			moved += inserted;
		}

		return moved;
	}

	/**
	 * Pairs ingredients with input slots by index, so entries past the shorter of the two lists
	 * are ignored. A null ingredient leaves its slot untouched, and each slot gets only the budget
	 * that earlier slots left over.
	 */
	private static int fillFixedInputs(MachineAdapter machine, INetwork network, List<AStack> ingredients, int budget)
	{
		int moved = 0;
		int[] inputSlots = machine.getInputSlots();

		for(int i = 0; i < ingredients.size() && i < inputSlots.length; i++)
		{
			if(moved >= budget)
			{
				break;
			}

			AStack ingredient = ingredients.get(i);

			if(ingredient == null)
			{
				continue;
			}

			moved += fillFixedInputSlot(machine, network, inputSlots[i], ingredient, budget - moved);
		}

		return moved;
	}

	/**
	 * The shortfall for each ingredient is its required count minus the matching total across all
	 * input slots. fillBestFlexibleSlot is called repeatedly until the shortfall, the budget or
	 * the network runs out. Example: required 16 with 10 present and budget 64 gives missing 6, so
	 * the first call asks for min(6, 64) = 6.
	 */
	private static int fillFlexibleInputs(MachineAdapter machine, INetwork network, List<AStack> ingredients, int budget)
	{
		int moved = 0;

		for(AStack ingredient : ingredients)
		{
			if(ingredient == null || moved >= budget)
			{
				continue;
			}

			int required = ingredientCount(ingredient);
			int missing = required - countMatchingInputs(machine, ingredient);

			while(missing > 0 && moved < budget)
			{
				int inserted = fillBestFlexibleSlot(machine, network, ingredient, Math.min(missing, budget - moved));

				if(inserted <= 0)
				{
					break;
				}

				moved += inserted;
				missing -= inserted;
			}
		}

		return moved;
	}

	/**
	 * A slot holding a stack the ingredient does not match returns 0, so a wrong item is never
	 * topped up. Only the gap between the ingredient count and the slot's count is requested,
	 * capped by the budget.
	 */
	private static int fillFixedInputSlot(MachineAdapter machine, INetwork network, int slot, AStack ingredient, int budget)
	{
		ItemStackHandler inventory = machine.getInventory();
		ItemStack current = inventory.getStackInSlot(slot);

		if(!current.func_190926_b() && !ingredient.matchesRecipe(current, true))
		{
			return 0;
		}

		int required = ingredientCount(ingredient);
		int existing = current.func_190926_b() ? 0 : current.func_190916_E();
		int missing = required - existing;

		if(missing <= 0)
		{
			return 0;
		}

		return fillSlotAmount(machine, network, slot, ingredient, Math.min(missing, budget));
	}

	/**
	 * Returns after the first slot that takes anything, so one call fills at most one slot and the
	 * caller loops to spread the amount. Returns 0 when no input slot accepted items.
	 */
	private static int fillBestFlexibleSlot(MachineAdapter machine, INetwork network, AStack ingredient, int amount)
	{
		ItemStackHandler inventory = machine.getInventory();

		// Prefer topping up slots that already hold a matching stack before using empty ones
		for(int slot : machine.getInputSlots())
		{
			ItemStack current = inventory.getStackInSlot(slot);

			if(!current.func_190926_b() && ingredient.matchesRecipe(current, true) && getSlotSpace(inventory, slot, current) > 0)
			{
				int inserted = fillSlotAmount(machine, network, slot, ingredient, amount);

				if(inserted > 0)
				{
					return inserted;
				}
			}
		}

		for(int slot : machine.getInputSlots())
		{
			ItemStack current = inventory.getStackInSlot(slot);

			if(current.func_190926_b())
			{
				int inserted = fillSlotAmount(machine, network, slot, ingredient, amount);

				if(inserted > 0)
				{
					return inserted;
				}
			}
		}

		return 0;
	}

	/**
	 * Clamps the request to the slot's free space, extracts from the network, and inserts the
	 * items back and returns 0 if the adapter rejects them for this slot. Otherwise the extracted
	 * count is added to the existing stack or set as the slot's stack. The result can be below
	 * amount when the network holds fewer items.
	 */
	private static int fillSlotAmount(MachineAdapter machine, INetwork network, int slot, AStack ingredient, int amount)
	{
		ItemStackHandler inventory = machine.getInventory();
		ItemStack current = inventory.getStackInSlot(slot);

		if(!current.func_190926_b() && !ingredient.matchesRecipe(current, true))
		{
			return 0;
		}

		// Example: limit 64, 50 already present and amount 20 gives space 14, so the request is
		// 14.
		int request = Math.min(amount, getSlotSpace(inventory, slot, current));

		if(request <= 0)
		{
			return 0;
		}

		ItemStack extracted = extractMatching(machine, network, slot, ingredient, current, request);

		if(extracted.func_190926_b())
		{
			return 0;
		}

		if(!machine.isItemValidForSlot(slot, extracted))
		{
			returnToNetwork(network, extracted);
			return 0;
		}

		if(current.func_190926_b())
		{
			inventory.setStackInSlot(slot, extracted);
		}
		else
		{
			current.func_190917_f(extracted.func_190916_E());
			inventory.setStackInSlot(slot, current);
		}

		machine.markDirty();
		return extracted.func_190916_E();
	}

	/**
	 * Sums the counts of every input-slot stack the ingredient matches, so items spread over
	 * several slots count toward one shortfall.
	 */
	private static int countMatchingInputs(MachineAdapter machine, AStack ingredient)
	{
		int count = 0;
		ItemStackHandler inventory = machine.getInventory();

		for(int slot : machine.getInputSlots())
		{
			ItemStack stack = inventory.getStackInSlot(slot);

			if(!stack.func_190926_b() && ingredient.matchesRecipe(stack, true))
			{
				count += stack.func_190916_E();
			}
		}

		return count;
	}

	/**
	 * A slot that already holds a stack is filled only from that stack used as the lookup
	 * prototype, so the result can merge into it. Otherwise the ingredient's candidates are tried
	 * first, then the whole storage cache is scanned.
	 */
	private static ItemStack extractMatching(MachineAdapter machine, INetwork network, int slot, AStack ingredient, ItemStack current, int amount)
	{
		if(!current.func_190926_b())
		{
			return extractFromPrototype(network, ingredient, current, amount);
		}

		ItemStack candidateMatch = extractFromRecipeCandidates(machine, network, slot, ingredient, amount);

		if(!candidateMatch.func_190926_b())
		{
			return candidateMatch;
		}

		return scanStorageForMatch(machine, network, slot, ingredient, current, amount);
	}

	/**
	 * Candidates the adapter rejects for the slot are skipped before any extraction. The first
	 * candidate that yields items wins, in getStackList order.
	 */
	private static ItemStack extractFromRecipeCandidates(MachineAdapter machine, INetwork network, int slot, AStack ingredient, int amount)
	{
		for(ItemStack candidate : safeCandidates(ingredient))
		{
			if(candidate.func_190926_b() || !machine.isItemValidForSlot(slot, candidate))
			{
				continue;
			}

			ItemStack extracted = extractFromPrototype(network, ingredient, candidate, amount);

			if(!extracted.func_190926_b())
			{
				return extracted;
			}
		}

		return ItemStack.field_190927_a;
	}

	/**
	 * A getStackList that throws counts as having no candidates, which sends extractMatching on to
	 * the storage scan.
	 */
	private static Collection<ItemStack> safeCandidates(AStack ingredient)
	{
		try
		{
			return ingredient.getStackList();
		}
		catch(RuntimeException ignored)
		{
			return Collections.emptyList();
		}
	}

	/**
	 * Looks up the network's cached entry for the prototype at count 1 under COMPARE_EXACT_ITEM.
	 * It extracts only if that entry also satisfies the ingredient.
	 */
	private static ItemStack extractFromPrototype(INetwork network, AStack ingredient, ItemStack prototype, int amount)
	{
		ItemStack lookup = prototype.func_77946_l();
		lookup.func_190920_e(1);

		ItemStack cached = network.getItemStorageCache().getList().get(lookup, COMPARE_EXACT_ITEM);

		if(cached == null || cached.func_190926_b() || !ingredient.matchesRecipe(cached, true))
		{
			return ItemStack.field_190927_a;
		}

		return extractStored(network, ingredient, cached, amount);
	}

	/**
	 * Walks every stored stack in the network's cache. A stack must match the ingredient, be able
	 * to stack with the slot's current stack when there is one, and be valid for the slot. The
	 * first stack that extracts anything is returned.
	 */
	private static ItemStack scanStorageForMatch(MachineAdapter machine, INetwork network, int slot, AStack ingredient, ItemStack current, int amount)
	{
		for(ItemStack stored : network.getItemStorageCache().getList().getStacks())
		{
			if(stored.func_190926_b() || stored.func_190916_E() <= 0 || !ingredient.matchesRecipe(stored, true))
			{
				continue;
			}

			if(!current.func_190926_b() && !ItemHandlerHelper.canItemStacksStack(current, stored))
			{
				continue;
			}

			if(!machine.isItemValidForSlot(slot, stored))
			{
				continue;
			}

			ItemStack extracted = extractStored(network, ingredient, stored, amount);

			if(!extracted.func_190926_b())
			{
				return extracted;
			}
		}

		return ItemStack.field_190927_a;
	}

	private static ItemStack extractStored(INetwork network, AStack ingredient, ItemStack stored, int amount)
	{
		// Example: amount 100, stored count 500 and func_77976_d() of 64 give toExtract 64.
		int toExtract = Math.min(Math.min(amount, stored.func_190916_E()), stored.func_77976_d());

		ItemStack prototype = stored.func_77946_l();
		prototype.func_190920_e(1);

		ItemStack simulated = network.extractItem(prototype, toExtract, COMPARE_EXACT_ITEM, Action.SIMULATE);

		if(simulated == null || simulated.func_190926_b())
		{
			return ItemStack.field_190927_a;
		}

		// The real extraction asks for exactly the count the simulate reported.
		ItemStack extracted = network.extractItem(prototype, simulated.func_190916_E(), COMPARE_EXACT_ITEM, Action.PERFORM);

		if(extracted == null || extracted.func_190926_b() || !ingredient.matchesRecipe(extracted, true))
		{
			return ItemStack.field_190927_a;
		}

		return extracted;
	}

	private static void returnToNetwork(INetwork network, ItemStack stack)
	{
		network.insertItem(stack, stack.func_190916_E(), Action.PERFORM);
	}

	/**
	 * Returns the full slot limit for a stack that passes func_190926_b. Otherwise it returns the
	 * smaller of the slot limit and the stack's func_77976_d(), minus the current count; for
	 * example, limit 64, func_77976_d() 16 and count 10 give 6.
	 */
	private static int getSlotSpace(ItemStackHandler inventory, int slot, ItemStack current)
	{
		if(current.func_190926_b())
		{
			return inventory.getSlotLimit(slot);
		}

		return Math.min(inventory.getSlotLimit(slot), current.func_77976_d()) - current.func_190916_E();
	}

	/**
	 * Negative counts clamp to 0. If count() throws, the stacksize field is used instead, also
	 * clamped.
	 */
	private static int ingredientCount(AStack ingredient)
	{
		try
		{
			return Math.max(0, ingredient.count());
		}
		catch(RuntimeException ignored)
		{
			return Math.max(0, ingredient.stacksize);
		}
	}

	private static int getCount(ItemStack stack)
	{
		return stack == null || stack.func_190926_b() ? 0 : stack.func_190916_E();
	}
}
