/* Stand-in for the Facebook SDK's HttpMethod (not served by any registry here): the method of a graph request. */
package com.facebook;

/** How a graph request reaches its path. */
public enum HttpMethod {
    GET, POST
}
