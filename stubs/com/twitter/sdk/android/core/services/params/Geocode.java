// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.services.params.Geocode: the type of search/tweets'
// geocode parameter, which the app always passes as null.
package com.twitter.sdk.android.core.services.params;

/**
 * Empty here; Twitter Kit's Geocode carries a latitude, longitude and radius.
 */
public class Geocode {
}
