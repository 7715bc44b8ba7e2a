// Stand-in for Minecraft's Consumable: an item that is eaten or drunk over some seconds.
package net.minecraft.world.item.component;

public record Consumable(float consumeSeconds) {
	public static Builder builder() { return new Builder(); }
	public int consumeTicks() { return (int) (consumeSeconds * 20); }

	public static final class Builder {
		private float seconds = 1.6f;

		public Builder consumeSeconds(float seconds) {
			this.seconds = seconds;
			return this;
		}

		public Consumable build() { return new Consumable(seconds); }
	}
}
