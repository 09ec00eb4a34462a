// Stand-in for the User Messaging Platform (consent): ConsentRequestParameters, no parameters.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
