package com.valneren.lazy.jjj.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public JsonUtil(){

    }

    // Create a json object from the input string, taking out leading characters if necessary
    public static JSONObject parseJson(String responseStr) throws JSONException {
        // The whole response body is written to the error log.
        Log.e("THE RESPONSE:", responseStr);

        Log.e("length", responseStr.length() +"");
        // A body shorter than "{}" holds no object, and charAt(0) below would fail on an empty one.
        if (responseStr.length() < 2) {
            throw new JSONException("No JSON object in the response: " + responseStr);
        }
        Log.e("1.First character is:", responseStr.charAt(0) + "<----- Is this");

        // A bare "true" response is not a JSON object, so wrap it
        // as {value : true} before parsing.
        if(responseStr.equals("true")){
            responseStr = "{value : true}";
        }

        int sLength = responseStr.length();
        // Only one leading character is dropped, so two stray characters still make JSONObject
        // throw.
        if(responseStr.charAt(0) != '{'){
            responseStr = responseStr.substring(1,sLength);
            Log.e("2.First character is :", responseStr.charAt(0) + "<----- Is this");
        }

        // Convert the response string into a Json Object
        return new JSONObject(responseStr);
    }

}
