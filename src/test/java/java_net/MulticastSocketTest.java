/*
 * Runs the MulticastSocket built into target/java.base inside a child JVM, in a network namespace
 * of its own, and reads its exit status. The parent waits up to 30 s, kills the child on timeout,
 * and puts the child's output into the failure message. The child prints one numbered line per
 * step; the first failed check prints FAILED and exits 1. It checks join, send, receive, that
 * nothing arrives after leaving, and that a SecurityManager refusing multicast blocks joinGroup.
 */
package java_net;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** Runs the patched MulticastSocket in a child JVM inside a network namespace of its own. */
public class MulticastSocketTest {

    @Test
    public void joinSendReceiveLeaveAndRefusal() throws Exception {
        String dir = System.getProperty("user.dir");
        ProcessBuilder pb = new ProcessBuilder("unshare", "-n", "sh", "-c",
                "ip link set lo up && ip link set lo multicast on"
                        + " && ip route add 224.0.0.0/4 dev lo && exec \"$@\"", "sh",
                System.getProperty("java.home") + "/bin/java", "-Djava.net.preferIPv4Stack=true",
                "--patch-module", "java.base=" + new File(dir, "target/java.base"),
                "-cp", new File(dir, "target/test-classes").getPath(), Child.class.getName());
        // stderr is merged into stdout so one stream holds all the output.
        Process p = pb.redirectErrorStream(true).start();
        boolean done = p.waitFor(30, TimeUnit.SECONDS);
        // On timeout the child is killed and reaped, and -1 stands for its exit status in the
        // assertion.
        if (!done) p.destroyForcibly().waitFor();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals("child output:\n" + out, 0, done ? p.exitValue() : -1);
    }

    public static class Child {
        public static void main(String[] args) throws Exception {
            // The presence of the implClass field on DatagramSocket tells the patched java.base
            // from the stock one.
            check(java.util.Arrays.stream(java.net.DatagramSocket.class.getDeclaredFields())
                    .anyMatch(f -> f.getName().equals("implClass")), "0 patched java.base");
            InetAddress group = InetAddress.getByName("230.0.0.1");
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            MulticastSocket rx = new MulticastSocket(4446);
            rx.joinGroup(group);
            System.out.println("1 joined " + group);

            MulticastSocket tx = new MulticastSocket();
            int port = tx.getLocalPort();
            tx.setInterface(lo);
            check(lo.equals(tx.getInterface()), "2 interface " + tx.getInterface());
            // setInterface must not rebind the socket: the local port stays the same.
            check(port == tx.getLocalPort(), "2 port " + port + " kept: " + tx.getLocalPort());
            byte[] msg = "hello".getBytes();
            // The byte argument is the TTL, 1, which keeps the packet local.
            tx.send(new DatagramPacket(msg, msg.length, group, 4446), (byte) 1);

            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            // Blocks with no timeout; the parent's 30 s wait bounds it.
            rx.receive(in);
            String got = new String(in.getData(), 0, in.getLength());
            check(got.equals("hello"), "3 received " + got);
            rx.leaveGroup(group);
            tx.send(new DatagramPacket(msg, msg.length, group, 4446), (byte) 1);
            // After leaving the group a receive must time out; the timeout is the passing path.
            rx.setSoTimeout(500);
            try {
                rx.receive(in);
                check(false, "3 received after leaving " + group);
            } catch (java.net.SocketTimeoutException e) {
                System.out.println("3 nothing after leaving " + group);
            }

            // Permits every permission check but refuses multicast, so only the checkMulticast
            // that joinGroup makes throws.
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(java.security.Permission perm) { }
                public void checkMulticast(InetAddress maddr) {
                    throw new SecurityException("multicast refused");
                }
            });
            try {
                rx.joinGroup(group);
                check(false, "4 joinGroup allowed");
            } catch (SecurityException e) {
                System.out.println("4 refused: " + e.getMessage());
            }
            tx.close();
            rx.close();
            System.exit(0);
        }

        /**
         * Prints the step line, marked FAILED if ok is false, and then ends the JVM with status 1.
         */
        static void check(boolean ok, String line) {
            System.out.println(line + (ok ? "" : " FAILED"));
            if (!ok) System.exit(1);
        }
    }
}
