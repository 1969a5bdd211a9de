package com.ixvotec.httpmagic;

/**
 * GET sends the arguments as a query string, POST as a JSON body.
 */
public enum HttpMethod {
    GET,
    POST
}
