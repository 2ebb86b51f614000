/*
 * Stand-in for the TLS side of the https hosts the app names literally (https://api.video.example/m/...,
 * https://pay.example/m/..., https://api.videoservice.example/open/video/qiniu_callback.json). Not part of the app:
 * a CONNECT proxy on 127.0.0.1 (StartMain points https.proxyHost/https.proxyPort at it) that answers each tunnel
 * with TLS under a self-signed certificate and pipes the decrypted bytes to the backend's HTTP port, so the
 * backend's routing answers them. The certificate: PKCS12 below (keytool, RSA 2048, CN=*.example, SAN *.example
 * and the three host names, valid until 2051). clientFactory() trusts this one certificate (not trust-all).
 */
package com.yixia.girl.backend;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Runs the proxy on daemon threads: start() builds a server TLS context from the embedded PKCS12
 * store, binds an ephemeral loopback port and loops on accept, handing each connection to tunnel()
 * on its own thread. tunnel() reads the request head byte by byte up to the blank line, closes
 * anything not starting with CONNECT, replies 200, then runs a server-mode handshake over the same
 * socket and opens a plain socket to backendPort. Two pipe() calls copy bytes each way, and
 * whichever direction ends first closes both sockets. port() needs start() first and throws
 * NullPointerException after stop().
 */
public class StandInTls {

    public static final String PASSWORD = "standin";
    public static final String ALIAS = "standin";
    public static final String KEYSTORE =
            "MIIKVgIBAzCCCgAGCSqGSIb3DQEHAaCCCfEEggntMIIJ6TCCBbAGCSqGSIb3DQEHAaCCBaEEggWdMIIFmTCCBZUGCyqGSIb3DQEM"
            + "CgECoIIFQDCCBTwwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFLcX7wJYkbSHFuhUSh4f6n4ylchzAgInEAIBIDAMBggq"
            + "hkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQHNK8EhfFa12xXX9TYjIPwgSCBNBenmjxz1UeZ/pwcJorV/PiJ5tFGxLZsJdpKiRqJ9iz"
            + "TwDASi7U5NnRBcanfGf/q8YMpKrQ2BtHm/3Pq7AeDEsS/oLv2BtiQWzBDB1+ofXXKes/tcltuhvY/L+FMyvJ7dJFvoQbLEE/ixap"
            + "eYf5OKsuQ/k7rOJOFU3mX9mNOWUJUKX2rrdI8JpROIlfnECrAuT2QTN+TmPkzkFTujKTGejIkPCHe5iKPP3Rg4bbQtHt3gUlamvB"
            + "m+1re6TeLuPxzQrRIeyMe3Tx3Z69U194mp5yOGVxk37dDJ51Fd7TCUPuRWJdMEOkKrYPsxzL096fZiLT9Dcr73ELOjzsSMKugiNV"
            + "6UQBfLAfeYolUv60/g9PWAnV1gHpscZqVl44bAqr3Mv1EOxbJx0C9jhD/5Hn3OO7GkuBLnL1TWBU7mDS/7VhAbFTF+8SVkSpcB50"
            + "l1+DwtGB0MbCScltScP2SXRwvByF3bIqktx1mm/O8tutx9sHUzoGH0ps+PAEAaVFpYT7vReXlix7b+mJU3BRr3Peqcgw+ScoKxpI"
            + "hz+xxp3Ls6+9KJvb/vdCHrLaI3njOjNDMMHeRgvWExTgXsSMvGjWQO6Y6vf7BxoLTUoK99xWBdr9oRfP/VQenkCzvl5D9YvsibQr"
            + "P8YppODn8VSCExRajg08w2Z2fAtOtNOOWE82dK5qIhXMHdzO2SStqDgv62aXcrqNW0t465ZUrDJZSAe7U2w1R+JM6T9/RZuAXRuw"
            + "qiPGKMWLO1TBQqyRBR7rX3x7Pp0KC13gAYWv0VHoS80FImeX0Lxs9RJCtKgIXsEnGEnO4vZ7eJZv/OXoS5V1gBr+sQYzVXPLhpDk"
            + "NcmAuzdw9dL4NpeKRUnGcigB1FpR5w0a4cFPMKbTK2lRpvmL3gaHT604rkirUm2eWK0RIU8xS+NvTRyLypO6DBgtPnH/DTOxdHxg"
            + "KkZg6BDYuRBvX68yug2dEtava2R0p9Lup683enRMEYhtER+9xTmCWB/ZLiwKOY65VwcN/ZTEWNISjD7ii3gWr4ZnY3KjMzWNldvy"
            + "EQ/yupIs4RrtNfJ9DRCPwMYtGbWr8CIu0sFetQTZdGjcY70kIcAfJpzgMF0s0eg/111XvX//FUxGRyJaYaoyhFKCf5JjCtDTyYqV"
            + "bxfuRxIo8WsL1WAw9L80N5JsS3lY68begKb3aIDjO5dIVqA1WCNLTS1dto+nEuBF0O3XkHwAcpreV4RFrpljVaCTbOM1xBiwrBZ2"
            + "3Fk0nFyojQzbdO7RSTRjUp+cE9cI4Gv/xDnb5HVUhqO5B7DWcFQy1rkdbsrnxekRetghfOs7Rqd0kl4tBrEJ49CctWC4TulOlXUJ"
            + "EUYZeRiSocAHzQk/c4f+f5nhRKMC+/I0uM1yQD1wRYeRBK3GpYE8gC9gvVt/BYqb30ximdhcr0LOBDZtVkAbSPhskPz0to3ISgsD"
            + "RxC9W8M/YxaLrFMtsVSlLzAUPETKw5zSeDp7pXHC4bMbFn6GIrG8j6KoGW6NFVHJYuwlmJaMe4+8BSwkrqGffQubAQdDOBlKlOo3"
            + "m+54ZQB4QXDKiz/iDSiIiK5GRRpHe8mW60f4WsA3vFO71AY47oxWIdMBVOf5vBKW4ok7D8t3fvg4kImuEmkiEhsXo7/4KCujI1a9"
            + "QTFCMB0GCSqGSIb3DQEJFDEQHg4AcwB0AGEAbgBkAGkAbjAhBgkqhkiG9w0BCRUxFAQSVGltZSAxNzk2OTQ5Mzc1MTc4MIIEMQYJ"
            + "KoZIhvcNAQcGoIIEIjCCBB4CAQAwggQXBgkqhkiG9w0BBwEwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFPiEIHdbsvp+"
            + "M5o7iRjfxtR4sWt9AgInEAIBIDAMBggqhkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQMlnWYld65m7wtG00jWC1doCCA6CdGeJC8pru"
            + "ivXAHyCS6sZgJropk/lqD+ByxkQ483E08L9U18W0dasQjUcWTWujDLoaTgL3bVIGlAT4z1t8R+xMw6KcIk4EHGNTdyWZ5YkM3NiB"
            + "3ysQs09czxCChJj5bEDRUHrybRGY7jlk5hZaFPmN+DZZRYZaQFYArclu1jjfcY6cdl6HnpwYpwQNC/nlVz35U96P/0pJX0zhGqEy"
            + "ge+bIn8IfzlnPcfqAJClqjX6ZCIGQao9LzqGOSA4PcauDFHqBB43UdIcAaM2pquuL2QT3pRlSq/WM8j4xsiSDuv6JNghe2KiqijG"
            + "XPRXxJON6/ctuH8R7lRNEe3b6WkkeMKtqS7WKYAf8S03E+azo9Y/Taz/kQubpqPvQCssoeqymEidE/0IVNZLEC3rDLH3MZG1wwuM"
            + "apuDw88OngrQJmuVzSDGbO+mHUJhG2eEZbEdu0y8s+uZIXrGIcbEMii4MDhDQP/+zXyPQhwjN8R8HxoEzaQq8znSGe1UEx02hoee"
            + "tQ+5YK4NCmEavusIwqXoni0UtUmjE8O8QIG2pOmTIuTQpFbVvVjytpfcg0c21IgyxvuUvWsieKHHrH6IoCn6ihx8mQoPMiVj6A3D"
            + "cUGuDsG7bf2HW5+heozLD0fwJNswEt+Ip9ZP3X9F17fq1edpL6MO3+jM8qhdLBmrwbyYI1iJ4+nGjxYzNHlpKNSUIH6F8nHJWQaJ"
            + "mkAMHDE4kE9a3SgKhr394/+r9pqIMtcfAWd0q0PU40LWSJPQEwkn1G57f7ad9SetrrR4rpr94l3Tr87YjOR91ASNvV0T93YPlj/E"
            + "D9f4siISQGj37AMlXLo2vovqSNgFADYa0QlHysbgOtVVm8k8MDnKW80+i2Lfkl1WRJ6dXUujbS4CHvFvL3hlywzLbIwenPdNBuQm"
            + "Whl6IjJ+HvoAs/c3TNaeoWy/7rpQjR960EQ2jGVq1KW9spVTsnTlztvT07ceGaxpxvygc8DW8HBfOx6zpDXffRKHLVS7H8rXO4Ko"
            + "PmO4sQUsBkaRr25RVlZBceIxGAK2w/trxjE5/5EyAi8wwDM0qc++AjS2r+iFMFmnAjD9yVE+VE9P2l45sRhZwmw5KpSUzBG2KZFq"
            + "5uTmgOVzFAZ5vxBIuyRimtqMeQCrLLNSXjz8aXy19boV+DicYwIhFRRjwKCwhmsFaiKISOcXRi68bc+xpsE9MtbFEsTFI6cv62tQ"
            + "7f0xSFM3rdGCQxqUkjQ9WpSbB0OsME0wMTANBglghkgBZQMEAgEFAAQg4c1VOfVpFVnLOBG8GC3DUAe/qC9O+gNRKQTKKQT9gmEE"
            + "FATaZo+uUs5q0DSKMP/TIoSpPaPKAgInEA==";

    private final int backendPort;
    private ServerSocket listener;

    public StandInTls(int backendPort) {
        this.backendPort = backendPort;
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEYSTORE)), PASSWORD.toCharArray());
        return store;
    }

    public static SSLSocketFactory clientFactory() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry(ALIAS, keyStore().getCertificate(ALIAS));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    public synchronized StandInTls start() throws IOException {
        if (listener == null) {
            final SSLSocketFactory factory;
            try {
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore(), PASSWORD.toCharArray());
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(kmf.getKeyManagers(), null, null);
                factory = context.getSocketFactory();
            } catch (Exception e) {
                throw new IOException(e);
            }
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            listener = server;
            daemon(() -> {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        daemon(() -> tunnel(client, factory));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
        return this;
    }

    public synchronized void stop() {
        if (listener != null) {
            close(listener);
            listener = null;
        }
    }

    public int port() {
        return listener.getLocalPort();
    }

    private void tunnel(Socket client, SSLSocketFactory factory) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0) {
                head.append((char) c);
            }
            String[] line = head.toString().split(" ");
            if (line.length < 2 || !"CONNECT".equals(line[0])) {
                close(client);
                return;
            }
            OutputStream out = client.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
            String host = line[1].split(":")[0];
            SSLSocket tls = (SSLSocket) factory.createSocket(client, host, client.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            Socket backend = new Socket("127.0.0.1", backendPort);
            daemon(() -> pipe(tls, backend));
            pipe(backend, tls);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
        }
        close(from);
        close(to);
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "stand-in tls");
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
        }
    }
}
