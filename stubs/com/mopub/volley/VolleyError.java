// Stand-in for MoPub's Volley VolleyError: why a request failed.
package com.mopub.volley;

public class VolleyError extends Exception {
}
