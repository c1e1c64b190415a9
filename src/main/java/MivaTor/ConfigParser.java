package MivaTor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Assembles API requests from templates and parameters.
 */
public class ConfigParser {

	/** The kind of a filter's value. */
	public enum Kind {
		UNKNOWN
	}

	/**
	 * Fills the {placeholders} of the first template that the parameters can fill; the parameters used
	 * are removed from the list.
	 *
	 * @throws Exception When no template can be filled.
	 */
	public static String assemble(List<QueryParam> params, String[] templates) throws Exception {
		String missing = null;
		for (String template : templates) {
			List<QueryParam> used = new ArrayList<>();
			StringBuilder request = new StringBuilder();
			int from = 0;
			missing = null;
			while (missing == null) {
				int open = template.indexOf('{', from);
				if (open < 0) {
					request.append(template.substring(from));
					break;
				}
				int close = template.indexOf('}', open);
				QueryParam param = find(params, template.substring(open + 1, close));
				if (param == null || Texts.isBlank(param.value)) {
					missing = template.substring(open, close + 1);
				} else {
					request.append(template, from, open).append(encode(param.value));
					used.add(param);
					from = close + 1;
				}
			}
			if (missing == null) {
				params.removeAll(used);
				return request.toString();
			}
		}
		throw new Exception("A filter is required to fill " + missing + " of the request.");
	}

	/**
	 * @return The parameters as a query string, or "" when there are none.
	 */
	public static String assemble(List<QueryParam> params) {
		StringBuilder query = new StringBuilder();
		for (QueryParam param : params) {
			query.append(query.length() == 0 ? "?" : "&").append(encode(param.name)).append('=').append(encode(param.value));
		}
		return query.toString();
	}

	private static QueryParam find(List<QueryParam> params, String name) {
		for (QueryParam param : params) {
			if (Texts.sameName(param.name, name)) {
				return param;
			}
		}
		return null;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
