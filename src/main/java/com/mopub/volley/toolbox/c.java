/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mopub.volley.toolbox;

class c {
}
