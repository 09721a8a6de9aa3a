/*
 * Wraps a Facebook Graph API request. The static factories build a POST of the user's score or a
 * GET of an app's scores, each bound to the access token current at construction, and executeAsync
 * sends it. The callback gets either the error or the whole response, and getDataFromResponse
 * pulls the data array out of that response.
 */
package com.ralnorix.jz.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONArray;

/**
 * One Graph API request made with the current access token. Its answer goes to the callback's
 * handleError when it carries an error, else to handleResponse.
 */
public class GraphAPICall {

	private GraphRequest mRequest;

	private GraphAPICall(String graphPath, Bundle parameters, HttpMethod method, final GraphAPICallback callback) {
		// The token is read once, here, so a token that changes later is not used by this request.
		mRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, parameters, method, new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				if (response.getError() != null) {
					callback.handleError(response.getError());
				} else {
					callback.handleResponse(response);
				}
			}
		});
	}

	/** POST me/scores: publishes the score of the current user. */
	public static GraphAPICall publishScore(int score, GraphAPICallback callback) {
		Bundle parameters = new Bundle();
		parameters.putInt("score", score);
		return new GraphAPICall("me/scores", parameters, HttpMethod.POST, callback);
	}

	/** GET appId/scores: the scores of the app's players. */
	public static GraphAPICall callAppScores(String appId, GraphAPICallback callback) {
		return new GraphAPICall(appId + "/scores", null, HttpMethod.GET, callback);
	}

	/** The "data" array of a response, or null when it has none. */
	public static JSONArray getDataFromResponse(GraphResponse response) {
		return response.getJSONObject().optJSONArray("data");
	}

	public void executeAsync() {
		mRequest.executeAsync();
	}
}
