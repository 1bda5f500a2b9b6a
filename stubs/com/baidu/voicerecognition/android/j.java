// Stands in for the maker's voice recognition SDK (not in the tree): its result, kept under the
// shrunk name and fields the app's VoiceSearchHandler reads.
package com.baidu.voicerecognition.android;

import java.util.List;

/** A finished recognition: a, the candidate phrases, best first; b, the best one as heard. */
public class j {
    public final List<String> a;
    public final String b;

    public j(List<String> candidates, String origin) {
        this.a = candidates;
        this.b = origin;
    }
}
