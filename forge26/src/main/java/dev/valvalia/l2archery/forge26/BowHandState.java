/*
 * Declares a paired getter and setter for a float quick-pull value.
 */
package dev.valvalia.l2archery.forge26;

public interface BowHandState {
	float l2archery$quickPull();

	void l2archery$quickPull(float value);
}
