/*
 * Stand-in for the app server's account check (/searchbox/bduss?action=validate): reads the posted
 * form field data (JSON {bduss, bduss_sum}) and answers XML with status 0 and the account's names
 * when the bduss is one of data/searchbox/accounts.json, status 1 when it is not, and status 2 when
 * the request carries no readable bduss.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class BdussValidateHandler implements StubServer.Handler {
    @Override
    public byte[] handle(StubServer.Request request, File dataDir) throws IOException {
        if (!"validate".equals(request.param("action", null))) {
            return null;
        }
        String bduss = null;
        try {
            JsonElement bdussField = JsonParser.parseString(request.param("data", ""))
                    .getAsJsonObject().get("bduss");
            bduss = bdussField == null || bdussField.isJsonNull() ? null : bdussField.getAsString();
        } catch (JsonSyntaxException | IllegalStateException e) {
            bduss = null;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><user>");
        if (bduss == null || bduss.isEmpty()) {
            xml.append("<status>2</status>");
        } else {
            File file = new File(dataDir, "searchbox/accounts.json");
            JsonObject accounts = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject account = accounts.has(bduss) ? accounts.getAsJsonObject(bduss) : null;
            if (account == null) {
                xml.append("<status>1</status>");
            } else {
                xml.append("<status>0</status>");
                for (String name : new String[] {"displayname", "username", "uid"}) {
                    xml.append('<').append(name).append('>')
                            .append(escape(account.get(name).getAsString()))
                            .append("</").append(name).append('>');
                }
            }
        }
        xml.append("</user>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
