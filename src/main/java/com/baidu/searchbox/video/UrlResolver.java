package com.baidu.searchbox.video;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the page that an encoded URL stands for. Each resolve rule is {"pattern": a regular
 * expression}; the first rule that the URL matches gives the URL-decoded text of its first group.
 */
public final class UrlResolver {

    /** The page the URL stands for, or null when no rule matches it. */
    public static String resolve(String url, JSONArray rules) {
        if (url == null) {
            return null;
        }
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            if (rule == null) {
                continue;
            }
            // A missing pattern is "", which matches with no group and so is skipped; an invalid
            // one throws PatternSyntaxException.
            Matcher matcher = Pattern.compile(rule.optString("pattern")).matcher(url);
            // find, not matches: the pattern may match anywhere in the URL.
            if (matcher.find() && matcher.groupCount() > 0 && matcher.group(1) != null) {
                return Uri.decode(matcher.group(1));
            }
        }
        return null;
    }
}
