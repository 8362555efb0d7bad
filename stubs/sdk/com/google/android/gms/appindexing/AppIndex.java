// Stand-in for Google App Indexing's AppIndex (not served): the API and its calls, which do nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api<Void> API = new Api<Void>();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
