package dev.valvalia.l2archery.forge26;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Exposes a bow's energy through the Forge ENERGY capability for any side, and an empty optional
 * for every other capability. The storage is created lazily and holds no state of its own. Every
 * call reads and writes the stack through BowEnergy, so it always reflects the current custom
 * data.
 */
class BowEnergyProvider implements ICapabilityProvider {
	final LazyOptional<IEnergyStorage> energy;

	final ItemStack stack;

	BowEnergyProvider(ItemStack stack) {
		this.stack = stack;
		this.energy = LazyOptional.of(() -> new IEnergyStorage() {
			public int receiveEnergy(int maxReceive, boolean simulate) {
				// The transfer is limited by the request, a 10000 cap and the free space, and is
				// floored at 0. For example, capacity 200000, stored 195000 and a request of 20000
				// give 5000.
				int received = Math.max(0, Math.min(Math.min(maxReceive, 10000),
						BowEnergy.capacity(stack) - BowEnergy.stored(stack)));
				// A simulated call reports the amount but does not write it.
				if (!simulate)
					BowEnergy.set(stack, BowEnergy.stored(stack) + received);
				return received;
			}

			public int extractEnergy(int maxExtract, boolean simulate) {
				// The same limits apply to extraction: the request, 10000 and the stored amount.
				int extracted = Math.max(0, Math.min(Math.min(maxExtract, 10000),
						BowEnergy.stored(stack)));
				if (!simulate) BowEnergy.set(stack, BowEnergy.stored(stack) - extracted);
				return extracted;
			}

			public int getEnergyStored() {
				return BowEnergy.stored(stack);
			}

			public int getMaxEnergyStored() {
				return BowEnergy.capacity(stack);
			}

			public boolean canExtract() {
				// Both transfer directions open only when capacity is positive, that is, when the
				// FLUX upgrade is on a NativeBow.
				return BowEnergy.capacity(stack) > 0;
			}

			public boolean canReceive() {
				return BowEnergy.capacity(stack) > 0;
			}
		});
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
		return capability == ForgeCapabilities.ENERGY ? energy.cast() : LazyOptional.empty();
	}
}
