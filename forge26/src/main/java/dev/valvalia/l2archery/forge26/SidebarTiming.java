/*
 * update is called each frame with the time in ticks and returns whether the sidebar should be
 * drawn; xOffset then slides it in as ease rises.
 */
package dev.valvalia.l2archery.forge26;

/** Tracks the idle time and ease-in/out state of the sidebar. */
public final class SidebarTiming {
    private float idle;
    private float ease;
    private float previous = -1;

    public boolean update(float time, boolean hasBow, boolean moved, boolean used) {
        if (!hasBow) {
            idle = 40;
            ease = 0;
            previous = -1;
            return false;
        }
        float delta = previous < 0 ? 0 : time - previous;
        previous = time;
        idle = moved || used ? 0 : idle + delta;
        ease = idle < 40 ? Math.min(3, ease + delta) : Math.max(0, ease - delta);
        return ease > 0;
    }

    public int xOffset(int width) {
        // At ease 3 this gives 8; at ease 0 with width 100 it gives -42.
        return Math.round(-(3 - ease) / 3 * width / 2 + 8);
    }
}
