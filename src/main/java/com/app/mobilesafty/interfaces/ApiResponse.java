/*
 * Reports a request's outcome with a code: JSON on success, a message on failure.
 */
package com.app.mobilesafty.interfaces;

import org.json.JSONObject;

public interface ApiResponse {
    public void onPostSuccess(int code, JSONObject object);
    public void onPostFail(int code, String msg);
}
