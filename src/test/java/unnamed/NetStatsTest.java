package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetStatsTest {

    /** An API stand-in that also takes the statistics uploads. */
    private static ApiStandIn statServer() throws Exception {
        ApiStandIn server = new ApiStandIn();
        SpHelper.putString(SyncSettings.UPLOAD_HOST_KEY, SpHelper.getString(UrlBuilder.HOST_KEY));
        return server;
    }

    /**
     * Records each outcome as "ok", or "error" followed by the status, e.g. "error1".
     */
    private static ResultListener recorder(List<String> heard) {
        return new ResultListener() {
            @Override
            public void onSuccess() {
                heard.add("ok");
            }

            @Override
            public void onError(int status) {
                heard.add("error" + status);
            }
        };
    }

    /** The app's SDK start loads the OAID; its answer (none on this device) puts the login in front and it fetches the user. */
    @Test
    public void sdkStartLoadsOaidThenLoginFetchesUser() throws Exception {
        try (ApiStandIn api = new ApiStandIn()) {
            api.answers.put("/", "{\"token\":\"t9\",\"loginSuccess\":true,\"statusCode\":1}");
            // Clearing the static instance makes getInstance build a fresh manager for this test.
            ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
            LoginManager manager = LoginManager.getInstance();
            manager.scheduleLogin(1);
            manager.setAppVisible(true);
            ShadowLooper.idleMainLooper();
            assertNull(api.lastPath);

            // the Application's start of the SDK (YourApplication -> SdkInitializer)
            ReflectionHelpers.setStaticField(AppSdk.class, "initialized", false);
            SdkInitializer.INSTANCE.init();
            ApiStandIn.await(() -> "t9".equals(manager.getToken()));
            assertEquals("t9", manager.getToken());
            assertEquals(200, manager.getUserInfo().count);
        }
    }

    /** A page's event waits in the statistics cache and goes to the statistics server in a batch body. */
    @Test
    public void trackedEventIsUploadedInABatch() throws Exception {
        // The SDK is started with a default AdConfig before anything is tracked.
        AppSdk.initMainSdk(RuntimeEnvironment.getApplication(), new AdConfig.Builder().build());
        try (ApiStandIn server = statServer()) {
            server.answers.put("/", "{}");
            Analytics2.trackClick("netstats_page", "button");
            // Events go out in batches, so the test waits until some recorded body names the page
            // instead of reading lastBody.
            ApiStandIn.await(() -> batchWith(server, "netstats_page") != null);
            JSONArray list = new JSONObject(batchWith(server, "netstats_page")).getJSONArray("list");
            // Reads the last entry of the batch's list, where this test's event is expected.
            JSONObject item = list.getJSONObject(list.length() - 1);
            assertEquals("netstats_page", item.getString("event"));
            assertEquals("click", item.getJSONObject("params").getString("kind"));
            assertEquals("button", item.getJSONObject("params").getJSONArray("values").getString(0));
        }
    }

    /**
     * Returns the first recorded body containing the text, or null while none has arrived, which
     * keeps await polling.
     */
    private static String batchWith(ApiStandIn server, String text) {
        for (String body : server.bodies) {
            if (body.contains(text)) {
                return body;
            }
        }
        return null;
    }

    /** An upload tells its listener: done, failed at the server (1), or not tried while offline (0). */
    @Test
    public void uploadTaskTellsItsOutcome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (ApiStandIn server = new ApiStandIn()) {
            String url = SpHelper.getString(UrlBuilder.HOST_KEY);
            List<String> heard = new ArrayList<>();
            server.answers.put("/", "{}");
            new ReportUploadTask(url, "key1", "{\"a\":1}", recorder(heard), app).run();
            assertEquals("{\"a\":1}", server.lastBody);
            assertEquals("key1", server.header("X-APIKEY"));
            assertEquals("application/json", server.header("Content-Type"));
            // With no answers left, the second upload fails at the server and is heard as error1.
            server.answers.clear();
            new ReportUploadTask(url, "key1", "{}", recorder(heard), app).run();
            // With the active network removed, the third upload sends nothing: lastBody stays
            // null, and the listener hears error0 once the main looper is idled.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            server.lastBody = null;
            new ReportUploadTask(url, "key1", "{}", recorder(heard), app).run();
            ShadowLooper.idleMainLooper();
            assertNull(server.lastBody);
            assertEquals(List.of("ok", "error1", "error0"), heard);
        }
    }

    /** The sync task sends its payload (the common fields) while syncing is on. */
    @Test
    public void syncTaskSends() throws Exception {
        try (ApiStandIn server = statServer()) {
            server.answers.put("/", "{}");
            SyncTask task = new SyncTask(new SessionStore());
            // sync must return true here. The await then waits for lastSyncHash to become nonzero.
            assertTrue(task.sync());
            ApiStandIn.await(() -> task.lastSyncHash != 0);
            assertTrue(task.lastSyncHash != 0);
            // The sync body is the one that contains a "type" key; it carries type 1 and platform
            // android.
            assertEquals(1, new JSONObject(batchWith(server, "\"type\"")).getInt("type"));
            assertEquals("android", new JSONObject(batchWith(server, "\"type\"")).getString("platform"));
        }
    }

    /**
     * The remote config kept from before selects this process's server (and its allowed hosts); with none
     * kept and the server failing, there is no server and nothing is kept.
     */
    @Test
    public void remoteConfigSelectsThisProcessElseNone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Under Robolectric the process name equals the package name, as the next assert checks,
        // so the kept config can name this process.
        String process = Application.getProcessName();
        assertEquals(app.getPackageName(), process);
        try (ApiStandIn api = new ApiStandIn()) {
            api.answers.put("/", "{}");
            // The kept config lists two servers and two hosts. Only the entries equal to this
            // process's name end up selected, as the asserts show.
            PrefsStore.save("{\"servers\":[\"elsewhere\",\"" + process + "\"],\"allowedHosts\":[\"x\",\"" + process + "\"]}");
            // A new loader is built by reflection for each scenario.
            RemoteConfigLoader loader = ReflectionHelpers.callConstructor(RemoteConfigLoader.class);
            List<String> heard = new ArrayList<>();
            loader.load(app, heard::add);
            ApiStandIn.await(() -> !heard.isEmpty());
            assertEquals(process, heard.get(0));
            assertEquals(Collections.singleton(process), loader.getAllowedHosts());

            PrefsStore.save("");
            api.answers.clear();
            RemoteConfigLoader fresh = ReflectionHelpers.callConstructor(RemoteConfigLoader.class);
            fresh.load(app, heard::add);
            ApiStandIn.await(() -> heard.size() > 1);
            assertNull(heard.get(1));
            assertNull(fresh.getSelectedServer());
            assertEquals("", PrefsStore.load());
            // The size is checked without awaiting, so this repeated load must call the listener a
            // third time before returning.
            fresh.load(app, heard::add);
            assertEquals(3, heard.size());
        }
    }

    /** Protobuf JSON: "_id"/"_rev" are read as id/rev. */
    @Test
    public void protoJsonRenamesIds() throws Exception {
        // Builds a Doc message type at runtime, with id (int32, field 1) and rev (string, field
        // 2), so no generated classes are needed.
        DescriptorProtos.FileDescriptorProto file = DescriptorProtos.FileDescriptorProto.newBuilder()
                .setName("doc.proto")
                .addMessageType(DescriptorProtos.DescriptorProto.newBuilder().setName("Doc")
                        .addField(field("id", 1, DescriptorProtos.FieldDescriptorProto.Type.TYPE_INT32))
                        .addField(field("rev", 2, DescriptorProtos.FieldDescriptorProto.Type.TYPE_STRING)))
                .build();
        Descriptors.Descriptor doc = Descriptors.FileDescriptor.buildFrom(file, new Descriptors.FileDescriptor[0])
                .findMessageTypeByName("Doc");
        DynamicMessage.Builder builder = DynamicMessage.newBuilder(doc);
        // Parses into the builder. The fields are then read back by name to show that 7 went to id
        // and r2 to rev.
        ProtoJsonFormat.mergeFromTextNoRegistry("{\"_id\": 7, \"_rev\": \"r2\"}", builder);
        DynamicMessage message = builder.build();
        assertEquals(7, message.getField(doc.findFieldByName("id")));
        assertEquals("r2", message.getField(doc.findFieldByName("rev")));
    }

    /**
     * Each field is an optional scalar with the given name, number and type.
     */
    private static DescriptorProtos.FieldDescriptorProto field(String name, int number,
                                                              DescriptorProtos.FieldDescriptorProto.Type type) {
        return DescriptorProtos.FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setType(type)
                .setLabel(DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL).build();
    }

    /** Every OkHttp call made through the factory is heard by its one listener. */
    @Test
    public void eventListenerFactoryHandsEachCallTheListener() throws Exception {
        try (ApiStandIn api = new ApiStandIn()) {
            api.answers.put("/", "{}");
            List<Call> started = new ArrayList<>();
            okhttp3.EventListener listener = new okhttp3.EventListener() {
                @Override
                public void callStart(Call call) {
                    started.add(call);
                }
            };
            // The factory hands out the given listener. With one call made, callStart must be
            // heard exactly once.
            OkHttpClient client = new OkHttpClient.Builder()
                    .eventListenerFactory(new EventListenerFactory(listener)).build();
            Request request = new Request.Builder().url(SpHelper.getString(UrlBuilder.HOST_KEY)).build();
            try (Response response = client.newCall(request).execute()) {
                assertEquals(200, response.code());
            }
            assertEquals(1, started.size());
        }
    }

    /**
     * title has a name in its annotation, rank only an ordinal, and secret has no annotation.
     */
    public static class Bean extends JsonModel {
        @JSONField(name = "title")
        public String title = "t";
        public String secret = "s";
        @JSONField(ordinal = 1)
        public String rank = "r";
    }

    /** fastjson writes only the fields a bean marks with @JSONField, under the field's name where it gives none. */
    @Test
    public void jsonFieldFilterKeepsNamedFields() {
        // In the expected output, secret is left out and rank is written under its own field name.
        assertEquals("{\"title\":\"t\",\"rank\":\"r\"}", JSON.toJSONString(new Bean(), new JsonFieldFilter(Bean.class)));
    }
}
