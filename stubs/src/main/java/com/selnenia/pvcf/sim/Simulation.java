// Stand-in for the unavailable com.selnenia.pvcf library: the simulated network (arrays and this host).
// Internal to the stand-in. Loaded once per JVM from a java.util.Properties file: the system property
// "pvcf.simulation", default "stubs/simulation.properties" (relative to the working directory); a
// missing file gives an empty network. The file format is described in stubs/simulation.properties.
package com.selnenia.pvcf.sim;

import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.Ipv4Address;
import com.selnenia.pvcf.Ipv4PortConfigData;
import com.selnenia.pvcf.Ipv6Address;
import com.selnenia.pvcf.Ipv6PortConfigData;
import com.selnenia.pvcf.IscsiPort;
import com.selnenia.pvcf.IscsiSession;
import com.selnenia.pvcf.ServerEthernetPort;
import com.selnenia.pvcf.enums.BlinkMode;
import com.selnenia.pvcf.enums.ControllerState;
import com.selnenia.pvcf.enums.InterfacePortStatus;
import com.selnenia.pvcf.enums.LinkStatus;
import com.selnenia.pvcf.exceptions.ErrorCode;
import com.selnenia.pvcf.exceptions.PvcfException;
import com.selnenia.pvcf.raidstorage.enums.ArrayStatus;
import com.selnenia.pvcf.raidstorage.enums.IntfPortFunctionalType;
import com.selnenia.pvcf.raidstorage.enums.IntfPortSpeed;
import com.selnenia.pvcf.raidstorage.enums.Ipv4PortConfigMethod;
import com.selnenia.pvcf.raidstorage.enums.Ipv6PortConfigMethod;
import com.selnenia.pvcf.raidstorage.enums.IscsiTargetAuthMethod;
import com.selnenia.pvcf.raidstorage.enums.MDProduct;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

public final class Simulation {

    /** Device-side state of one array. */
    public static final class DeviceArray {
        public String name;
        public String wwid;
        public String serviceTag;
        public MDProduct product;
        public ArrayStatus status;
        public String firmware;
        public String password;
        public String targetIqn;
        public IscsiTargetAuthMethod targetAuth;
        public String chapSecret;
        public BlinkMode blinkMode = BlinkMode.Off;
        public final List<DeviceController> controllers = new ArrayList<>();

        public boolean isIscsi() {
            return product.name().endsWith("i");
        }

        /** Throws AUTH_FAILED unless the array has no password or the credential equals it. */
        public void checkCredential(String credential) throws PvcfException {
            if (!password.isEmpty() && !password.equals(credential)) {
                throw new PvcfException(ErrorCode.AUTH_FAILED, "Wrong password for storage array '" + name + "'");
            }
        }
    }

    /** Device-side state of one controller; ports are EthernetPort (management) and IscsiPort (data). */
    public static final class DeviceController {
        public String productId;
        public String serialNumber;
        public String modelName;
        public ControllerState status;
        public int slot;
        public final List<EthernetPort> ports = new ArrayList<>();
    }

    private static Simulation instance;

    public final List<DeviceArray> arrays = new ArrayList<>();
    public final List<ServerEthernetPort> hostPorts = new ArrayList<>();
    public String initiatorName = "";
    /** This host's iSCSI sessions and the array of each; use while synchronized on the simulation. */
    public final Map<IscsiSession, DeviceArray> sessions = new LinkedHashMap<>();
    private int sessionCount;

    private Simulation() {
    }

    /** @throws IllegalStateException if the settings file cannot be read or has a bad value */
    public static synchronized Simulation get() {
        if (instance == null) {
            instance = load(Paths.get(System.getProperty("pvcf.simulation", "stubs/simulation.properties")));
        }
        return instance;
    }

    public synchronized int nextSessionNumber() {
        return ++sessionCount;
    }

    /** Whether an enabled config holds this address (IPv4 address, IPv6 local or routable address). */
    public static boolean hasAddress(Ipv4PortConfigData v4, Ipv6PortConfigData v6, String text) {
        String wanted = canonical(text);
        if (wanted.isEmpty() || wanted.equals("0.0.0.0") || wanted.equals("::")) {
            return false;
        }
        if (v4 != null && v4.getPortStatus() == InterfacePortStatus.ENABLED && v4.getIpAddress() != null
                && wanted.equals(v4.getIpAddress().toString())) {
            return true;
        }
        if (v6 != null && v6.getPortStatus() == InterfacePortStatus.ENABLED) {
            if (v6.getLocalAddress() != null && wanted.equals(v6.getLocalAddress().toString())) {
                return true;
            }
            for (Ipv6Address a : v6.getRoutableAddresses()) {
                if (a != null && wanted.equals(a.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String canonical(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new Ipv4Address(text).toString();
        } catch (IllegalArgumentException notIpv4) {
            try {
                return new Ipv6Address(text).toString();
            } catch (IllegalArgumentException notIpv6) {
                return text.trim();
            }
        }
    }

    // ---- loading the settings file ----

    private static Simulation load(Path file) {
        Simulation sim = new Simulation();
        if (!Files.exists(file)) {
            return sim;
        }
        Properties p = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            p.load(reader);
            sim.initiatorName = value(p, "host.initiator", "", s -> s);
            for (int n = 1; hasPrefix(p, "host.port." + n + "."); n++) {
                String k = "host.port." + n + ".";
                sim.hostPorts.add(new ServerEthernetPort(value(p, k + "name", "eth" + n, s -> s),
                        value(p, k + "description", "", s -> s),
                        p.containsKey(k + "ipv4") ? value(p, k + "ipv4", null, Simulation::ipv4) : null,
                        p.containsKey(k + "ipv6") ? value(p, k + "ipv6", null, Simulation::ipv6) : null));
            }
            for (int n = 1; hasPrefix(p, "array." + n + "."); n++) {
                DeviceArray a = array(p, "array." + n + ".");
                for (DeviceArray other : sim.arrays) {
                    if (other.wwid.equals(a.wwid)) {
                        throw new IllegalArgumentException("array." + n + ".wwid: " + a.wwid + " is used twice");
                    }
                }
                sim.arrays.add(a);
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Simulation file " + file.toAbsolutePath() + ": " + e.getMessage(), e);
        }
        return sim;
    }

    private static DeviceArray array(Properties p, String k) {
        DeviceArray a = new DeviceArray();
        a.product = value(p, k + "product", null, s -> parseEnum(MDProduct.class, s, ""));
        a.wwid = value(p, k + "wwid", null, s -> s);
        a.name = value(p, k + "name", "", s -> s);
        a.serviceTag = value(p, k + "serviceTag", "", s -> s);
        a.status = value(p, k + "status", "ONLINE", s -> parseEnum(ArrayStatus.class, s, ""));
        a.firmware = value(p, k + "firmware", "", s -> s);
        a.password = value(p, k + "password", "", s -> s);
        a.targetIqn = value(p, k + "targetIqn", "", s -> s);
        a.targetAuth = value(p, k + "targetAuth", "NONE",
                s -> parseEnum(IscsiTargetAuthMethod.class, s, "TARGET_AUTH_"));
        a.chapSecret = value(p, k + "chapSecret", "", s -> s);
        for (int c = 0; hasPrefix(p, k + "ctrl." + c + "."); c++) {
            String ck = k + "ctrl." + c + ".";
            DeviceController d = new DeviceController();
            d.productId = value(p, ck + "productId", a.product.name(), s -> s);
            d.serialNumber = value(p, ck + "serial", "", s -> s);
            d.modelName = value(p, ck + "model", "", s -> s);
            d.status = value(p, ck + "status", "Optimal", s -> parseEnum(ControllerState.class, s, ""));
            d.slot = value(p, ck + "slot", String.valueOf(c), Integer::parseInt);
            addPorts(p, ck + "mgmt.", IntfPortFunctionalType.INTF_MGMT, d);
            if (a.isIscsi()) {
                addPorts(p, ck + "data.", IntfPortFunctionalType.INTF_DATA, d);
            }
            a.controllers.add(d);
        }
        if (a.controllers.isEmpty()) {
            throw new IllegalArgumentException(k + "ctrl.0.*: an array needs at least one controller");
        }
        return a;
    }

    private static void addPorts(Properties p, String prefix, IntfPortFunctionalType type, DeviceController d) {
        for (int n = 1; p.containsKey(prefix + n); n++) {
            int number = n;
            EthernetPort port = value(p, prefix + n, "", s -> port(s, type, number));
            if (p.containsKey(prefix + n + ".ipv4")) {
                port.setIpv4PortConfigData(value(p, prefix + n + ".ipv4", null, Simulation::ipv4));
            }
            if (p.containsKey(prefix + n + ".ipv6")) {
                port.setIpv6PortConfigData(value(p, prefix + n + ".ipv6", null, Simulation::ipv6));
            }
            d.ports.add(port);
        }
    }

    /** "mac M link UP|DOWN|FAILED speed MAX[/CURRENT]", all parts optional. */
    private static EthernetPort port(String text, IntfPortFunctionalType type, int number) {
        boolean data = type == IntfPortFunctionalType.INTF_DATA;
        String mac = "00:00:00:00:00:00";
        LinkStatus link = LinkStatus.UP;
        IntfPortSpeed max = data ? IntfPortSpeed.PORT_SPEED_1G : null;
        IntfPortSpeed current = max;
        String[] t = tokens(text);
        for (int i = 0; i < t.length; i += 2) {
            String arg = next(t, i);
            switch (t[i]) {
                case "mac" -> mac = arg;
                case "link" -> link = parseEnum(LinkStatus.class, arg, "");
                case "speed" -> {
                    String[] s = arg.split("/", 2);
                    max = parseEnum(IntfPortSpeed.class, s[0], "PORT_SPEED_");
                    current = s.length > 1 ? parseEnum(IntfPortSpeed.class, s[1], "PORT_SPEED_") : max;
                }
                default -> throw new IllegalArgumentException("unknown word '" + t[i] + "'");
            }
        }
        if (data) {
            return new IscsiPort(number, mac, link, max, current, null, null);
        }
        EthernetPort port = new EthernetPort(type, number, mac, link, null, null);
        port.setMaxPortSpeed(max);
        port.setCurrentPortSpeed(current);
        return port;
    }

    /** "[enabled|disabled] [static|dhcp] [ADDRESS/MASK] [gw GATEWAY]"; MASK dotted or a prefix length. */
    private static Ipv4PortConfigData ipv4(String text) {
        Ipv4PortConfigData c = new Ipv4PortConfigData();
        c.setPortStatus(InterfacePortStatus.ENABLED);
        String[] t = tokens(text);
        for (int i = 0; i < t.length; i++) {
            switch (t[i]) {
                case "enabled" -> c.setPortStatus(InterfacePortStatus.ENABLED);
                case "disabled" -> c.setPortStatus(InterfacePortStatus.DISABLED);
                case "static" -> c.setConfigMethod(Ipv4PortConfigMethod.STATIC);
                case "dhcp" -> c.setConfigMethod(Ipv4PortConfigMethod.DHCP);
                case "gw" -> c.setGateway(new Ipv4Address(next(t, i++)));
                default -> {
                    String[] am = t[i].split("/", 2);
                    c.setIpAddress(new Ipv4Address(am[0]));
                    if (am.length > 1) {
                        c.setSubnetMask(new Ipv4Address(am[1].contains(".") ? am[1] : prefixMask(am[1])));
                    }
                }
            }
        }
        return c;
    }

    /** "[enabled|disabled] [auto|stateless] [local A] [routable A]... [router A]". */
    private static Ipv6PortConfigData ipv6(String text) {
        Ipv6PortConfigData c = new Ipv6PortConfigData();
        c.setPortStatus(InterfacePortStatus.ENABLED);
        List<Ipv6Address> routable = new ArrayList<>();
        String[] t = tokens(text);
        for (int i = 0; i < t.length; i++) {
            switch (t[i]) {
                case "enabled" -> c.setPortStatus(InterfacePortStatus.ENABLED);
                case "disabled" -> c.setPortStatus(InterfacePortStatus.DISABLED);
                case "auto" -> c.setConfigMethod(Ipv6PortConfigMethod.AUTO);
                case "stateless" -> c.setConfigMethod(Ipv6PortConfigMethod.STATELESS);
                case "local" -> c.setLocalAddress(new Ipv6Address(next(t, i++)));
                case "routable" -> routable.add(new Ipv6Address(next(t, i++)));
                case "router" -> c.setRouterAddress(new Ipv6Address(next(t, i++)));
                default -> throw new IllegalArgumentException("unknown word '" + t[i] + "'");
            }
        }
        c.setRoutableAddresses(routable.toArray(new Ipv6Address[0]));
        return c;
    }

    /** Reads a key (def when absent; absent without def is an error) and parses it, naming the key on errors. */
    private static <T> T value(Properties p, String key, String def, Function<String, T> parser) {
        String text = p.getProperty(key, def);
        if (text == null || (def == null && text.trim().isEmpty())) {
            throw new IllegalArgumentException("missing value for " + key);
        }
        try {
            return parser.apply(text.trim());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(key + " = " + text.trim() + ": " + e.getMessage(), e);
        }
    }

    private static <E extends Enum<E>> E parseEnum(Class<E> type, String text, String prefix) {
        for (E e : type.getEnumConstants()) {
            if (e.name().equalsIgnoreCase(text) || e.name().equalsIgnoreCase(prefix + text)) {
                return e;
            }
        }
        throw new IllegalArgumentException("unknown " + type.getSimpleName() + " '" + text + "'");
    }

    private static String[] tokens(String text) {
        return text.isEmpty() ? new String[0] : text.split("\\s+");
    }

    /** The word after t[i]. */
    private static String next(String[] t, int i) {
        if (i + 1 >= t.length) {
            throw new IllegalArgumentException("value missing after '" + t[i] + "'");
        }
        return t[i + 1];
    }

    private static boolean hasPrefix(Properties p, String prefix) {
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static String prefixMask(String bits) {
        int n = Integer.parseInt(bits);
        if (n < 0 || n > 32) {
            throw new IllegalArgumentException("bad prefix length " + bits);
        }
        int m = n == 0 ? 0 : -1 << (32 - n);
        return (m >>> 24) + "." + ((m >>> 16) & 0xFF) + "." + ((m >>> 8) & 0xFF) + "." + (m & 0xFF);
    }
}
