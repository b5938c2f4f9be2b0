// Stand-in for xUtils 2's request class: its method names only.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
