package h6tmp;
import com.app.AppTestBase;
import com.app.utility.Globals;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
public class H6Probe extends AppTestBase {
    @Test public void probe() {
        Globals g = (Globals) RuntimeEnvironment.getApplication();
        System.out.println("H6 emu=" + g.isEmulator() + " fp=" + android.os.Build.FINGERPRINT + " ver=" + g.getApplicationVersionName() + "/" + g.getApplicationVersionCode()
            + " dev=" + g.getDeviceName() + " os=" + g.getOsVersion() + " c=" + g.getDeviceCountry() + " car=" + g.getDeviceCarriers() + " net=" + com.app.utility.NetworkUtil.getConnectivityStatusString(g));
        final boolean[] done = {false};
        g.fetchServerSettings(() -> { done[0] = true; return null; });
        waitUntil("settings", () -> done[0]);
        System.out.println("H6 key=" + g.isSecretKeySet() + " sm=" + g.getStreamingMethod() + " banner=" + g.getBannerAds() + " newver=" + g.getNewAppVersion() + " interval=" + g.getTimeInterval());
        String body = com.app.http.Utils.callGet("https://api.shoutcast.com/genre/primary?k=" + g.getSecretKey() + "&f=json");
        System.out.println("H6 get=" + (body == null ? null : body.length()));
    }
}
