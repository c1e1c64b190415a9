package MivaTor;

/**
 * A named value of a request: it fills a {placeholder} of a template, or becomes a query parameter.
 */
public class QueryParam {

	final String name;
	final String value;

	public QueryParam(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
