/*
 * Checks that a heartbeat stored through DefaultHeartbeatController is reported once in the header
 * and once in the heartbeat code. decode reverses the header encoding: URL-safe Base64 with no
 * padding or wraps, then gzip, then JSON that must carry version 2. It returns the heartbeats
 * array.
 */
package app.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.google.firebase.platforminfo.UserAgentPublisher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    private static JSONArray decode(String header) throws Exception {
        byte[] gzip = Base64.decode(header, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("2", json.getString("version"));
            return json.getJSONArray("heartbeats");
        }
    }

    @Test
    public void aStoredHeartbeatIsSentOnceInTheHeader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserAgentPublisher agent = () -> "fire-app/1.7";
        // Runnable::run executes the controller's work on the calling thread, so the returned
        // tasks are already complete and can be read straight away.
        DefaultHeartbeatController controller = new DefaultHeartbeatController(
                () -> new HeartbeatStorage(context, "key"), Set.of(new HeartbeatTag() {
                }), Runnable::run, () -> agent, context);
        assertTrue(controller.storeHeartbeatAsync().isSuccessful());
        JSONArray first = decode(controller.getHeartbeatsHeader().getResult());
        assertEquals(1, first.length());
        assertEquals("fire-app/1.7", first.getJSONObject(0).getString("agent"));
        assertEquals(1, first.getJSONObject(0).getJSONArray("dates").length());
        // Reading the header consumes what was stored, so a second header holds an empty array.
        assertEquals(0, decode(controller.getHeartbeatsHeader().getResult()).length());
        // For the same SDK name, the first query answers GLOBAL and a repeated one answers NONE.
        assertEquals(HeartbeatInfo.HeartbeatCode.GLOBAL, controller.getHeartbeatCode("sdk"));
        assertEquals(HeartbeatInfo.HeartbeatCode.NONE, controller.getHeartbeatCode("sdk"));
    }
}
