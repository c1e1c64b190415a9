package MivaTor;

import java.util.Vector;

/**
 * The values bound to a statement's parameters, in order.
 */
public class ParamList extends Vector<BoundParam> {
}
