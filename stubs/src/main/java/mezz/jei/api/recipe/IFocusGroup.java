// Stand-in for the JEI focus group (what the viewer is looking up).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
