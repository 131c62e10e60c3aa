// Stand-in for org.apache.http.message.BasicNameValuePair (Apache HttpCore, not in android-all 35 and not served):
// the name/value pair the doorbell SDK's WSClient uses for its websocket headers.
package org.apache.http.message;

public class BasicNameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        // HttpCore rejects a null name.
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
