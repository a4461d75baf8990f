// Stands in for com.facebook.GraphResponse of the Facebook Android SDK (4.x API): the answer of a
// Graph API request.
package com.facebook;

public class GraphResponse {

    private final String rawResponse;

    GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
