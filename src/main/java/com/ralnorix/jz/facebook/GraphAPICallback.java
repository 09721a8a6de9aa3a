/*
 * Callback pair for a Facebook Graph API request: one method handles errors, the other handles
 * responses.
 */
package com.ralnorix.jz.facebook;

import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;

public interface GraphAPICallback {
    public void handleError(FacebookRequestError error);
    public void handleResponse(GraphResponse response);
}
