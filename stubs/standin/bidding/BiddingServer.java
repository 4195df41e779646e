// Stand-in for the app's server-side bidding server, which can't be had: a small HTTP server on a free
// port of the loopback host that the net_api_host setting names, whose address it then writes into
// that setting. The real server's paths are hidden strings in the app (empty), so every POST is a
// bid request: it is answered in the protobuf envelope (NetProtobuf) with one bid at the price the
// server was started with, in the answer form of the network it was started for (GDT or Kuaishou),
// whose win and loss notice addresses point back here. Every GET (a notice) is recorded. Priced for
// both networks ({@link #also}), it answers a request in its own network's form (GDT's carries a device).
package standin.bidding;

import android.net.Uri;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;
import com.xiang.yun.component.beans.pb.GDTS2SBiddingBean;
import com.xiang.yun.component.beans.pb.KuaiShouS2SBiddingBean;
import com.xiang.yun.component.beans.pb.NetProtobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.SpHelper;
import unnamed.UrlBuilder;

public final class BiddingServer implements AutoCloseable {
    public enum Network { GDT, KUAISHOU }

    private final Network network;
    private final Map<Network, Double> prices = new EnumMap<>(Network.class);
    private final ServerSocket socket;
    private final String base;
    private final List<String> notices = new CopyOnWriteArrayList<>();
    private volatile int bids;

    private BiddingServer(Network network, double price, Uri host) throws IOException {
        this.network = network;
        prices.put(network, price);
        socket = new ServerSocket(0, 16, InetAddress.getByName(host.getHost()));
        base = "http://" + host.getHost() + ":" + socket.getLocalPort() + "/";
        SpHelper.putString(UrlBuilder.HOST_KEY, base);
        Thread thread = new Thread(this::serve, "bidding-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts answering bids of the network at the price (in yuan) on the host of the net_api_host setting. */
    public static BiddingServer start(Network network, double price) throws IOException {
        return new BiddingServer(network, price, Uri.parse(UrlBuilder.getHost()));
    }

    /** Answers the other network's bids too, at its own price. */
    public BiddingServer also(Network network, double price) {
        prices.put(network, price);
        return this;
    }

    /** How many bid requests were answered. */
    public int getBids() {
        return bids;
    }

    /** The paths (with their queries) of the notices received. */
    public List<String> getNotices() {
        return notices;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (Exception ignored) {
                // a broken connection ends that request only
            }
        }
    }

    private void answer(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String request = readLine(in);
        int length = 0;
        for (String line; !(line = readLine(in)).isEmpty(); ) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(body, read, length - read);
            if (n < 0) break;
            read += n;
        }
        String[] parts = request.split(" ");
        byte[] answer;
        if (parts[0].equals("GET")) {
            notices.add(parts.length > 1 ? parts[1] : "");
            answer = new byte[0];
        } else {
            bids++;
            answer = NetProtobuf.Response.newBuilder().setCode(0).setData(bid(body)).build().toByteArray();
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/x-protobuf\r\nContent-Length: "
                + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(answer);
        out.flush();
    }

    private ByteString bid(byte[] body) {
        Network network = this.network;
        if (prices.size() > 1) {
            try {
                network = UnknownFieldSet.parseFrom(body).hasField(4) ? Network.GDT : Network.KUAISHOU;
            } catch (IOException e) {
                network = Network.KUAISHOU;
            }
        }
        long cents = Math.round(prices.get(network) * 100);
        String id = "bid" + bids;
        if (network == Network.GDT) {
            return GDTS2SBiddingBean.Resp.newBuilder().setId(id).setToken("token-" + id)
                    .addSeatbid(GDTS2SBiddingBean.SeatBid.newBuilder().addBid(GDTS2SBiddingBean.Bid.newBuilder()
                            .setId(id).setPrice(cents).setNurl(base + "win?id=" + id).setLurl(base + "loss?id=" + id)))
                    .build().toByteString();
        }
        return KuaiShouS2SBiddingBean.Resp.newBuilder().setRequestId(id)
                .setKsOriginResponse(KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder().setResult(1)
                        .addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder().setEcpm(cents).setBidEcpm(cents)
                                .setWinNoticeUrl(base + "win?id=" + id).setLossNoticeUrl(base + "loss?id=" + id)))
                .build().toByteString();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("US-ASCII");
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
