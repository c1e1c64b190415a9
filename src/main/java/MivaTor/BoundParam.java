package MivaTor;

/**
 * The value bound to a parameter.
 */
public class BoundParam {
    private final Object value;

    public BoundParam(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
