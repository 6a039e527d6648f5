/*
 * Stand-in for the vehicle-alarm server, which commands real vehicles and is not rebuilt here. It
 * plays the server and its vehicles on 127.0.0.1 at SocketUtils.POINT, a thread a connection,
 * from the accounts and vehicles of stubs/vehicles.txt, and answers the packets the app sends.
 * Run standalone: java -cp target/classes standin.VehicleServer [data file]; each line typed on
 * standard input goes to every client as it is.
 */
package standin;

import com.mivetec.utils.SocketUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class VehicleServer {

    static class Vehicle {
        String owner, id, sim, pwd, type, alias, status, location, direction, speed;
        boolean online;
        int[] flags = new int[3];
    }

    /** 502 commands and the event their report names. */
    private static final Map<String, String> TRACKER_COMMANDS = new HashMap<String, String>();
    static {
        TRACKER_COMMANDS.put("Y01", "Request current location");
        TRACKER_COMMANDS.put("XA3", "Arm");
        TRACKER_COMMANDS.put("XA6", "Disarm");
        TRACKER_COMMANDS.put("XA7", "Trunk");
        TRACKER_COMMANDS.put("XA4", "Panic");
        TRACKER_COMMANDS.put("XA5", "Anti-car jacking");
    }

    private final Map<String, String> passwords = new HashMap<String, String>();
    private final List<Vehicle> vehicles = new ArrayList<Vehicle>();
    private final Map<String, Client> signedIn = new HashMap<String, Client>();
    private final List<Client> clients = new CopyOnWriteArrayList<Client>();
    private ServerSocket serverSocket;
    private Thread accept;

    public VehicleServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split(";");
            if (f[0].equals("account")) {
                passwords.put(f[1], f[2]);
            } else if (f[0].equals("vehicle")) {
                Vehicle v = new Vehicle();
                v.owner = f[1]; v.id = f[2]; v.sim = f[3]; v.pwd = f[4]; v.type = f[5]; v.alias = f[6];
                v.status = f[7]; v.online = f[8].equals("1"); v.location = f[9]; v.direction = f[10];
                v.speed = f[11];
                for (int i = 0; i < 3; i++) {
                    v.flags[i] = Integer.parseInt(f[12].substring(2 * i, 2 * i + 2), 16);
                }
                vehicles.add(v);
            }
        }
    }

    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), SocketUtils.POINT));
        final ServerSocket listening = serverSocket;
        accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Client client = new Client(listening.accept());
                        clients.add(client);
                        client.start();
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stand-in accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Closes the listening socket and every connection; the port is free when it returns. */
    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
                // a socket closed while another thread blocks in accept() is released by that thread
                accept.join(5000);
            }
        } catch (IOException | InterruptedException e) {
            // already closed
        }
        for (Client client : clients) {
            client.close();
        }
        clients.clear();
        signedIn.clear();
    }

    /** Sends a line to every client as it is, like a line typed on standard input. */
    public void broadcast(String line) {
        for (Client client : clients) {
            client.send(line);
        }
    }

    private Vehicle find(String owner, String vehicleId) {
        for (Vehicle v : vehicles) {
            if (v.id.equals(vehicleId) && v.owner.equals(owner)) {
                return v;
            }
        }
        return null;
    }

    private synchronized List<String> answer(Client client, String packet) {
        List<String> out = new ArrayList<String>();
        String[] f = packet.split(";", -1);
        if (!packet.startsWith("&&") || f.length < 4) {
            return out;
        }
        String user = f[0].substring(2), password = f[1], cmd = f[3];
        boolean right = password.equals(passwords.get(user));
        if (cmd.equals("518")) {
            if (right) {
                passwords.put(user, f[2]);
            }
            out.add(right ? "&&1,518" : "&&0,518");
        } else if (!right) {
            out.add("&&0," + cmd);
        } else if (cmd.equals("501")) {
            Client older = signedIn.put(user, client);
            if (older != null && older != client) {
                older.send("&&514;;514;;");
            }
            out.add("&&1,501");
        } else if (cmd.equals("503")) {
            List<Vehicle> own = new ArrayList<Vehicle>();
            for (Vehicle v : vehicles) {
                if (v.owner.equals(user)) {
                    own.add(v);
                }
            }
            for (Vehicle v : own) {
                out.add("%%" + v.id + ";" + v.sim + ";" + v.pwd + ";" + v.type + ";" + v.alias + ";" + v.status
                        + ";" + (v.online ? 1 : 0) + ";" + v.location + ";" + own.size());
            }
            if (own.isEmpty()) {
                out.add("%%1,503");
            }
        } else if (cmd.equals("513")) {
            out.add("&&1,513");
        } else if (cmd.equals("000")) {
            signedIn.remove(user);
            out.add("&&1,000");
        } else if (cmd.equals("502") || cmd.equals("511")) {
            command(user, cmd, f[2].substring(2).split(","), out);
        }
        return out;
    }

    private void command(String user, String cmd, String[] target, List<String> out) {
        Vehicle v = find(user, target[0]);
        if (v == null || !v.online) {
            out.add("&&0," + cmd);
            return;
        }
        if (cmd.equals("502")) {
            String event = TRACKER_COMMANDS.get(target[1]);
            if (event == null) {
                out.add("&&3,502");
                return;
            }
            out.add("&&1,502");
            out.add(v.alias + ";" + v.sim + ";" + now() + ";" + v.location + ";" + event + ";" + v.speed + ";" + v.direction);
            return;
        }
        int code = Integer.parseInt(target[2].substring(6, 8), 16);
        out.add("&&1,511");
        int reportCode = apply(v, code);
        String frame = String.format("0C0302%02X03%02X%02X%02X000D", reportCode, v.flags[0], v.flags[1], v.flags[2]);
        out.add("$EA;" + v.alias + ";" + v.sim + ";" + now() + ";" + v.location + ";" + "Alarm report" + ";"
                + v.speed + ";" + v.direction + ";EXTA" + frame);
    }

    /**
     * Changes the vehicle's flags as the command does and gives the code of the report that names
     * what was done (the report codes NotifyUtils names).
     */
    private int apply(Vehicle v, int code) {
        switch (code) {
            case 0x01: // arm
            case 0x05: // silent arm
                v.flags[0] |= 0x48;
                return code == 0x01 ? 0x01 : 0x11;
            case 0x02: // disarm
            case 0x04: // silent disarm
                v.flags[0] &= ~0x48;
                return 0x02;
            case 0x03: // trunk
                return 0x08;
            case 0x06: // remote start for 10 minutes, or stop
                if (toggle(v, 2, 0x80)) {
                    v.flags[2] = (v.flags[2] & ~0x1F) | 10;
                    return 0xA8;
                }
                v.flags[2] &= ~0x1F;
                return 0xA9;
            case 0x07: // timer start
                return toggle(v, 2, 0x20) ? 0x0A : 0x0B;
            case 0x08: // panic
                return 0x05;
            case 0x09: // anti-car jacking
                return toggle(v, 1, 0x10) ? 0x1F : 0xA0;
            case 0x0A: // valet
                return toggle(v, 0, 0x02) ? 0x0C : 0x0D;
            case 0x0C: // channel 2 to 4 outputs
            case 0x0D:
            case 0x0E:
                return code + 2;
            case 0x13: // status query
                return 0x14;
            case 0x15: // car finder
                return 0x06;
            default:
                return code;
        }
    }

    private static boolean toggle(Vehicle v, int index, int mask) {
        v.flags[index] ^= mask;
        return (v.flags[index] & mask) != 0;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    class Client extends Thread {
        private final Socket socket;

        Client(Socket socket) {
            super("stand-in client");
            setDaemon(true);
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    List<String> replies = answer(this, line);
                    for (int i = 0; i < replies.size(); i++) {
                        if (i > 0) {
                            Thread.sleep(200);
                        }
                        send(replies.get(i));
                    }
                }
            } catch (IOException | InterruptedException e) {
                // connection closed
            }
            clients.remove(this);
            close();
        }

        synchronized void send(String line) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // client gone
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public static void main(String[] args) throws IOException {
        VehicleServer server = new VehicleServer(args.length > 0 ? args[0] : "stubs/vehicles.txt");
        server.start();
        System.out.println("Stand-in vehicle server on 127.0.0.1:" + SocketUtils.POINT);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            server.broadcast(line);
        }
    }
}
