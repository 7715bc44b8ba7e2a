// Stand-in for a subtype interpreter: tells apart stacks of one item by a key.
package mezz.jei.api.ingredients.subtypes;

@FunctionalInterface
public interface ISubtypeInterpreter<T> {
	Object getSubtypeData(T ingredient, Object context);
}
