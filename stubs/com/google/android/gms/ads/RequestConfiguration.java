// Stands in for Google Mobile Ads' RequestConfiguration (no ad ever loads here).
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    public Builder toBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Ignores the tag, which the real builder keeps.
         */
        public Builder setTagForChildDirectedTreatment(int tag) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
