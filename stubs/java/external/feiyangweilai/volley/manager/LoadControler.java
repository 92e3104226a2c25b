/*
 * Stand-in for the volley manager library bundled with the app: a handle to cancel a request.
 */
package external.feiyangweilai.volley.manager;

import com.android.volley.Request;

public class LoadControler {

	private final Request<?> request;

	LoadControler(Request<?> request) {
		this.request = request;
	}

	public void cancel() {
		request.cancel();
	}
}
