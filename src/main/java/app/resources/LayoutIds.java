/*
 * Holds integer resource identifiers as static, non-final fields.
 */
package app.resources;

public abstract class LayoutIds {

    public static int id7f040031 = 2130968625;
    public static int id7f040256 = 2130969174;
    public static int id7f040331 = 2130969393;
}
