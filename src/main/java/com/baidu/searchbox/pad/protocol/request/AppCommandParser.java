/*
 * Turns an XML command document into a list of AppCommand objects, passing one pull parser down
 * through nested loops. parse walks the whole document and records the time attribute of the
 * appcommand element. For each do element it calls parseCommand, which reads the action text and
 * hands each data_set element to parseDataSet. parseDataSet in turn passes every data element to
 * the subclass's parseData. Each helper consumes events up to its own closing tag, so the calling
 * loop resumes just after it.
 */
package com.baidu.searchbox.pad.protocol.request;

import android.util.Xml;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.net.DataSet;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AppCommandParser {
    /**
     * Time attribute of the most recent appcommand element seen, left for subclasses to read;
     * stays at its previous value if the element has no such attribute.
     */
    protected String time;
    /**
     * Created anew at the start-document event, so each call to parse replaces the previous list;
     * null before the first parse.
     */
    private ArrayList<AppCommand> commands;
    private static final boolean debug = SearchBox.DEBUG;

    /**
     * Entered with the parser on the do start tag and left with it on the matching do end tag, so
     * the next() call in parse moves past that tag; tag names are compared case-insensitively.
     */
    private void parseCommand(AppCommand command, XmlPullParser parser) throws IOException, XmlPullParserException {
        String name;
        int eventType = parser.getEventType();
        while (!(eventType == XmlPullParser.END_TAG && parser.getName() != null && parser.getName().equalsIgnoreCase("do"))) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("action")) {
                        // nextText consumes the text and leaves the parser on the action end tag,
                        // which the loop then steps over.
                        command.setAction(parser.nextText());
                    } else if (name.equalsIgnoreCase("data_set")) {
                        DataSet dataSet = new DataSet();
                        command.setDataSet(dataSet);
                        // Receives the action read so far, so if action comes after data_set
                        // inside do, null is passed to parseData.
                        parseDataSet(dataSet, parser, command.getAction());
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * The version attribute is read while the parser still sits on the data_set start tag. Each
     * data start tag becomes one list entry in document order, and any other element inside is
     * skipped.
     */
    private void parseDataSet(DataSet dataSet, XmlPullParser parser, String action) throws IOException, XmlPullParserException {
        dataSet.setVersion(parser.getAttributeValue(null, "version"));
        int eventType = parser.getEventType();
        while (!(eventType == XmlPullParser.END_TAG && parser.getName() != null && parser.getName().equalsIgnoreCase("data_set"))) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equalsIgnoreCase("data")) {
                        CommandData data = parseData(parser, action);
                        dataSet.getDataList().add(data);
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Called with the parser on a data start tag; wherever it leaves the parser is where the
     * data_set loop continues, so it must not advance past the enclosing data_set end tag.
     */
    protected abstract CommandData parseData(XmlPullParser parser, String action) throws IOException, XmlPullParserException;

    public ArrayList<AppCommand> getCommands() {
        return commands;
    }

    /**
     * Example: <appcommand time="t"><do><action>a</action><data_set
     * version="1"><data/></data_set></do></appcommand> yields one command with action a and one
     * data entry, and sets time to t; malformed XML propagates the pull parser's exceptions.
     */
    public void parse(String data) throws IOException, XmlPullParserException {
        String name;
        String content;
        AppCommand command;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(data));
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    commands = new ArrayList<AppCommand>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("do")) {
                        command = new AppCommand();
                        parseCommand(command, parser);
                        commands.add(command);
                    } else if (name.equalsIgnoreCase("appcommand")) {
                        content = parser.getAttributeValue(null, "time");
                        time = content;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("appcommand")) {
                    }
                    break;
            }
            eventType = parser.next();
        }
    }
}
