// Stand-in for the call centre's signalling server, which cannot be had here: a socket.io server
// (io.socket:socket.io-server on an embedded Jetty, HTTPS with the stand-in certificate on the address stubs/hosts gives, port chosen at
// start) run in-process by the tests. A phone's "create or join" creates its room; the call centre's agent is played
// here: when asked it joins the room and sends "got user media", it answers the phone's offer with its own camera
// and microphone and a relay candidate, it sends requests (its camera closed or opened), and it hangs up with "bye". What the phones send is recorded.
package standin.signalling;

import io.socket.engineio.server.EngineIoServer;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SignallingServer {
    private static SignallingServer instance;

    private final int port;
    /** The phone in each room. */
    private final Map<String, SocketIoSocket> rooms = new ConcurrentHashMap<>();
    /** What the phones sent, one "event arguments" line each, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private SignallingServer() throws Exception {
        EngineIoServer engineIo = new EngineIoServer();
        SocketIoNamespace namespace = new SocketIoServer(engineIo).namespace("/");
        namespace.on("connection", args -> listen((SocketIoSocket) args[0]));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = SignallingServer.class.getResourceAsStream("/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setSslContext(sslContext);
        Server jetty = new Server();
        HttpConfiguration https = new HttpConfiguration();
        https.addCustomizer(new SecureRequestCustomizer());
        ServerConnector connector = new ServerConnector(jetty, new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(https));
        connector.setHost(InetAddress.getByName("kyc-dev.example").getHostAddress());
        jetty.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder holder = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIo.handleRequest(request, response);
            }
        });
        holder.setAsyncSupported(true);
        context.addServlet(holder, "/socket.io/*");
        jetty.setHandler(context);
        jetty.start();
        port = connector.getLocalPort();
    }

    /** The one signalling server of this JVM, started on first use. */
    public static synchronized SignallingServer start() {
        if (instance == null) {
            try {
                instance = new SignallingServer();
            } catch (Exception e) {
                throw new IllegalStateException("signalling stand-in did not start", e);
            }
        }
        return instance;
    }

    /** The address to give as the signalling domain (a host the stand-in certificate names). */
    public String url() {
        return "https://kyc-dev.example:" + port;
    }

    private void listen(SocketIoSocket phone) {
        phone.registerAllEventListener((event, args) -> {
            Object last = args.length > 0 ? args[args.length - 1] : null;
            boolean acked = last instanceof SocketIoSocket.ReceivedByLocalAcknowledgementCallback;
            received.add(event + " " + Arrays.toString(Arrays.copyOf(args, args.length - (acked ? 1 : 0))));
            if (event.equals("create or join")) {
                String room = (String) args[0];
                phone.joinRoom(room);
                rooms.put(room, phone);
                phone.send("created", room, phone.getId());
            } else if (event.equals("message") && args[0] instanceof JSONObject
                    && "offer".equals(((JSONObject) args[0]).optString("type"))) {
                answer(phone, ((JSONObject) args[0]).optString("sdp"));
            } else if (event.equals("cbye")) {
                rooms.remove((String) args[0]);
                phone.leaveRoom((String) args[0]);
            }
            if (acked) {
                ((SocketIoSocket.ReceivedByLocalAcknowledgementCallback) last).sendAcknowledgement(event);
            }
        });
    }

    /** The room a phone created, waiting up to the given time for it. */
    public String awaitRoom(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (rooms.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return rooms.isEmpty() ? null : rooms.keySet().iterator().next();
    }

    /** The agent takes the call: joins the room and tells the phone its camera is on. */
    public void agentJoins(String room) {
        SocketIoSocket phone = rooms.get(room);
        phone.send("join", room);
        phone.send("message", "got user media");
    }

    /** The agent asks something of the phone, e.g. "CamClose" or "CamOpen" for its own camera. */
    public void agentRequests(String room, String request) {
        rooms.get(room).send("message", request);
    }

    /** The agent hangs up. */
    public void agentHangsUp(String room) {
        rooms.get(room).send("bye", "agent hung up");
    }

    /**
     * The agent's answer: each media section of the offer, where the agent sends its camera or microphone
     * into every audio and video section the phone can receive; then the agent's relay candidate.
     */
    private static void answer(SocketIoSocket phone, String offer) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (String section : offer.split("\r\nm=")) {
            if (section.startsWith("v=")) {
                continue;
            }
            String[] lines = section.split("\r\n");
            String kind = lines[0].split(" ")[0];
            sdp.append("m=").append(lines[0]).append("\r\nc=IN IP4 0.0.0.0\r\n");
            for (String line : lines) {
                if (line.startsWith("a=mid:")) {
                    sdp.append(line).append("\r\n");
                }
            }
            if (kind.equals("audio") || kind.equals("video")) {
                boolean phoneSends = !section.contains("a=recvonly");
                boolean phoneReceives = !section.contains("a=sendonly");
                sdp.append(phoneSends && phoneReceives ? "a=sendrecv" : phoneReceives ? "a=sendonly" : "a=recvonly").append("\r\n");
                if (phoneReceives) {
                    sdp.append("a=msid:agent agent-").append(kind).append("\r\n");
                }
            }
        }
        try {
            phone.send("message", new JSONObject().put("type", "answer").put("sdp", sdp.toString()));
            phone.send("message", new JSONObject().put("type", "candidate").put("label", 0).put("id", "0")
                    .put("candidate", "candidate:1 1 udp 41885439 127.0.0.1 50010 typ relay raddr 127.0.0.1 rport 50010"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
