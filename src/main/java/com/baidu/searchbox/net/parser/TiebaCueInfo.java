package com.baidu.searchbox.net.parser;

/**
 * Cue for the tieba type; CueParser sets its number to reply plus atme.
 */
public class TiebaCueInfo extends CueInfo {

    private int reply;
    private int atme;

    /**
     * @param reply
     *            the reply to set
     */
    public void setReply(int reply) {
        this.reply = reply;
    }

    /**
     * @param atme
     *            the atme to set
     */
    public void setAtme(int atme) {
        this.atme = atme;
    }

}
