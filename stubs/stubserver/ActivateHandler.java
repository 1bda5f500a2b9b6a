/*
 * Stand-in for the activation path of the pad's server: an installation that sends its user id is
 * activated and answered {"errno":0,"time":<server time in seconds>}; a request without one gets
 * errno 1.
 */
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;

final class ActivateHandler implements StubServer.Handler {
    @Override
    public byte[] handle(StubServer.Request request, File dataDir) {
        String uid = request.param("uid", "");
        String answer = uid.isEmpty() ? "{\"errno\":1}"
                : "{\"errno\":0,\"time\":\"" + System.currentTimeMillis() / 1000 + "\"}";
        return answer.getBytes(StandardCharsets.UTF_8);
    }
}
