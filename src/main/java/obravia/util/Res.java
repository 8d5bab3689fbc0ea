/*
 * Turns resource names into ids at run time through App.context, for code that refers to resources
 * by string.
 */
package obravia.util;

/**
 * Resource ids looked up by name in the app's package.
 */
public class Res {
	public static int color(String name) { return get(name, "color"); }
	public static int drawable(String name) { return get(name, "drawable"); }
	public static int layout(String name) { return get(name, "layout"); }
	public static int id(String name) { return get(name, "id"); }
	public static int string(String name) { return get(name, "string"); }
	public static int xml(String name) { return get(name, "xml"); }

	private static int get(String name, String type) {
		// getIdentifier returns 0 when no resource has that name and type, and each call repeats
		// the lookup.
		return App.context.getResources().getIdentifier(name, type, App.context.getPackageName());
	}
}
