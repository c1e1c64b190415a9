/*
 * An ArrayList of plain objects that adds no members of its own.
 */
package MivaTor;

import java.util.ArrayList;

public class ValueList extends ArrayList<Object>
{
}
