/*
 * Mirrors the JSON shape of a bid request as plain public fields: request id, a list of
 * impressions, and app, device and user objects. A JSON library fills or writes it by field name,
 * so renaming a field changes the wire format.
 */
package unnamed;

import java.util.List;

/** A server-side bid request in its JSON form (the GDT bid when the config asks for JSON). */
public class BidRequest {
    public String id;
    public List<Imp> imp;
    public App app;
    public Device device;
    public User user;

    /**
     * One impression: its id, tag id, floor currency and the video size in w and h.
     */
    public static class Imp {
        public String id;
        public String tagid;
        public String bidfloorcur;
        public Video video;

        public static class Video {
            public int w;
            public int h;
        }
    }

    public static class App {
        public String id;
        public String bundle;
        public String name;
    }

    /**
     * Device fields sent with the bid, with a geo object for the country and an ext object for the
     * oaid and androidId.
     */
    public static class Device {
        public String ua;
        public int w;
        public int h;
        public int connectiontype;
        public String ifa;
        public String hashedIfa;
        public String ip;
        public Geo geo;
        public String make;
        public String model;
        public String os;
        public String osv;
        public String deviceType;
        public String language;
        public DeviceExt ext;

        public static class Geo {
            public String country;
        }

        public static class DeviceExt {
            public String oaid;
            public String androidId;
        }
    }

    public static class User {
        public String buyerId;
    }
}
