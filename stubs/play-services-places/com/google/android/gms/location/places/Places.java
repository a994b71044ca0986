// Stand-in for Google Play services Places (GEO_DATA_API, PLACE_DETECTION_API), the APIs the
// app adds to its GoogleApiClient. There is no Places service here: each API's client reports
// on connecting that the API is unavailable, so the client's failure path runs.
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class Places {

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = newApi("Places.GEO_DATA_API");
    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = newApi("Places.PLACE_DETECTION_API");

    private Places() {
    }

    private static Api<Api.ApiOptions.NoOptions> newApi(String name) {
        Api.AbstractClientBuilder<UnavailableClient, Api.ApiOptions.NoOptions> builder =
                new Api.AbstractClientBuilder<UnavailableClient, Api.ApiOptions.NoOptions>() {
                    @Override
                    public UnavailableClient buildClient(Context context, Looper looper, ClientSettings settings,
                            Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                            GoogleApiClient.OnConnectionFailedListener listener) {
                        // The context, settings, options and both listeners are ignored, so the
                        // client never reaches Google Play services as the library's Places client
                        // does.
                        return new UnavailableClient(looper);
                    }
                };
        return new Api<>(name, builder, new Api.ClientKey<UnavailableClient>());
    }

    /** A client that never connects: connecting reports API_UNAVAILABLE on the client's looper. */
    static final class UnavailableClient implements Api.Client {

        private final Handler handler;

        UnavailableClient(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // Every connect attempt ends in this failure, posted to the looper rather than called
            // at once, so these APIs never become usable here.
            handler.post(() -> callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE)));
        }

        @Override public void disconnect() { }
        @Override public boolean isConnected() { return false; }
        @Override public boolean isConnecting() { return false; }
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        @Override public boolean requiresSignIn() { return false; }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { callbacks.onSignOutComplete(); }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean providesSignIn() { return false; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
        @Override public String getEndpointPackageName() { return "com.google.android.gms"; }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
    }
}
