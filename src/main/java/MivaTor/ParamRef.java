package MivaTor;

/**
 * A parameter of a statement, such as @id.
 */
public class ParamRef {
    private final String name;

    public ParamRef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
