/*
 * Checks the helpers' failure paths in three cases. The test server is stopped, the access token
 * is one it does not know, or a second local HttpServer answers every request with an empty 200
 * reply.
 */
package com.pelrolix.camera.presenter;

import com.pelrolix.camera.presenter.viewinface.LoginView;
import com.pelrolix.camera.presenter.viewinface.PayView;
import com.pelrolix.camera.presenter.viewinface.ResetPhonePwdView;
import com.pelrolix.camera.utils.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** What the helpers do with no server, an expired session and an empty reply */
public class ErrorPathsTest extends CloudCase {

    @Test
    public void transportErrorsReachOnErrorOnBothBaseUrls() {
        // The property still points at the stopped server, so each request fails to connect.
        server.stop();
        new LoginHelper(calls.of(LoginView.class)).getLogin("ann@example.com", "pw");
        assertNotNull(calls.next("onErrorLogin")[0]);
        // The same check runs on the reset helper, which reports through its own error method.
        new ResetPhonePwdHelper(calls.of(ResetPhonePwdView.class)).getResetPhonepwd("k", "1", "s", "ann", "pw", "1");
        assertNotNull(calls.next("onErrorResetPhonepwdView")[0]);
    }

    @Test
    public void expiredSessionSignsInAgainWithTheSavedAccount() {
        CloudServer.Account ann = signIn("ann@example.com");
        CloudServer.Device device = server.addDevice(ann, "SN1");
        String old = ann.token;
        // The server does not know this token, so the pay request fails.
        Constants.access_token = "stale";
        new PayHelper(calls.of(PayView.class)).getPayTimeData(device.id);
        // The view gets onError with "", and the helper then signs in again with the account saved
        // by signIn.
        assertEquals("", calls.next("onError")[0]);
        // Done once the server has issued a new token and Constants holds it.
        until(() -> !old.equals(ann.token) && ann.token.equals(Constants.access_token));
    }

    @Test
    public void emptyReplyToSignInIsAnError() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer blank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        blank.createContext("/", exchange -> {
            // A length of -1 tells HttpServer to send no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        blank.start();
        point("http://localhost:" + blank.getAddress().getPort());
        new LoginHelper(calls.of(LoginView.class)).getLogin("ann@example.com", "pw");
        // The empty body reaches the view as onErrorLogin with "".
        assertEquals("", calls.next("onErrorLogin")[0]);
        // Only this server is stopped here; stopServer still stops the test server afterwards.
        blank.stop(0);
    }
}
