/*
 * Stand-in for the volley manager library bundled with the app (not published anywhere we can
 * fetch): the request parameters, text fields and file fields.
 */
package external.feiyangweilai.volley.manager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestMap {

	final Map<String, String> params = new LinkedHashMap<String, String>();

	final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	/**
	 * A file field: the request is then sent as multipart/form-data.
	 */
	public void put(String key, File file) {
		files.put(key, file);
	}
}
