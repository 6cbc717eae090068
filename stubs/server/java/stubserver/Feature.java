/*
 * Stand-in for the app's server (stubs/server): one feature area's paths. Each area registers
 * its paths in its own class, listed in StubServer.FEATURES.
 */
package stubserver;

public interface Feature {
    void register(Router router, ServerData data);
}
