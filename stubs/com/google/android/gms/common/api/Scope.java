// Stand-in for Play Services' Scope: an OAuth scope that a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public final class Scope {
    final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
