// Stand-in for the Smart AdServer SDK (not served by any registry here): only what the app calls.
package com.smartadserver.android.library.model;

/** The ad that a request was filled with. */
public class SASAdElement {
}
