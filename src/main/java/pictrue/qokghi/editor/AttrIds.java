/*
 * Holds a fixed array of three resource attribute ids.
 */
package pictrue.qokghi.editor;

public final class AttrIds {

    public static final int[] attrIds = new int[] {2130903495, 2130903498, 2130903704};
}
