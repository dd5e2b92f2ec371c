/* Stands in for the app's backend: one request "op" of the stand-in server. */
package backend;

import java.util.Map;

/**
 * One op of the stand-in backend. params holds the query and form fields of the request plus the
 * request headers under "header:<lower-case name>" (e.g. "header:sid", "header:uid"). The
 * returned text is the reply body (usually JSON built with {@link Json}).
 */
public interface Op {
    String handle(Map<String, String> params, Store store) throws Exception;
}
