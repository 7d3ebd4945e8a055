/*
 * Points the app at each test's server by setting the ServerApi.LOCAL_SERVER property and calling
 * ServerApi.setHost, then clears the property after the test. signIn signs in the way the login
 * screen does. until pumps the Robolectric main looper while work done on other threads completes.
 * Calls is a dynamic proxy that queues every call a helper makes on its view interface, and next
 * reads that queue in order.
 */
package com.pelrolix.camera.presenter;

import android.os.Looper;

import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.SharedPreferUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Each test gets a fresh stand-in server and points the app's server setting at it */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudCase {
    /**
     * Replaced in every test by startServer.
     */
    protected CloudServer server;
    /**
     * One queue per test instance, shared by every view proxy made from it.
     */
    protected final Calls calls = new Calls();

    @Before
    public void startServer() throws Exception {
        server = CloudServer.start();
        point(server.url());
        // Constants fields are static and outlive one test, so the session and country flag are
        // reset here.
        Constants.access_token = "";
        Constants.isCountryClick = false;
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps the stopped server's address out of JVM-wide properties.
        System.clearProperty(ServerApi.LOCAL_SERVER);
    }

    protected static void point(String url) {
        System.setProperty(ServerApi.LOCAL_SERVER, url);
        // setHost runs after the property change so the new address takes effect; ErrorPathsTest
        // repoints mid-test this way.
        ServerApi.setHost();
    }

    /** Signs in as the login screen does: the account saved in prefs, the session by LoginHelper */
    protected CloudServer.Account signIn(String user) {
        CloudServer.Account account = server.addAccount(user, "pw");
        // The account and password are saved in Info_Login as the login screen saves them, where a
        // later sign-in on an expired session can find them.
        SharedPreferUtils.write("Info_Login", "user0", user);
        SharedPreferUtils.write("Info_Login", "pwd0", "pw");
        // This LoginHelper has no view, so success is seen only when Constants.access_token equals
        // the token the server issued.
        new LoginHelper().getLogin(user, "pw");
        until(() -> account.token != null && account.token.equals(Constants.access_token));
        return account;
    }

    /** Runs the main thread's callbacks until done holds (about ten seconds at most) */
    protected static void until(BooleanSupplier done) {
        // Up to 2000 rounds with 5 ms of sleep each gives about ten seconds, plus the time spent
        // idling.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 2000) fail("timed out");
            // Callbacks posted to the main looper run only when the test idles it, so results from
            // helpers would never arrive without this.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** A view that records what a helper calls on it */
    protected static class Calls implements InvocationHandler {
        /**
         * Written by whichever thread calls a view and emptied by the test thread, hence a
         * thread-safe list.
         */
        private final List<Object[]> seen = new CopyOnWriteArrayList<>();

        @SuppressWarnings("unchecked")
        public <V> V of(Class<V> view) {
            // The proxy implements only the one view interface, and every call on it comes back to
            // this handler.
            return (V) Proxy.newProxyInstance(view.getClassLoader(), new Class[]{view}, this);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Object methods are answered here and not recorded: equals is identity, hashCode is 0
            // and toString is "view".
            if (method.getDeclaringClass() == Object.class)
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "view";
            // A record is the method name followed by its arguments; args is null for a method
            // without parameters.
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            seen.add(call);
            return null;
        }

        /** Waits for the view's next call, checks its name and gives its arguments */
        public Object[] next(String name) {
            // Blocks, while pumping the looper, until at least one call is queued.
            until(() -> !seen.isEmpty());
            Object[] call = seen.remove(0);
            // On a wrong name the message shows the whole call, name and arguments.
            assertEquals(Arrays.toString(call), name, call[0]);
            // Drops the name, e.g. a recorded onGetVideoSuc(bean, 42) gives [bean, 42].
            return Arrays.copyOfRange(call, 1, call.length);
        }
    }
}
