// Stand-in for the rate dialog library (not served): the listener that d tells of the user's rating.
package com.a.b;

import android.os.Parcelable;

public interface c extends Parcelable {

    void a(a ratingType, float rating);

    enum a {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        LOW_RATING_GAVE_FEEDBACK
    }
}
