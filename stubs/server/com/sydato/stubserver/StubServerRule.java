// Part of the stand-in for the company's web API: starts it for the tests.
package com.sydato.stubserver;

import org.junit.rules.ExternalResource;

/**
 * {@code @Rule public final StubServerRule server = new StubServerRule();} (a plain rule, as
 * Robolectric may skip class rules) starts the server once per test JVM on its fixed loopback
 * ports; it stops when the JVM exits.
 */
public class StubServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        StubServer.startOnce();
    }
}
