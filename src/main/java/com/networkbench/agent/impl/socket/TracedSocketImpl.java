/*
 * Implements a SocketImpl whose work is done by a reflective invoker built from this object,
 * SocketImpl and the PlainSocketImpl class name, with tracing around the forwarded calls. create,
 * bind, accept, available, close and the SocketAddress and host-name connect overloads each wrap
 * the call in a SocketEvent, but only those two connect overloads hand the finished event to
 * recordEvent, which caches it in SocketEventCache under its first address. The host field is
 * updated by bind and every connect, and protocolName by connect; both carry over to later calls.
 * The lifecycle methods log failures and pass them to translateException, which always throws, so
 * code after their try blocks runs only on success.
 */
package com.networkbench.agent.impl.socket;

import android.os.Build;

import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.harvest.type.MetricCategory;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.tracing.SocketEvent;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * SocketImpl that records socket events and forwards every call by reflection
 * to an underlying java.net.PlainSocketImpl.
 */
public class TracedSocketImpl extends SocketImpl {
    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * Fixed tags handed to NBSTraceEngine.enterMethod on each connect(InetAddress, int) call;
     * built once and shared by every instance.
     */
    private static final ArrayList<String> categoryTags = new ArrayList<String>(Arrays.asList(new String[]{
            "category",
            MetricCategory.class.getName(), "SOCKET"
    }));
    /**
     * Class name given to the invoker as the target type of forwarded calls.
     */
    public static final String SOCKET_IMPL_CLASS_NAME = "java.net.PlainSocketImpl";

    /**
     * These prefixes and the class names below go through HostFilterUtil once per instance; the
     * results are exposed only through getPackageFilter and getClassFilter.
     */
    private static final String[] ignoredPackagePrefixes = new String[]{
            "android", "java", "org.apache", "splunk", "libcore"
    };

    private static final String[] ignoredClassNames = new String[]{
            "HttpClient",
            "URLConnection",
            "HttpsURLConnectionImpl",
            "HttpURLConnectionImpl"
    };

    /**
     * Stays "NA" until a connect sees port 80 or 443; any other port leaves the last value in
     * place.
     */
    private String protocolName = "NA";
    private final SocketDelegate delegate;
    private String host;

    /**
     * Wall-clock time of the last bind or connect that returned without an exception.
     */
    private long connectTimeMillis;
    private boolean pending = false;


    private final String packageFilter = HostFilterUtil.createPackageFilter(ignoredPackagePrefixes);
    private final boolean classFilter = HostFilterUtil.createClassFilter(ignoredClassNames);
    /**
     * Every forwarded call in this class goes through this one invoker, including the explicit
     * method lookup in connect(InetAddress, int).
     */
    private final ReflectiveInvoker invoker = new ReflectiveInvoker(this, SocketImpl.class, SOCKET_IMPL_CLASS_NAME);


    /**
     * Creates a new instance of TracedSocketImpl
     */
    public TracedSocketImpl(SocketDelegate delegate) {
        this.delegate = delegate;
    }


    protected void create(boolean stream) throws IOException {
        SocketEvent sockEvent = null;
        try {
            sockEvent = new SocketEvent();
            sockEvent.setSocketType(SocketOperation.SOCKET_CREATE.getValue());
            // stop is reached only when the forwarded call returns normally; on failure the event
            // is left unstopped.
            invoker.invoke(stream);
            sockEvent.stop();
        } catch (Exception ex) {
            DebugLog.error(ex.getMessage());
            translateException(ex);
        }
    }

    protected void bind(InetAddress host, int lport) throws IOException {
        // Set before the try, so host changes even when the bind then fails.
        this.host = host.getHostName();

        try {
            SocketEvent sockEvent = new SocketEvent();
            sockEvent.setSocketType(SocketOperation.SOCKET_BIND.getValue());

            sockEvent.setHost(host.getHostName());
            sockEvent.setAddressArray(new String[]{host.getHostAddress()});
            sockEvent.setPort(lport);

            invoker.invoke(host, lport);


            sockEvent.stop();
        } catch (Exception ex) {
            DebugLog.error(ex.getMessage());
            translateException(ex);
        }

        // Reached only on success, because translateException always throws.
        connectTimeMillis = System.currentTimeMillis();
    }

    protected void accept(SocketImpl s) throws IOException {
        try {
            SocketEvent sockEvent = new SocketEvent();
            sockEvent.setSocketType(SocketOperation.SOCKET_ACCEPT.getValue());
            // The accepting SocketImpl's toString is what the event records as its host.
            sockEvent.setHost(s.toString());

            invoker.invoke(s);

            sockEvent.stop();
        } catch (Exception ex) {
            DebugLog.error(ex.getMessage());
            translateException(ex);
        }
    }

    protected int available() throws IOException {
        int result;
        try {
            SocketEvent sockEvent = new SocketEvent();
            sockEvent.setSocketType(SocketOperation.SOCKET_AVAILABLE.getValue());

            // Unboxing a null result throws NullPointerException, which the catch handles like any
            // other failure; its null message makes translateException wrap it in a plain
            // IOException.
            result = (Integer) invoker.invoke();
            sockEvent.setReturnValue(result);

            sockEvent.stop();
        } catch (Exception ex) {
            DebugLog.error(ex.getMessage());
            translateException(ex);
            // translateException always throws, so this assignment only satisfies Java's
            // definite-assignment rule for result.
            result = 0;
        }
        return result;
    }

    protected void connect(InetAddress host, int lport) throws IOException {
        this.host = host.getHostName();

        try {
            // This overload is traced through NBSTraceEngine instead of a SocketEvent, so it adds
            // nothing to SocketEventCache.
            NBSTraceEngine.enterMethod("Socket#connect", categoryTags);
            // Looks the target method up explicitly by name and parameter types rather than
            // through the plain invoke form used elsewhere.
            invoker.findMethod("connect", InetAddress.class, int.class).invoke(host, lport);
            NBSTraceEngine.exitMethod();

        } catch (Exception ex) {
            DebugLog.error(ex.getMessage());
            translateException(ex);
        }

        connectTimeMillis = System.currentTimeMillis();

        // Applied only after a successful connect, unlike connect(SocketAddress, int), which sets
        // the protocol before trying.
        setProtocolFromPort(lport);
    }

    protected void connect(SocketAddress host, int timeout) throws IOException {
        // An InetSocketAddress supplies host name and port up front, so protocolName is set before
        // the connect is attempted; any other SocketAddress keeps the previous protocol and uses
        // toString as the host.
        if (host instanceof InetSocketAddress) {
            InetSocketAddress inetSocketAddress = (InetSocketAddress) host;
            this.host = inetSocketAddress.getHostName();
            setProtocolFromPort(inetSocketAddress.getPort());
        } else {
            this.host = host.toString();
        }

        // Created outside the try so the catch can attach an error number to it.
        SocketEvent sockEvent = new SocketEvent();
        try {
            sockEvent.setSocketType(SocketOperation.SOCKET_CONNECT.getValue());

            sockEvent.setDatatype(2);
            sockEvent.setHost(this.host);


            invoker.invoke(host, timeout);

            sockEvent.setHost(this.host);
            // address and port are SocketImpl's inherited fields, read after the forwarded
            // connect; if address is null, the resulting NullPointerException goes through the
            // catch like any other failure.
            String[] addrs = new String[]{this.address.getHostAddress()};
            sockEvent.setAddressArray(addrs);

            sockEvent.setPort(this.port);
            // The single resolved address is both the connect address and, in recordEvent, the
            // cache key.
            sockEvent.setConnectAddr(addrs[0]);

            sockEvent.stop();
        } catch (Exception ex) {

            DebugLog.error(ex.getMessage());

            // android.system.ErrnoException exists only from API 21, so the check that names it
            // runs only on Lollipop and newer; older releases record -1 for every failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Throwable cause = ex.getCause();
                // Only the cause is examined; a cause that is not an ErrnoException leaves the
                // error number unset.
                ConnectErrnoReporter connectErrnoReporter = new ConnectErrnoReporter(this);
                connectErrnoReporter.reportErrno(cause, sockEvent);
            } else
                sockEvent.setErrorNumber(-1);

            // Always throws, so on failure the event is never recorded and connectTimeMillis keeps
            // its old value.
            translateException(ex);
        }

        // The event reaches the cache only after a successful connect.
        recordEvent(sockEvent);
        connectTimeMillis = System.currentTimeMillis();
    }


    /**
     * Follows the same steps as connect(SocketAddress, int) but takes the host name directly, uses
     * ConnectErrnoReporterForHost, and sets protocolName only after success.
     */
    protected void connect(String host, int port) throws IOException {

        this.host = host;
        SocketEvent sockEvent = new SocketEvent();
        try {
            sockEvent.setSocketType(SocketOperation.SOCKET_CONNECT.getValue());
            sockEvent.setDatatype(2);
            sockEvent.setHost(host);

            invoker.invoke(host, port);

            sockEvent.setHost(this.host);
            String[] addrs = new String[]{this.address.getHostAddress()};
            sockEvent.setAddressArray(addrs);

            sockEvent.setPort(this.port);
            sockEvent.setConnectAddr(addrs[0]);

            sockEvent.stop();
        } catch (Exception ex) {
            DebugLog.error(ex.getMessage());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Throwable cause = ex.getCause();
                ConnectErrnoReporterForHost connectErrnoReporter = new ConnectErrnoReporterForHost(this);
                connectErrnoReporter.reportErrno(cause, sockEvent);

            } else
                sockEvent.setErrorNumber(-1);

            translateException(ex);
        }

        recordEvent(sockEvent);
        connectTimeMillis = System.currentTimeMillis();

        setProtocolFromPort(port);
    }


    /**
     * Unlike the other lifecycle methods, close translates failures without logging them first.
     */
    protected void close() throws IOException {
        try {
            SocketEvent sockEvent = new SocketEvent();
            sockEvent.setSocketType(SocketOperation.SOCKET_CLOSE.getValue());
            invoker.invoke();

            sockEvent.stop();
        } catch (Exception ex) {
            translateException(ex);
        }
    }

    /**
     * Drops events whose host is null, the text "null", empty or contains "networkbench", then
     * caches the rest under their first address; e.g. an address array {a, b} is stored under a,
     * and a null or empty array stores nothing.
     */
    private void recordEvent(SocketEvent event) {

        String host = event.getHost();


        // The null test must come first so equals, isEmpty and contains are never called on a null
        // host.
        if (host == null || host.equals("null") || host.isEmpty() || host.contains("networkbench")) {
            return;
        }
        String[] socketAddresses = event.getAddressArray();
        if (socketAddresses != null && socketAddresses.length > 0)
            SocketEventCache.getInstance().put(socketAddresses[0], event);

    }

    /**
     * Stream getters translate failures into IOExceptions, so the initial null is returned only if
     * the forwarded call itself returns null.
     */
    protected InputStream getInputStream() throws IOException {
        InputStream result = null;
        try {
            result = (InputStream) invoker.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
            translateException(ex);
        }
        return result;
    }

    /**
     * Failures are printed and swallowed, so the caller gets null instead of a SocketException.
     */
    public Object getOption(int i) throws SocketException {
        Object result = null;
        try {
            result = invoker.invoke(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    protected OutputStream getOutputStream() throws IOException {
        OutputStream result = null;
        try {
            result = (OutputStream) invoker.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
            translateException(ex);
        }
        return result;
    }

    protected void listen(int i) throws IOException {
        try {
            invoker.invoke(i);
        } catch (Exception ex) {
            ex.printStackTrace();
            translateException(ex);
        }
    }

    protected void sendUrgentData(int i) throws IOException {
        try {
            invoker.invoke(i);
        } catch (Exception ex) {
            ex.printStackTrace();
            translateException(ex);
        }
    }

    /**
     * Failures are printed and swallowed; the caller cannot tell whether the option was applied.
     */
    public void setOption(int i, Object o) throws SocketException {
        try {
            invoker.invoke(i, o);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These accessors declare no checked exceptions, so failures fall back to a default (null, -1
     * or false) after printing the stack trace.
     */
    protected FileDescriptor getFileDescriptor() {
        FileDescriptor result = null;
        try {
            result = (FileDescriptor) invoker.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    protected InetAddress getInetAddress() {
        InetAddress result = null;
        try {
            result = (InetAddress) invoker.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * -1 is returned both when the call fails and when the forwarded result is null, since
     * unboxing null throws inside the try.
     */
    protected int getLocalPort() {
        int result = -1;
        try {
            result = (Integer) invoker.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    protected int getPort() {
        int result = -1;
        try {
            result = (Integer) invoker.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    protected void setPerformancePreferences(int i, int i1, int i2) {
        try {
            invoker.invoke(i, i1, i2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void shutdownInput() throws IOException {
        try {
            invoker.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
            translateException(ex);
        }
    }

    protected void shutdownOutput() throws IOException {
        try {
            invoker.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
            translateException(ex);
        }
    }

    protected boolean supportsUrgentData() {
        boolean result = false;
        try {
            result = (Boolean) invoker.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public String getPackageFilter() {
        return packageFilter;
    }

    public boolean getClassFilter() {
        return classFilter;

    }


    /**
     * Only the standard web ports are mapped; e.g. 8080 leaves protocolName unchanged.
     */
    private void setProtocolFromPort(int port) {
        if (port == 80) {
            protocolName = "HTTP";
        } else if (port == 443) {
            protocolName = "HTTPS";
        }
    }

    // Rethrows the failure as the IOException subtype named in its message, if any.
    private void translateException(Exception e) throws IOException {


        // The subtype is chosen by substring match on the message, tested top to bottom, so the
        // first listed name found wins; e.g. "java.net.SocketTimeoutException: connect timed out"
        // becomes a SocketTimeoutException, while a message naming none of them stays a plain
        // IOException.
        String str = e.getMessage();
        DebugLog.debug("str = " + str);

        if (str != null) {
            IOException ie = new IOException(str);
            if (str.contains("UnknownHostException")) {
                ie = new UnknownHostException(str);
            } else if (str.contains("SocketTimeoutException")) {
                ie = new SocketTimeoutException(str);
            } else if (str.contains("ConnectTimeoutException")) {
                ie = new ConnectTimeoutException(str);
            } else if (str.contains("ConnectException")) {
                ie = new ConnectException(str);
            } else if (str.contains("MalformedURLException")) {
                ie = new MalformedURLException(str);
            } else if (str.contains("SSLException")) {
                ie = new SSLException(str);
            } else if (str.contains("HttpResponseException")) {
                // HttpResponseException requires a status code; 0 is passed because none is
                // available here.
                ie = new HttpResponseException(0, str);
            } else if (str.contains("ClientProtocolException")) {
                ie = new ClientProtocolException(str);
            }

            // Copying the original stack trace makes the rethrown exception point at the failing
            // call rather than at this method.
            ie.setStackTrace(e.getStackTrace());
            throw ie;
        }
        // A null message offers nothing to match, so the original exception is kept as the cause
        // instead.
        throw new IOException(e);
    }
}
